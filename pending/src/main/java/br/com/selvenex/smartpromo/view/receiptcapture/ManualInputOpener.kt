/*
 * Opens the manual receipt entry screen for a given receipt and plays the activity transition.
 * After a delay, it puts the capture screen back into whichever mode was active, QR code or
 * picture.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.view.FSPActivity
import br.com.selvenex.smartpromo.view.manualinput.FSPReceiptManualInputActivity

private class ManualInputOpener(
    private val activity: FSPReceiptCaptureActivity,
    private val receipt: FSPReceipt
) : () -> Unit {
    override fun invoke() {
        activity.startActivity(FSPReceiptManualInputActivity.init(activity, receipt))
        FSPActivity.animateWhenStartActivity(activity, activity.intent)
        // Runs later, not inline, so the mode is restored after the manual input screen has been
        // launched.
        FSPAsync.runDelayed {
            if (activity.isQRCodeMode) {
                activity.showQrcodeMode()
            } else {
                activity.showPictureMode()
            }
        }
    }
}
