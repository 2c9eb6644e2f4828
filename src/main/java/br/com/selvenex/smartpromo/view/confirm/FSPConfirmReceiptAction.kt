/*
 * Events the receipt confirmation screen reacts to: showing processing, confirmation or capture
 * for a receipt, and loading, success or error. ShowConfirm's flags mark seller recommendation,
 * manual input, missing data and arrival from processing.
 */
package br.com.selvenex.smartpromo.view.confirm

import br.com.selvenex.smartpromo.models.FSPReceipt

sealed class FSPConfirmReceiptAction {
    data class ShowProcessing(val receipt: FSPReceipt) : FSPConfirmReceiptAction()
    data class ShowConfirm(val receipt: FSPReceipt,
                           val recommendSeller: Boolean,
                           val manualInput: Boolean,
                           val missingData: Boolean,
                           val isFromProcessing: Boolean) : FSPConfirmReceiptAction()
    data class ShowConfirmCapture(val recommendSeller: Boolean) : FSPConfirmReceiptAction()
    object ShowLoading : FSPConfirmReceiptAction()
    object ShowSuccess : FSPConfirmReceiptAction()
    object ShowError : FSPConfirmReceiptAction()
}
