/*
 * Lists the one-shot events the manual receipt input screen receives: values to prefill its
 * fields, a receipt to confirm, or which input is invalid.
 */
package br.com.selvenex.smartpromo.view.manualinput

import br.com.selvenex.smartpromo.models.FSPReceipt

sealed class FSPReceiptManualInputAction {

    data class FillReceipt(val accessKey: String, val dayDate: String, val amount: String) : FSPReceiptManualInputAction()

    data class ShowConfirm(val receipt: FSPReceipt) : FSPReceiptManualInputAction()

    object ShowInvalidKey : FSPReceiptManualInputAction()

    object ShowInvalidDay : FSPReceiptManualInputAction()

    object ShowInvalidAmount : FSPReceiptManualInputAction()
}
