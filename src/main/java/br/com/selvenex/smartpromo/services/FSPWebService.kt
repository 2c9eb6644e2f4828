/*
 * Sends the SDK's HTTP calls through one Volley queue, turning Volley callbacks into coroutine
 * results and JSON into typed FSPResponse values with a shared Gson. The public request launches a
 * coroutine that runs the private suspend request. That request first makes sure a bearer token
 * exists by posting the access and secret keys to /auth, then builds the headers and waits for
 * Volley. A 401 clears the token, fetches a new one and repeats the call once, and a 406 also
 * fires forceSignOutLiveData. The keys, token, metadata and host choice are shared state set from
 * outside and read by every request.
 */
package br.com.selvenex.smartpromo.services

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.selvenex.smartpromo.services.requests.FSPFileDataPart
import br.com.selvenex.smartpromo.services.requests.FSPImageResponse
import br.com.selvenex.smartpromo.services.requests.FSPRequest
import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.util.FSPCryptoUtil
import br.com.selvenex.smartpromo.util.FSPGsonUTCDateAdapter
import br.com.selvenex.smartpromo.util.FSPLog
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.ByteArrayOutputStream
import java.lang.reflect.Type
import java.util.Date
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("NAME_SHADOWING")
internal object FSPWebService {
    /**
     * The HTTP verbs FSPWebService.request accepts, with their Volley method codes.
     */
    enum class RequestType(val volley: Int) {
        GET(Request.Method.GET), POST(Request.Method.POST), DELETE(Request.Method.DELETE), PATCH(Request.Method.PATCH)
    }

    // Live data to notify observers when a request returns 406.
    private val forceSignOut = MutableLiveData(false)
    /**
     * Read-only view for observers; postForceSignOut is the only writer of the underlying value.
     */
    val forceSignOutLiveData = forceSignOut as LiveData<Boolean>

    private const val mockEnabled = false
    private var mocks = if (mockEnabled) HashMap<String, String>() else null

    /**
     * When true, smartPromoURL returns the first of its two hosts.
     */
    var isHomolog : Boolean = false
    /**
     * Sent to /auth and passed as the key to FSPCryptoUtil here and in FSPOptInService.
     */
    var accessKey: String = ""
    private var secretKey: String = ""
    var metadata : String? = null

    /**
     * Full Authorization header value; null means the next request that may update it calls /auth
     * first.
     */
    private var token : String? = null

    // One request queue, started by the first request and used by every request after it.
    private var requestQueue: RequestQueue? = null

    /**
     * Synchronized so two first requests can't each build a queue. The application context keeps
     * the queue, which lives as long as this object, from holding an activity.
     */
    @Synchronized
    private fun requestQueue(context: Context): RequestQueue =
        requestQueue ?: Volley.newRequestQueue(context.applicationContext).also { requestQueue = it }

