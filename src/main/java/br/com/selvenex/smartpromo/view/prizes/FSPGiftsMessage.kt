/*
 * Shows a contextual message about the user's gifts, with a looping gift animation, a title and
 * two buttons. Tapping the primary button closes the message and then runs the constructor's
 * `action`. The secondary button only carries the "see later" text, with no handler set here.
 */
package br.com.selvenex.smartpromo.view.prizes

import androidx.fragment.app.FragmentActivity
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessageButton
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem

/**
 * Classe para mostrar uma mensagem para o usuário sobre os presentes
 */
internal class FSPGiftsMessage(private val activity: FragmentActivity, private val action: () -> Unit) {

    /**
     * Função principal, ela constrói a mensagem e o exibe na activity do `activity`
     */
    fun show() {
        // The size is the dimension in pixels divided by screen density and then truncated; e.g.
        // 270 px at density 1.5 gives 180.
        val lottieConfig = FSPLottie(
            rawRes = R.raw.fsp_lottie_gift,
            size = (activity.resources.getDimension(R.dimen.fsp_prize_lottie_message) / activity.resources.displayMetrics.density).toInt(),
            loop = true
        )

        // Unlike the instant-prize message, this one sets no `backLottie`, so only the gift
        // animation is configured.
        FSPMessenger(
            FSPMessengerItem(
                title = activity.getString(R.string.fsp_gifts_message_title),
                lottie = lottieConfig,
                btnPrimary = FSPMessageButton(activity.getString(R.string.fsp_gifts_message_action_primary), onTap = {
                    it.dismiss()
                    action()
                }),
                btnSecondary = FSPMessageButton(activity.getString(R.string.fsp_action_see_later))
            )
        ).show(activity)
    }
}
