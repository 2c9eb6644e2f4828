/*
 * Parses receipt QR codes and 44-digit access keys into FSPReceipt objects and sends receipts to
 * the backend. extractInfoFromReceipt takes the key from the text after "p=" and validates it with
 * isValidReceiptKey. It then reads the date, store CNPJ, number, amount and consumer from fixed
 * key positions and pipe-separated fields. uploadReceipt and uploadReceiptImageID both feed
 * uploadReceiptBody, which adds the seller and the stored auth token before posting.
 * uploadReceiptImage yields a file ID, and uploadReceiptImageID posts a file ID as fileID.
 */
package br.com.selvenex.smartpromo.services

import android.content.Context
import android.net.Uri
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.models.FSPStore
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.util.FSPPreferencesService
import com.google.gson.reflect.TypeToken

class FSPReceiptService {
    companion object {
        /**
         * Length of a receipt access key; keys of any other length are rejected.
         */
        const val NFE_KEY_SIZE: Int = 44
    }

    /**
     * Asks the backend to read the receipt behind a URL and passes the decoded receipt, or null,
     * to the handler.
     */
    fun consultReceipt(receiptURL: String, context: Context, handler: (FSPReceipt?) -> Unit) {
        val url = "${FSPWebService.smartPromoURL}/receipt/data"
        val type = object : TypeToken<FSPReceipt>() {}.type
        FSPWebService.request<FSPReceipt>(url, FSPWebService.RequestType.POST, null, null, mapOf("url" to receiptURL), null, false, type, context) { response ->
            handler(response.data)
        }
    }

    fun uploadReceipt(receipt: FSPReceipt, seller: String?, consumerID: String, campaignID: String, context: Context, handler: (Boolean) -> Unit) {
        val dataObj = mutableMapOf<String, Any>()
        // Only fields present on the receipt go into the body, and the QR code is sent under both
        // url and qrcode.
        receipt.qrCode?.let {
            dataObj["url"] = it
            dataObj["qrcode"] = it
        }

        receipt.accessKey?.let{
            dataObj["key_nf"] = it
        }

        receipt.amount?.let{
            dataObj["amount"] = it
        }

        receipt.date?.let{
            // A date without ':' is taken as date-only and gets 12:00:00 appended.
            if (it.contains(":")) {
                dataObj["date"] = it
            } else {
                dataObj["date"] = it + " 12:00:00"
            }
        }

        receipt.consumer?.let{
            dataObj["consumer"] = it
        }

        uploadReceiptBody(dataObj, seller, consumerID, campaignID, context, handler)
    }

    fun uploadReceiptImageID(imageID: String, seller: String?, consumerID: String, campaignID: String, context: Context, handler: (Boolean) -> Unit) {
        uploadReceiptBody(mutableMapOf("fileID" to imageID), seller, consumerID, campaignID, context, handler)
    }

    /**
     * The caller's map is modified in place with a non-empty seller, then posted with the consumer
     * ID and the auth token stored for the campaign; the handler gets only the success flag.
     */
    private fun uploadReceiptBody(
        body: MutableMap<String, Any>,
        seller: String?,
        consumerID: String,
        campaignID: String,
        context: Context,
        handler: (Boolean) -> Unit) {
        val url = "${FSPWebService.smartPromoURL}/campaign/${campaignID}/receipt"

        seller?.let {
            if (it.isNotEmpty()) {
                body["seller"] = it
            }
        }

        val authToken = FSPPreferencesService(context).getAuthToken(campaignID)
        FSPWebService.request<Any>(url, FSPWebService.RequestType.POST, consumerID, authToken, body, null, false, null, context) { response ->
            handler(response.success)
        }
    }

    /**
     * Uploads the image and passes the returned fileId, or null, to the handler.
     */
    fun uploadReceiptImage(imageUri: Uri, campaignID: String, context: Context, handler: (String?) -> Unit) {
        val url = "${FSPWebService.smartPromoURL}/campaign/${campaignID}/receipt/upload"
        FSPWebService.uploadImage(url, FSPWebService.RequestType.POST, null, null, imageUri, context) { response ->
            handler(response.data?.fileId)
        }
    }

    /**
     * Returns null when the code can't be parsed; otherwise it fills storeName by matching the
     * key's CNPJ against the stores.
     */
    fun extractInfoFromReceiptWithStoreName(qrCodeOrAccessKey: String, stores: List<FSPStore>, fromQRCode: Boolean): FSPReceipt? {
        extractInfoFromReceipt(qrCodeOrAccessKey, fromQRCode)?.let { receipt ->
            receipt.storeName = storeNameFromCNPJ(receipt.storeCnpj, stores)
            return receipt
        }
        return null
    }

    fun extractDateFromKey(accessKey: String): String? {
        // Positions 2-3 of a valid key hold the year and 4-5 the month, so it yields "20YY-MM";
        // any length other than 44 gives null.
        if (accessKey.count() != NFE_KEY_SIZE) { return null }
        val yearStr = accessKey.substring(2, 4)
        val monthStr = accessKey.substring(4, 6)
        val yearAndMonth = arrayOf(yearStr,monthStr)
        if (yearAndMonth.all { it != null }) {
            val (yearStr, monthStr) = yearAndMonth.filterNotNull()
            return "20" + yearStr + "-" + monthStr
        } else {
            return null
        }
    }