    /**
     * Maps Kotlin names to snake_case keys, e.g. accessKey to access_key, unless a field has
     * SerializedName. It also drops fields marked with the two Ignored annotations in the matching
     * direction.
     */
    internal val gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(Date::class.java, FSPGsonUTCDateAdapter())
        .addDeserializationExclusionStrategy(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes?): Boolean {
                return f?.getAnnotation(IgnoredOnDeserialization::class.java) != null
            }
            override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                return false
            }
        })
        .addSerializationExclusionStrategy(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes?): Boolean {
                return f?.getAnnotation(IgnoredOnSerialization::class.java) != null
            }
            override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                return false
            }
        })
        .create()

    /**
     * The system property smartpromo.apiUrl, when set, replaces both hosts (for a local server).
     */
    val smartPromoURL: String
        get() {
            System.getProperty("smartpromo.apiUrl")?.let { return it }
            return if (isHomolog) {
                "https://api-hlg.example/api/v2"
            } else {
                "https://api.example/api/v2"
            }
        }

    fun addMock(url: String, jsonFile: String) {
        if (mockEnabled) {
            mocks?.set(url, jsonFile)
        }
    }

    fun removeMock(url: String) {
        mocks?.remove(url)
    }

    /**
     * Clearing token makes the next request authenticate with the new keys.
     */
    fun setupAccessKeyAndSecretKey(accessKey: String, secretKey: String) {
        token = null
        this.accessKey = accessKey
        this.secretKey = secretKey
    }

    /**
     * Decoding and compression run on the caller's thread before the request is launched, so a
     * decode failure throws to the caller instead of reaching handler.
     */
    fun uploadImage(url: String, method: RequestType, consumerID: String? = null,
                    authToken: String? = null, imageUri: Uri, context: Context, handler: (response: FSPResponse<FSPImageResponse>) -> Unit) {
        val bitmap : Bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val source = ImageDecoder.createSource(context.contentResolver, imageUri)
            ImageDecoder.decodeBitmap(source)
        } else {
            @Suppress("DEPRECATION")
            MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri)
        }
        val out = ByteArrayOutputStream()
        // The image is re-encoded as JPEG at quality 75 and sent as a part named file, with a
        // random UUID file name ending in .jpg.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
        val imageData = out.toByteArray()
        val fileName = "${UUID.randomUUID()}.jpg"
        val body = mapOf("file" to FSPFileDataPart(fileName, imageData, "image/jpeg"))
        request(url = url, method = method, consumerID = consumerID, authToken = authToken,
            body = body, fileUpload = true, typeOfT = FSPImageResponse::class.java,
            context = context, handler = handler)
    }

    /**
     * Make request and call handler if completed.
     */
    fun <T> request(url: String, method: RequestType, consumerID: String? = null, authToken: String? = null,
                    body: Map<String, Any>? = null, bodyData: ByteArray? = null, fileUpload : Boolean = false, typeOfT: Type? = null, context : Context,
                            handler: (response: FSPResponse<T>) -> Unit) {

        val callRequest: suspend () -> Unit  = {
            val finalResponse = request<T>(url = url, method = method, consumerID = consumerID, authToken = authToken, body = body, bodyData = bodyData, fileUpload = fileUpload, typeOfT = typeOfT, context = context)
            handler(finalResponse)
        }
        // GlobalScope.launch without a dispatcher runs on Dispatchers.Default, so handler is
        // called off the main thread. Any exception, including a JSON parse failure, reaches
        // handler as a response with success false.
        GlobalScope.launch {
            try {
                callRequest()
            } catch (e: Exception) {
                FSPLog.e("Failed on Request", e)
                val error = FSPResponse<T>(null, null, false)
                handler(error)
            }
        }
    }
    /**
     * Make request and call hanlder if completed with success or repeat request if first on try to auth. If a previous authorization was return 401, repeat the request.
     */
    private suspend fun <T> request(url: String, method: RequestType, consumerID : String? = null, authToken: String? = null,
                                   body: Map<String, Any>? = null, bodyData : ByteArray? = null, canUpdateToken: Boolean = true, fileUpload: Boolean, typeOfT: Type?, context : Context): FSPResponse<T> {
        // Get the mock file if is mock enabled and don't try checkToken or updateToken.
        val mockJson = checkMockResponse(url = url, context = context)
        // A mocked URL skips token handling and the 401 retry.
        val canUpdate = canUpdateToken && mockJson == null
        // If can update, check Token and get new one if is null.
        if (canUpdate) {
            checkToken(context = context)
            FSPLog.d("Did GET token")
            // checkToken left token null, so /auth failed; return a failure without calling the
            // server.
            if (token == null) {
                FSPLog.d("Token is NULL")
                return FSPResponse(null, null, false)
            }
        }
        FSPLog.d("Token is OK")
        val header = hashMapOf<String, String>()

        // Setup header with the current token, if any.
        token?.let { header["Authorization"] = it }

        // Update "metadata" header.
        metadata?.let { header["metadata"] = it }

        // Update "consumerID" header.
        if (consumerID != null) {
            // The header holds the encrypted ID, or an empty string if encryption returns null,
            // followed by |authToken when given. For example, encrypted abc and token t1 give
            // abc|t1.
            var consumerIDEncrypted = FSPCryptoUtil.encrypt(consumerID, accessKey) ?: ""
            if (authToken != null) {
                consumerIDEncrypted = "$consumerIDEncrypted|$authToken".trim()
            }

            header["consumerID"] = consumerIDEncrypted
        }

        try {
            // Volley answers through its callbacks, and the continuation turns them into a return
            // value or, for a 401 or a parse error, an exception.
            return suspendCoroutine { cont ->
                // If mock is found, not need to make a request.
                if (mockJson != null) {
                    onSuccess(cont, mockJson, typeOfT)
                }
                // Make request to server with volley. If success, proceed to parse Json inside Response.Listener. If fail, proceed to check status of to decide if should on try again or finish the request.
                else {
                    val fspRequest = FSPRequest(method = method.volley, url = url, header = header,
                            body = body, bodyData = bodyData, fileUpload = fileUpload, listener = {
                                json ->
                        onSuccess(cont, json, typeOfT)
                    }, errorListener =  { error ->
                        onError(cont, error)
                    })
                    requestQueue(context).add(fspRequest)
                }
            }
        } catch (exception: UnauthorizedException) {}

        // Check if have token on cache and the request is with status 401 (unauthorized), update token and try again.
        if (!canUpdate) {
            // A 401 on a call that may not refresh, such as /auth, a mock or the retry itself,
            // ends here, so a second 401 never loops.
            return FSPResponse(null, null, false)
        }
        // The retry passes canUpdateToken false, so it neither checks the token again nor retries
        // again. If updateToken failed, it goes out without Authorization.
        this.updateToken(context = context)
        return this.request(url = url, method = method, body = body, consumerID = consumerID,
            authToken = authToken, bodyData = bodyData, canUpdateToken = false, fileUpload = fileUpload, typeOfT = typeOfT, context = context)
    }

    /**
     * With no typeOfT the body is ignored, and the result is a success with null data and null
     * json.
     */
    private fun <T> makeResponse(json: String, typeOfT: Type? = null): FSPResponse<T> {
        return if (typeOfT != null) {
            val data = gson.fromJson<T>(json, typeOfT)
            FSPResponse(data, json)
        } else {
            FSPResponse()
        }
    }


    private suspend fun checkToken(context: Context) {
        if (token == null) {
            updateToken(context = context)
        }
    }

    private suspend fun updateToken(context: Context) {
        // Cleared first so a failed /auth leaves token null and the next request tries again. The
        // inner call uses canUpdateToken false, which keeps it from recursing into checkToken.
        token = null
        val url = smartPromoURL + "/auth"
        val body = mapOf("access_key" to accessKey, "secret_key" to secretKey)
        val response = request<FSPTokenResponse>(url = url, method = RequestType.POST, body = body, canUpdateToken = false ,fileUpload = false, typeOfT = FSPTokenResponse::class.java, context = context)
        response.data?.token?.let {
            // Token xyz is stored as Bearer xyz, ready to be used as the header value.
            token = "Bearer $it"
        }
    }

    private fun <T> onSuccess(cont: Continuation<FSPResponse<T>>, json: String, typeOfT: Type?) {
        FSPLog.d("Response $json")
        try {
            val response = makeResponse<T>(json = json, typeOfT = typeOfT)
            cont.resume(response)
        } catch (exception : Exception) {
            FSPLog.e("Fail to parse json", exception)
            // The exception leaves the suspend request and is caught by the public request, which
            // reports failure.
            cont.resumeWithException(exception)
        }
    }

    private fun <T> onError(cont: Continuation<FSPResponse<T>>, error: VolleyError?) {
        if (error?.networkResponse?.statusCode == 401) {
            // For try to refresh token and try again the request for value 401 (Unauthorized).
            cont.resumeWithException(UnauthorizedException())
            return
        }
        // Other errors resume with a failed response whose json is the error body as text, or
        // Empty when there is no network response or body.
        val resp = error?.networkResponse?.data?.let {
            String(it)
        } ?: "Empty"
        FSPLog.e(resp, error)
        val finalResponse = FSPResponse<T>(null, resp, false)
        cont.resume(finalResponse)

        // For this status the user needs to sign in again.
        if (error?.networkResponse?.statusCode == 406) {
            // Posted after resuming, so the caller gets its failed response whether or not
            // sign-out observers exist.
            postForceSignOut()
        }
    }

    fun postForceSignOut() {
        // Trigger live data to notify observers for sign-out.
        FSPAsync.runInMain {
            // Active observers get true then false. The value left behind is false, so an observer
            // that starts later is not told to sign out.
            forceSignOut.value = true
            forceSignOut.value = false
        }
    }

    /**
     * JSON bytes from the shared Gson, so field names follow its snake_case policy and
     * serialization exclusions.
     */
    fun toBody(data: Any): ByteArray = gson.toJson(data).toByteArray()

    /**
     * Returns the text of mocks/<name>.json in assets registered for url, or null when none is
     * registered or the file can't be read.
     */
    private fun checkMockResponse(url: String, context: Context): String? {
        val mockFile = mocks?.get(url)
        if (mockFile != null) {
            return try {
                context.assets.open("mocks/$mockFile.json").bufferedReader().use {
                    it.readText()
                }
            } catch (e: Exception) {
                FSPLog.e("Failed on load mock file", e)
                null
            }
        }
        return null
    }

    /**
     * Carries a 401 out of suspendCoroutine into the retry path of the private request.
     */
    class UnauthorizedException : Exception()
}
