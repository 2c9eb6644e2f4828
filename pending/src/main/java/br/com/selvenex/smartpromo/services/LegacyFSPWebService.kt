/*
 * Provides a single shared HTTP client that sends Volley requests to the SmartPromo API and
 * delivers parsed results through a callback. The public request entry point prepares an optional
 * JPEG upload. It then launches a coroutine that bridges Volley's success and error callbacks into
 * a suspend call through suspendCoroutine. Before each call, a bearer token is obtained from the
 * auth endpoint with the access and secret keys. On HTTP 401 the token is refreshed and the call
 * is retried once. setupAccessKeyAndSecretKey must run before the first request. Mutable state
 * such as the token, metadata and the queue is shared by every request, and an HTTP 406 response
 * emits a sign-out event through LiveData.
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
import br.com.selvenex.smartpromo.services.requests.FSPRequest
import br.com.selvenex.smartpromo.shared.models.FSPPrompt
import br.com.selvenex.smartpromo.shared.models.FSPTokenResponse
import br.com.selvenex.smartpromo.shared.services.FSPCryptoService
import br.com.selvenex.smartpromo.shared.services.FSPJson
import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.util.extensions.BitmapUtils
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.serializer

internal object LegacyFSPWebService {
    class UnauthorizedException: Exception()

    private var secretKey: String = ""
    var accessKey: String = ""
    var isHomolog: Boolean = false
    /**
     * Holds the value with its "Bearer " prefix so it can be written straight into the
     * Authorization header. When null, the next request fetches a new token first.
     */
    private var token: String? = null
    var metadata: String? = null

    /**
     * Read on every access, so changing isHomolog affects the next URL built, including the auth
     * URL.
     */
    val smartPromoURL: String
        get() = if (isHomolog) "https://api-hlg.example/api/v3" else "https://api.example/api/v3"

    private val forceSignOut = MutableLiveData(false)
    /**
     * Read-only view for observers; only postForceSignOut changes the value behind it.
     */
    val forceSignOutLiveData = forceSignOut as LiveData<Boolean>

    private val cryptoService = FSPCryptoService()

    // One request queue, started by the first request and used by every request after it.
    private var requestQueue: RequestQueue? = null

    /**
     * Synchronized so coroutines starting at the same time cannot create two queues. The
     * application context keeps the queue from holding on to an activity.
     */
    @Synchronized
    private fun requestQueue(context: Context): RequestQueue =
        requestQueue ?: Volley.newRequestQueue(context.applicationContext).also { requestQueue = it }

    /**
     * Clearing the token forces the next request to authenticate with the new keys instead of
     * reusing a bearer issued for the old ones.
     */
    fun setupAccessKeyAndSecretKey(accessKey: String, secretKey: String) {
        this.token = null
        this.accessKey = accessKey
        this.secretKey = secretKey
    }

    inline fun <reified T> toBody(data: T): ByteArray {
        return FSPJson.encodeToString(FSPJson.serializersModule.serializer(), data).toByteArray()
    }

    /**
     * The handler runs on a background coroutine thread, not the main thread. If an exception
     * escapes the request, it receives an unsuccessful response with every field null.
     */
    fun <T> request(
        url: String,
        method: Int,
        consumerID: String? = null,
        authToken: String? = null,
        body: Map<String, Any?>? = null,
        bodyData: ByteArray? = null,
        fileUploadUri: Uri? = null,
        maxSize: Float? = null,
        serializer: DeserializationStrategy<T>? = null,
        context: Context,
        handler: (FSPResponse<T?>) -> Unit
    ) {
        // Image decoding and compression run on the caller's thread before the coroutine is
        // launched.
        val newBody = if (fileUploadUri != null) {
            prepareImageToUpload(
                fileUploadUri,
                maxSize,
                body,
                context
            )
        } else {
            body
        }
        val callRequest = suspend {
            this.request(
                    url,
                    method,
                    consumerID,
                    authToken,
                    newBody,
                    bodyData,
                    true,
                    fileUploadUri,
                    serializer,
                    context
            ).let(handler)
        }

        GlobalScope.launch {
            try {
                callRequest()
            } catch (e : Exception) {
                FSPLog.e("Failed on Request", e)
                handler(FSPResponse(null, null, null, false, null))
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun prepareImageToUpload(imageUri: Uri, maxSize: Float?, body: Map<String, Any?>?, context: Context): Map<String, Any?> {
        // ImageDecoder is used from API 28 onward; older devices fall back to the deprecated
        // MediaStore decoder.
        val inputData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val source = ImageDecoder.createSource(context.contentResolver, imageUri)
            ImageDecoder.decodeBitmap(source)
        } else {
            MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri)
        }

        // maxSize is passed as both the width and the height limit.
        @Suppress("NAME_SHADOWING")
        val inputData = if (maxSize != null) {
            with(BitmapUtils) { inputData.scaledToMaxWidthAndHeight(maxSize, maxSize) }
        } else {
            inputData
        }

        val out = ByteArrayOutputStream()
        // JPEG quality 75 is fixed, whatever the source format.
        inputData.compress(Bitmap.CompressFormat.JPEG, 75, out)
        val data = out.toByteArray()

        // The body is copied, so the caller's map is left unchanged. Any existing "file" entry is
        // replaced by the image under a random UUID file name.
        return (body ?: emptyMap()).toMutableMap().also {
            it["file"] = FSPFileDataPart("${UUID.randomUUID()}.jpg", data, "image/jpeg")
        }
    }

    private suspend fun <T> request(
        url: String,
        method: Int,
        consumerID: String? = null,
        authToken: String? = null,
        body: Map<String, Any?>? = null,
        bodyData: ByteArray? = null,
        canUpdateToken: Boolean = true,
        fileUploadUri: Uri? = null,
        serializer: DeserializationStrategy<T>?,
        context: Context
    ): FSPResponse<T?> {
        // Only the auth call and the single retry skip this step. If the token cannot be obtained,
        // failure is returned without sending the request.
        if (canUpdateToken) {
            checkToken(context)
            FSPLog.d("Did GET token")
            if (token == null) {
                FSPLog.d("Token is NULL")
                return FSPResponse(null, null, null, false, null)
            }
        }

        FSPLog.d("Token is OK")

        val header = HashMap<String, String>()

        // This header is absent during the auth call, because updateToken clears the token before
        // posting.
        token?.let { token ->
            header["Authorization"] = token
        }

        metadata?.let { metadata ->
            header["metadata"] = metadata
        }

        try {
            consumerID?.let {
                // The consumer ID is encrypted with accessKey and becomes an empty string if
                // encryption returns null. With authToken "abc", the header value is
                // "<encrypted>|abc".
                var consumerIDEncrypted = cryptoService.encrypt(consumerID, accessKey) ?: ""

                if (authToken != null) {
                    consumerIDEncrypted = "$consumerIDEncrypted|$authToken".trim()
                }

                header["consumerID"] = consumerIDEncrypted
            }

            // A 401 makes onError resume with UnauthorizedException, which is caught below. Other
            // exceptions, such as parse failures, propagate to the launch block in the public
            // request.
            return suspendCoroutine { cont ->
                requestQueue(context).add(FSPRequest(
                    method,
                    url,
                    header,
                    body,
                    bodyData,
                    fileUploadUri,
                    { onSuccess(cont, it, serializer) },
                    { onError(cont, it) }
                ))
            }
        } catch (e: UnauthorizedException) {
            // A second 401, either on the retry or on the auth call itself, ends as a plain
            // failure, so the refresh cannot loop.
            if (!canUpdateToken) {
                return FSPResponse(null, null, null, false, null)
            }

            // Refresh the token once and retry without allowing another refresh
            updateToken(context)
            return this.request(
                url,
                method,
                consumerID,
                authToken,
                body,
                bodyData,
                false,
                fileUploadUri,
                serializer,
                context
            )
        }
    }

    /**
     * Without a serializer, the result carries status 200 and no data. A decoding error is thrown
     * to onSuccess.
     */
    private fun <T> makeResponse(json: String, serializer: DeserializationStrategy<T>? = null): FSPResponse<T?> {
        return serializer?.let {
            val data = FSPJson.decodeFromString(serializer, json)
            FSPResponse(data, null, json, false, 200)
        } ?: FSPResponse<T?>(null, null, null, false, 200)
    }

    private suspend fun checkToken(context: Context) {
        if (token == null) {
            updateToken(context)
        }
    }

    /**
     * The token is cleared first, so a failed refresh leaves it null and the next request tries
     * again. canUpdateToken = false stops this call from recursing into checkToken.
     */
    private suspend fun updateToken(context: Context) {
        this.token = null

        val req = request(
            "$smartPromoURL/auth",
            Request.Method.POST,
            body = mapOf(
                "access_key" to accessKey,
                "secret_key" to secretKey
            ),
            canUpdateToken = false,
            serializer = FSPTokenResponse.serializer(),
            context = context
        )

        req.data?.token?.let {
            this.token = "Bearer $it"
        }
    }

    private fun <T> onSuccess(cont: Continuation<FSPResponse<T?>>, json: String, serializer: DeserializationStrategy<T>?) {
        FSPLog.d("Response $json")

        // A parse failure resumes the suspended request with the exception, which the public
        // request turns into an empty failed response.
        try {
            cont.resume(makeResponse(json, serializer))
        } catch (exception: Exception) {
            FSPLog.e("Fail to parse json", exception)
            cont.resumeWithException(exception)
        }
    }

    private fun <T> onError(cont: Continuation<FSPResponse<T?>>, error: VolleyError?) {
        if (error?.networkResponse?.statusCode == 401) {
            cont.resumeWithException(UnauthorizedException())
        } else {
            // Responses with no network data, such as timeouts, have their body recorded as
            // "Empty", with a null status code.
            var resp = error?.networkResponse?.data?.let { String(it) } ?: "Empty"
            var errorMessage: FSPPrompt? = null

            try {
                errorMessage = FSPJson.decodeFromString(FSPPrompt.serializer(), resp)
                // A prompt whose content is null or empty counts as no message.
                errorMessage = if (errorMessage.content.isNullOrEmpty()) null else errorMessage
            } catch (e: Exception) {
                // The error body is not a prompt; keep errorMessage as null
            }

            FSPLog.e(resp, error)
            cont.resume(FSPResponse(null, errorMessage, resp, false, error?.networkResponse?.statusCode))

            // The sign-out event is posted after the failed response has been delivered to the
            // suspended request.
            if (error?.networkResponse?.statusCode == 406) {
                postForceSignOut()
            }
        }
    }

    fun postForceSignOut() {
        // Setting true then false on the main thread gives active observers a one-shot pulse and
        // leaves the value ready for the next 406.
        FSPAsync.runInMain {
            forceSignOut.value = true
            forceSignOut.value = false
        }
    }
}
