/*
 * Lists receipt capture screen events: show or hide loading, and campaign fetch failure.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

sealed class FSPReceiptCaptureAction {
    object ShowLoading : FSPReceiptCaptureAction()
    object HideLoading : FSPReceiptCaptureAction()
    object ShowGetCampaignError : FSPReceiptCaptureAction()
}