    fun extractInfoFromReceipt(qrCodeOrAccessKey: String?, fromQRCode: Boolean): FSPReceipt? {
        if (qrCodeOrAccessKey != null) {
            val receipt = FSPReceipt()
            if (fromQRCode) {
                receipt.qrCode = qrCodeOrAccessKey
            }

            // substringAfter returns the whole string when "p=" is absent, so a raw access key
            // passes through and only URL-style codes set receipt.url.
            val dataString = qrCodeOrAccessKey.substringAfter("p=")
            if (dataString != qrCodeOrAccessKey) {
                receipt.url = qrCodeOrAccessKey
            }

            // The first pipe field, stripped to its digits, is the key; e.g. "p=KEY|rest" gives
            // KEY.
            val data = dataString.split("|")
            val accessKey = data[0].filter { it.isDigit() }
            receipt.accessKey = accessKey
            if (!isValidReceiptKey(accessKey)) {
                return null
            }
            // Kept for the day-precise date built further down.
            val yearStr = accessKey.substring(2, 4)
            val monthStr = accessKey.substring(4, 6)

            // Month precision first; overwritten below when a day is found.
            extractDateFromKey(accessKey)?.let { date ->
                receipt.date = date
            }

            // Characters 6 to 19 of the key are the store CNPJ.
            receipt.storeCnpj = accessKey.substring(6, 20)
            var numberStr: String? = null
            var dayStr: String? = null
            var hourMinSecStr: String? = null
            var amountStr: String? = null
            // Digits 20-21 of the key hold the receipt model
            val receiptTypeStr = accessKey.substring(20, 22)
            // For this model the number is at 31-36, the day at characters 6-7 of the second
            // field, a time at 8-13 when that field has at least 14 characters, the amount in the
            // third field and an optional consumer in the fourth.
            if (receiptTypeStr == ReceiptType.CFE.code) {
                numberStr = accessKey.substring(31, 37)
                if (data.count() > 2) {
                    if (data[1].count() >= 8) {
                        dayStr = data[1].substring(6, 8)
                        if (data[1].count() >= 14) {
                            hourMinSecStr = "${data[1].substring(8, 10)}:${data[1].substring(10, 12)}:${data[1].substring(12, 14)}"
                        }
                    }
                    amountStr = data[2]
                }
                if (data.count() > 3) {
                    if (data[3].count() > 0) {
                        receipt.consumer = data[3]
                    }
                }
            } else {
                // For other models the number is at 25-33, and day and amount come from the fourth
                // and fifth fields only when there are more than five fields.
                numberStr = accessKey.substring(25, 34)
                if (data.count() > 5) {
                    dayStr = data[3]
                    amountStr = data[4]
                }
            }
            // The round trip through Int strips leading zeros, e.g. "000123" becomes "123", and
            // drops a number that doesn't parse.
            receipt.number = numberStr?.toIntOrNull()?.toString()

            // The full date is "20YY-MM-DD", with " HH:MM:SS" appended when a time was found.
            dayStr?.let {
                receipt.date = "20" + yearStr + "-" + monthStr + "-" + dayStr
                hourMinSecStr?.let {
                    receipt.date += " $hourMinSecStr"
                }
            }

            // Commas become dots, so "12,34" gives 12.34, while "1234" also gives 12.34 through
            // the cents rule below.
            amountStr = amountStr?.replace(",", ".")
            amountStr?.toDoubleOrNull()?.let { amount ->
                // Amounts without a decimal separator are given in cents
                if (amountStr?.contains(".") == true) {
                    receipt.amount = amount
                } else {
                    receipt.amount = amount / 100
                }
            }

            return receipt
        } else {
            return null
        }
    }

    /**
     * The first store whose cnpj matches and whose name is non-empty wins; otherwise a fixed
     * generic name is returned, so the result is never null.
     */
    fun storeNameFromCNPJ(cnpj: String?, stores: List<FSPStore>): String? {
        stores.forEach { store ->
            if (store.cnpj == cnpj && store.name?.isNotEmpty() == true) {
                return store.name
            }
        }
        return "estabelecimento comercial"
    }

    /**
     * Rejects null keys, wrong lengths and keys made of one repeated digit, then checks the last
     * digit; any exception, such as from a non-digit character, yields false.
     */
    fun isValidReceiptKey(key: String?): Boolean {
        return try {
            if (key == null) {
                return false
            }
            if (key.count() != NFE_KEY_SIZE) {
                return false
            }
            when(key) {
                "00000000000000000000000000000000000000000000",
                "11111111111111111111111111111111111111111111",
                "22222222222222222222222222222222222222222222",
                "33333333333333333333333333333333333333333333",
                "44444444444444444444444444444444444444444444",
                "55555555555555555555555555555555555555555555",
                "66666666666666666666666666666666666666666666",
                "77777777777777777777777777777777777777777777",
                "88888888888888888888888888888888888888888888",
                "99999999999999999999999999999999999999999999" -> {
                    return false
                }
            }
            // Modulo 11 check digit with weights 2..9 from right to left
            val weightedDigits = mutableListOf<Int>()
            // Counting starts at the second-to-last digit, so the weights run 2, 3, ..., 9, 2, ...
            // leftward over the first 43 digits.
            var count = 0
            (key.count() - 2).downTo(0).forEach{ index ->
                val digitAndWeight = arrayOf("${key[index]}".toInt(), count % 8 + 2)
                weightedDigits.add(digitAndWeight.reduce { a, i -> a * i })
                count++
            }
            val remainder = weightedDigits.sum() % 11
            // Remainders 0 and 1 map to check digit 0; e.g. a remainder of 5 requires a last digit
            // of 6.
            val validatorDigit = if (remainder != 0 && remainder != 1) 11 - remainder else 0
            "${key.last()}".toInt() == validatorDigit
        } catch (exception: Exception) {
            FSPLog.d("Invalid key", exception)
            false
        }
    }
}
