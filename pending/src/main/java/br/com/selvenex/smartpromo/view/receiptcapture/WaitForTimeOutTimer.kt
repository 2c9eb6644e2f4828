/*
 * Countdown that, on expiry, shows the configured delay warning if the screen is still reading in
 * QR code mode. While the warning is up, reading is paused, and dismissing the message resumes it.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

import android.os.CountDownTimer
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem

class WaitForTimeOutTimer(
    private val activity: FSPReceiptCaptureActivity,
    private val delayToWarning: Long,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // Ignored
    }

    override fun onFinish() {
        // Does nothing once QR mode was left or reading stopped. If no delay warning message is
        // configured, reading also stays unchanged.
        if (!activity.isQRCodeMode || !activity.isReading) return

        (FSPConfig.globalConfig?.delayWarningMessage)?.let { message ->
            val messengerItem = FSPMessengerItem(message).apply {
                // Each button forwards its configured tap action and the callback argument to the
                // activity.
                btnPrimary?.onTap = {
                    activity.messageAction(message.primaryActionTap, it)
                }
                btnSecondary?.onTap = {
                    activity.messageAction(message.secondaryActionTap, it)
                }
            }
            // Reading is cleared before the message shows and set back to true only by onDismiss.
            activity.isReading = false
            FSPMessenger(
                item = messengerItem,
                onDismiss = {
                    activity.isReading = true
                }
            ).show(activity)
        }
    }
}
