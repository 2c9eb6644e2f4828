/*
 * Turns receipt QR codes or 44-digit access keys into FSPReceipt objects and sends them to the
 * campaign backend through LegacyFSPWebService. extractInfoFromReceipt parses the text, using
 * isValidReceiptKey for the check digit and extractDateFromKey for a year-month fallback.
 * uploadReceipt flattens a parsed receipt into a POST body, while uploadReceiptImage posts a photo
 * instead; both go through one private sender. consultReceipt lets the server read a QR code
 * itself, and every result reaches callers only through callbacks.
 */
package br.com.selvenex.smartpromo.services

import android.content.Context
import android.net.Uri

import br.com.selvenex.smartpromo.shared.FSPSharedSmartPromo
import br.com.selvenex.smartpromo.shared.models.FSPConfig
import br.com.selvenex.smartpromo.shared.models.FSPPrompt
import br.com.selvenex.smartpromo.shared.models.FSPReceipt
import br.com.selvenex.smartpromo.shared.services.FSPStoreKey
import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.util.FSPLog
import com.android.volley.Request

public class LegacyFSPReceiptService {
    public companion object {
        /**
         * Length every access key must have; both key-reading methods return null or false for any
         * other length.
         */
        public const val NFE_KEY_SIZE: Int = 44
    }

    /**
     * The server reads the raw QR text; the callback gets the success flag, parsed receipt and
     * error message in that order.
     */
    public fun consultReceipt(receiptURL: String, campaignID: String, context: Context, handler : (Boolean, FSPReceipt?, FSPPrompt?) -> Unit) {
        val url = "${LegacyFSPWebService.smartPromoURL}/receipt/$campaignID/data"
        val body = mapOf("qrcode" to receiptURL)
        LegacyFSPWebService.request(url, Request.Method.POST, body = body, serializer = FSPReceipt.serializer(), context = context) { response ->
            handler(response.success, response.data, response.errorMessage)
        }
    }

    public fun uploadReceipt(receipt: FSPReceipt, seller: String?, consumerID: String, campaignID: String, context: Context, handler : (FSPPrompt?, Boolean) -> Unit) {
        val body = mutableMapOf<String, Any>()
        receipt.qrCode?.let { body["qrcode"] = it }
        receipt.accessKey?.let { body["key_nfe"] = it }
        receipt.amount?.let { body["amount"] = it }
        // A date without a colon has no time part, so " 12:00:00" is appended to send noon.
        receipt.date?.let { receiptDate ->
            if (receiptDate.contains(":")) {
                body["date"] = receiptDate
            } else {
                body["date"] = "$receiptDate 12:00:00"
            }
        }
        receipt.consumer?.let { body["consumer"] = it }
        // Receipt fields that are null are simply absent from the body.
        uploadReceiptBody(body = body, seller = seller, consumerID = consumerID, campaignID = campaignID, context = context, handler = handler)
    }

    /**
     * Sends an empty field map and lets the request attach the image file instead; seller is still
     * added if given.
     */
    public fun uploadReceiptImage(imageUri: Uri, seller: String?, consumerID: String, campaignID: String, context: Context, handler: (FSPPrompt?, Boolean) -> Unit) {
        uploadReceiptBody(body = mutableMapOf(), imageUri = imageUri, seller = seller, consumerID = consumerID, campaignID = campaignID, context = context, handler = handler)
    }

    private fun uploadReceiptBody(body: MutableMap<String, Any>, imageUri: Uri? = null, seller: String?, consumerID: String, campaignID: String, context: Context, handler: (FSPPrompt?, Boolean) -> Unit) {
        val url = "${LegacyFSPWebService.smartPromoURL}/campaign/$campaignID/receipt"
        // A null or empty seller is left out of the body.
        if (!seller.isNullOrEmpty()) {
            body["seller"] = seller
        }
        // The auth token is read from the store keyed by campaign ID, and the upload size cap
        // comes from the global config, passing null when there is no config.
        LegacyFSPWebService.request(url, Request.Method.POST, consumerID = consumerID, authToken = FSPSharedSmartPromo.getInstance().serviceProvider.storeService.getString(FSPStoreKey.AUTH_TOKEN, campaignID), body = body, fileUploadUri = imageUri, maxSize = FSPConfig.getGlobalConfig()?.maxPhotoSize, context = context) { response ->
            val delay = FSPConfig.getGlobalConfig()?.delayToSentReceipt ?: 0
            FSPAsync.runDelayed(delay * 1000L) {
                handler(response.errorMessage, response.success)
            }
        }
    }

    /**
     * Reads the year from positions 2–3 and the month from 4–5 and prefixes the century, so digits
     * YY and MM there give "20YY-MM"; the check digit is not verified here.
     */
    public fun extractDateFromKey(accessKey: String) : String? {
        if (accessKey.length != NFE_KEY_SIZE) {
            return null
        }
        val year = accessKey.subSequence(2, 4)
        val month = accessKey.subSequence(4, 6)
        return "20$year-$month"
    }

