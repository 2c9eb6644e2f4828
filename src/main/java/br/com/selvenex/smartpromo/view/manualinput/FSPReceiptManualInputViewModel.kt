/*
 * Turns a receipt access key, plus a typed day and amount, into screen events posted on action.
 * setReceipt prefills the fields from a partly known receipt and then runs checkAccessKey, which
 * refreshes the date mask and the invalid-key message. confirm parses the key against the current
 * campaign's stores. When full manual input is enabled, validAddonInput completes the date and
 * amount before ShowConfirm is posted. The receipt kept by setReceipt supplies consumer and qrCode
 * to confirm, so setReceipt should run first.
 */
package br.com.selvenex.smartpromo.view.manualinput

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPReceiptService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.extensions.toDate

class FSPReceiptManualInputViewModel(
    private val receiptService: FSPReceiptService = FSPReceiptService()
) : ViewModel() {

    val action = MutableLiveData<FSPAction<FSPReceiptManualInputAction>>()

    val dateMask = MutableLiveData<String>()
    val invalidKeyMessage = MutableLiveData<String>()

    var receipt: FSPReceipt? = null
    var sentSuccess: Boolean = false

    /**
     * Set recovered information on a partial fulfilled receipt
     */
    fun setReceipt(receipt: FSPReceipt?, context: Context) {
        this.receipt = receipt

        receipt?.accessKey?.also { key ->
            // The date is dash-separated; take the day from its third part
            val dayDate = receipt.date?.split("-")?.let { subdate ->
                if (subdate.size == 3) subdate[2]
                else ""
            } ?: ""

            // Formats with two decimals in the default locale, so 12.5 becomes 12.50 or 12,50
            // depending on the device; a missing amount leaves the field empty.
            val amount = receipt.amount?.let { "%.2f".format(it) } ?: ""
            action.value = FSPAction(
                FSPReceiptManualInputAction.FillReceipt(key, dayDate, amount)
            )
            // Only reached when the key is non-null, so a receipt without a key neither prefills
            // nor validates.
            checkAccessKey(key, context)
        }
    }

    fun checkAccessKey(accessKey: String, context: Context) {
        dateMask.value = extractDateMask(accessKey, context)
        val recovered = receiptService.extractInfoFromReceipt(accessKey, false)
        // The error shows only for a full-length key that still cannot be parsed, so a key that is
        // still being typed shows none.
        invalidKeyMessage.value = if (recovered == null && accessKey.length == FSPReceiptService.NFE_KEY_SIZE) {
            context.getString(R.string.fsp_receipt_manual_input_invalid_message)
        } else {
            null
        }
    }

    private fun extractDateMask(accessKey: String, context: Context): String =
        receiptService.extractDateFromKey(accessKey)?.also {
            val year = it.split("-")[0]
            val month = it.split("-")[1]
            return "/$month/$year"
        } ?: context.getString(R.string.fsp_receipt_emission_date_mask)

    /**
     * Confirm the receipt info
     * @param accessKey the receipt access key
     * @param dayText the text for the day number the receipt was emitted when not filled on the key
     * @param amount the total amount of the receipt
     */
    fun confirm(accessKey: String, dayText: String?, amount: Double) {
        val stores = FSPCampaignService.campaign?.stores.orEmpty()
        val recovered = receiptService.extractInfoFromReceiptWithStoreName(accessKey, stores, false)

        if (recovered != null) {
            // Both are null if setReceipt was never called.
            recovered.consumer = receipt?.consumer
            recovered.qrCode = receipt?.qrCode
            // With full manual input the typed day and amount must be valid
            if (FSPConfig.globalConfig?.allowFullManualInput == true) {
                // validAddonInput has already posted the matching error action, so nothing more is
                // posted here.
                if (!validAddonInput(recovered, dayText, amount)) {
                    return
                }
            }
            action.value = FSPAction(FSPReceiptManualInputAction.ShowConfirm(recovered))
        } else {
            action.value = FSPAction(FSPReceiptManualInputAction.ShowInvalidKey)
        }
    }

    private fun validAddonInput(recovered: FSPReceipt, dayText: String?, amount: Double): Boolean {
        val date = recovered.date?.split("-")
        if (dayText.isNullOrBlank() || date == null) {
            action.value = FSPAction(FSPReceiptManualInputAction.ShowInvalidDay)
            return false
        }
        // Only a year-month date is completed: yyyy-MM with day 7 becomes yyyy-MM-07, and any
        // other number of parts is rejected below.
        if (date.size == 2) {
            val finalDate = String.format("${date[0]}-${date[1]}-%02d",
                dayText.toInt()
            )
            // The day is checked before the amount, so one call posts at most one error.
            if (finalDate.toDate() == null) {
                action.value = FSPAction(FSPReceiptManualInputAction.ShowInvalidDay)
                return false
            } else if (amount == 0.0) {
                action.value = FSPAction(FSPReceiptManualInputAction.ShowInvalidAmount)
                return false
            }

            // recovered is changed in place, and confirm then posts this same object.
            recovered.date = finalDate
            recovered.amount = amount
        } else {
            action.value = FSPAction(FSPReceiptManualInputAction.ShowInvalidDay)
            return false
        }
        return true
    }
}
