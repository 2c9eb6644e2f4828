/*
 * Sets up a messenger so that dismissing it retries loading the campaign.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger

private class CampaignErrorMessengerSetup(
    private val activity: FSPReceiptCaptureActivity
) : (FSPMessenger) -> Unit {
    override fun invoke(it: FSPMessenger) {
        // Assigned before dismiss() is called so the new handler is in place for this dismissal.
        it.onDismiss = {
            activity.viewModel.getCampaign(activity)
        }
        it.dismiss()
    }
}
