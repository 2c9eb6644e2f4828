/*
 * Shows a one-off contextual message about the instant prize, with a looping prize-wheel
 * animation, a looping particle animation as its `backLottie`, a title and two buttons. The
 * message is built and shown in the same `show()` call. Tapping the primary button closes the
 * message and then runs the `action` given to the constructor. The secondary button gets no tap
 * handler here.
 */
package br.com.selvenex.smartpromo.view.instantprize

import androidx.fragment.app.FragmentActivity
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessageButton
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem

/**
 * Classe para mostrar uma mensagem contextual informando sobre o Prêmio Instântaneo
 */
internal class FSPInstantPrizesMessage(private val activity: FragmentActivity, private val action: () -> Unit) {

    /**
     * Função principal, ela constrói a mensagem e o exibe na activity do `activity`
     */
    fun show() {
        // `getDimension` returns pixels, so dividing by density turns it into dp before truncating
        // to Int; e.g. 300 px at density 2.0 gives a size of 150.
        val lottieConfig = FSPLottie(
            rawRes = R.raw.fsp_lottie_prize_wheel,
            size = (activity.resources.getDimension(R.dimen.fsp_prize_lottie_message) / activity.resources.displayMetrics.density).toInt(),
            loop = true
        )
        lottieConfig.backLottie = FSPLottie(rawRes = R.raw.fsp_lottie_particle, loop = true)

        // The primary handler calls `dismiss` before `action`, so the message is already closing
        // when the action starts.
        FSPMessenger(
            FSPMessengerItem(
                title = activity.getString(R.string.fsp_instant_prizes_message_title),
                lottie = lottieConfig,
                btnPrimary = FSPMessageButton(activity.getString(R.string.fsp_instant_prizes_message_action_primary), onTap = {
                    it.dismiss()
                    action()
                }),
                btnSecondary = FSPMessageButton(activity.getString(R.string.fsp_action_see_later))
            )
        ).show(activity)
    }
}