    public fun extractInfoFromReceipt(qrCodeOrAccessKey: String?, fromQRCode: Boolean) : FSPReceipt? {
        if (qrCodeOrAccessKey == null) {
            return null
        }
        var receipt = FSPReceipt()
        if (fromQRCode) {
            receipt.qrCode = qrCodeOrAccessKey
        }
        val key: String
        val queryParams: List<String>
        // substringAfter returns the whole input when "p=" is absent, so a different result means
        // a URL carrying the key in its p parameter.
        val queryString = qrCodeOrAccessKey.substringAfter("p=")
        if (queryString != qrCodeOrAccessKey) {
            queryParams = queryString.split("|")
            // Only the digits of the first pipe-separated field are kept, dropping separators
            // before validation.
            key = queryParams[0].filter { it.isDigit() }
            receipt.url = qrCodeOrAccessKey
        } else {
            queryParams = qrCodeOrAccessKey.split("|")
            key = queryParams[0].filter { it.isDigit() }
        }
        // The key is stored before validation, but an invalid key makes the whole method return
        // null.
        receipt.accessKey = key
        if (!isValidReceiptKey(key)) {
            return null
        }
        val year = key.subSequence(2, 4).toString()
        val month = key.subSequence(4, 6).toString()
        // The year-month is only a fallback; it is replaced below when a day is found.
        extractDateFromKey(key)?.let {
            receipt.date = it
        }

        // The key is sliced by fixed position: 6–19 hold the store CNPJ and 20–21 the receipt
        // type.
        receipt.storeCnpj = key.subSequence(6, 20).toString()
        var receiptNumberString : String? = null
        var day : String? = null
        var time : String? = null
        var amountString : String? = null

        // For this type the number sits at 31–36, and the second field is a timestamp whose
        // characters 6–7 are the day and 8–13 hour, minute and second; the amount needs at least
        // three fields and the consumer a non-empty fourth. Other keys take the number from 25–33
        // and need more than five fields for the day (fourth) and amount (fifth).
        if (key.subSequence(20, 22).toString() == ReceiptType.CFE.code) {
            receiptNumberString = key.subSequence(31, 37).toString()
            if (queryParams.count() > 2) {
                if (queryParams[1].length >= 8) {
                    day = queryParams[1].subSequence(6, 8).toString()
                    if (queryParams[1].length >= 14) {
                        val hour = queryParams[1].subSequence(8, 10).toString()
                        val min = queryParams[1].subSequence(10, 12).toString()
                        val sec = queryParams[1].subSequence(12, 14).toString()
                        time = "$hour:$min:$sec"
                    }
                }
                amountString = queryParams[2]
            }
            if (queryParams.count() > 3 && queryParams[3].length > 0) {
                receipt.consumer = queryParams[3]
            }
        } else {
            receiptNumberString = key.subSequence(25, 34).toString()
            if (queryParams.count() > 5) {
                day = queryParams[3]
                amountString = queryParams[4]
            }
        }

        // The round trip through Int drops leading zeros, so "000123" becomes "123"; a non-numeric
        // slice leaves the number null.
        receipt.number = receiptNumberString?.toIntOrNull()?.toString()

        day?.let {
            receipt.date = "20$year-$month-$it"
            time?.let { timeToAppend ->
                receipt.date += " $timeToAppend"
            }
        }

        // Comma decimals are normalized; a value with a point is taken as is, one without is read
        // as cents, so "12,34" and "1234" both give 12.34.
        amountString = amountString?.replace(",", ".")
        amountString?.toDoubleOrNull()?.let {
            if (amountString?.contains(".") == true) {
                receipt.amount = it
            } else {
                receipt.amount = it.div(100)
            }
        }

        return receipt
    }

    public fun isValidReceiptKey(key: String?) : Boolean {
        try {
            if (key == null) {
                return false;
            }
            if (key.length != NFE_KEY_SIZE) {
                return false;
            }
            // Keys made of one digit repeated are rejected outright.
            when (key) {
                "77777777777777777777777777777777777777777777" -> {
                    return false
                }
                "44444444444444444444444444444444444444444444" -> {
                    return false
                }
                "11111111111111111111111111111111111111111111" -> {
                    return false
                }
                "88888888888888888888888888888888888888888888" -> {
                    return false
                }
                "55555555555555555555555555555555555555555555" -> {
                    return false
                }
                "22222222222222222222222222222222222222222222" -> {
                    return false
                }
                "99999999999999999999999999999999999999999999" -> {
                    return false
                }
                "66666666666666666666666666666666666666666666" -> {
                    return false
                }
                "33333333333333333333333333333333333333333333" -> {
                    return false
                }
                "00000000000000000000000000000000000000000000" -> {
                    return false
                }
            }

            // Modulo-11 check digit: digits from the second-last leftward get weights 2 through 9,
            // then restart at 2. A remainder of 0 or 1 expects 0, any other r expects 11 − r, so
            // remainder 3 expects a last digit of 8.
            var sum = 0.0
            var i = 0
            for (n in key.length - 2 downTo 0) {
                val num = key[n].toString().toInt()
                sum += num * ((i % 8) + 2)

                i++
            }

            var result = (sum % 11).toInt()

            if (result == 0 || result == 1) {
                result = 0
            } else {
                result = 11 - result
            }

            if (key.last().toString().toInt() != result) {
                return false
            }

        } catch (exception: Exception) {
            // A non-digit character makes toInt throw, which lands here and counts as invalid.
            FSPLog.d("Invalid key", exception)
            return false
        }

        return true
    }
}
