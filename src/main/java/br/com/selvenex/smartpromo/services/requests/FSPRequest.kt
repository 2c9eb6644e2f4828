/*
 * Sends a Volley string request whose body is JSON or, when fileUpload is set,
 * multipart/form-data. getBodyContentType and getBody both check fileUpload, and share one random
 * boundary per request so the header matches the part separators. In upload mode, body is read as
 * a map of FSPFileDataPart and written by processData.
 */
package br.com.selvenex.smartpromo.services.requests

import br.com.selvenex.smartpromo.util.FSPLog
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.util.HashMap
import java.util.UUID

open class FSPRequest(
    method: Int,
    url: String,
    val header: HashMap<String, String>? = null,
    val body: Map<String, Any>? = null,
    val bodyData: ByteArray? = null,
    private val fileUpload: Boolean = false,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) :
    StringRequest(method, url, listener, errorListener) {
    /**
     * Generated once per request, so every part and the closing line use the same boundary.
     */
    private val boundary = UUID.randomUUID().toString()

    override fun getHeaders(): Map<String, String> {
        // A given header map replaces the defaults entirely; the two are not merged.
        return header ?: super.getHeaders()
    }

    override fun getBodyContentType(): String {
        return if (fileUpload) "multipart/form-data;boundary=$boundary" else "application/json"
    }

    override fun getBody(): ByteArray {
        if (fileUpload) {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val dataOutputStream = DataOutputStream(byteArrayOutputStream)
            try {
                // If the map is null or empty, the body is zero bytes, without even a closing
                // boundary.
                with(body as? Map<String, FSPFileDataPart>) {
                    if (this?.isNotEmpty() == true) {
                        processData(dataOutputStream, this)
                    }
                }
                return byteArrayOutputStream.toByteArray()
            } catch (e: IOException) {
                FSPLog.e("Failed on upload image", e)
            }
        }
        // Reached in JSON mode, or in upload mode after an IOException. Raw bodyData takes
        // precedence over body.
        bodyData?.let { return it }
        body?.let { return JSONObject(it).toString().toByteArray() }
        // With neither bodyData nor body, the request sends an empty JSON object.
        return JSONObject().toString().toByteArray()
    }

    // Writes each file as a multipart/form-data part, then the closing boundary after the last one
    private fun processData(
        dataOutputStream: DataOutputStream,
        data: Map<String, FSPFileDataPart>
    ) {
        data.forEach { (key, file) ->
            dataOutputStream.writeBytes("--$boundary\r\n")
            dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"$key\"; filename=\"${file.name}\"\r\n")
            dataOutputStream.writeBytes("Content-Type: ${file.type}\r\n\r\n")
            dataOutputStream.write(file.data)
            dataOutputStream.writeBytes("\r\n")
        }
        // The closing delimiter is the boundary with two trailing dashes.
        dataOutputStream.writeBytes("--$boundary--\r\n")
    }
}
