/*
 * Drives the token authentication screen. sendToken starts a resend countdown and requests a
 * token, and requestCampaignUsingToken saves the token and refreshes campaigns, emitting DidAuth
 * or an error. Actions are wrapped in FSPAction and delivered through LiveData.
 */
package br.com.selvenex.smartpromo.view.optinauth

import android.content.Context
import android.os.CountDownTimer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.FSPAsync

import kotlin.math.min

class FSPOptInAuthViewModel : ViewModel() {

    val state: MutableLiveData<FSPViewState> = MutableLiveData()
    val action: MutableLiveData<FSPAction<FSPOptInAuthAction>> = MutableLiveData()

    private var timer: CountDownTimer? = null
    private var currentTimerToEnd = 0L
    internal var resendAttempts = 0


    fun sendToken(consumerID: String, context: Context) {
        startResendCount(context)
        FSPOptInService.requestAuthToken(consumerID, context) { success ->
            if (success.not()) FSPAsync.runInMain {
                btnSendUpdate(context, true)
                // Undoing the attempt means the next send waits the same time again instead of
                // longer.
                resendAttempts--
                action.setValue(FSPAction(FSPOptInAuthAction.ShowSendTokenError))
            }
        }
    }

    fun requestCampaignUsingToken(consumerID: String, token: String, context: Context) {
        state.postValue(FSPViewState.LOADING)
        FSPOptInService.saveAuthToken(token, context)

        FSPCampaignService.update(context, false) { success, needAuth ->
            if (success && needAuth.not()) {
                FSPOptInService.saveConsumerID(consumerID, context)
                // postValue is used because this callback may run off the main thread.
                action.postValue(FSPAction(FSPOptInAuthAction.DidAuth))
            } else FSPAsync.runInMain {
                state.setValue(FSPViewState.LOADED)
                if (needAuth) action.setValue(FSPAction(FSPOptInAuthAction.ShowInvalidTokenError))
                else action.setValue(FSPAction(FSPOptInAuthAction.ShowCheckTokenError))

            }
        }
    }

    private fun startResendCount(context: Context) {
        resendAttempts++
        currentTimerToEnd = (60 * min(5, resendAttempts)).toLong()	// seconds
        // The timer only paces one-second ticks; the number shown comes from currentTimerToEnd,
        // which btnSendUpdate decrements on each call.
        timer = (object : CountDownTimer((currentTimerToEnd * 1000), 1000) {
            override fun onTick(millisUntilFinished: Long) { btnSendUpdate(context) }
            override fun onFinish() { btnSendUpdate(context) }
        }).also { it.start() }
    }

    override fun onCleared() {
        timer?.cancel()
    }

    internal fun btnSendUpdate(context: Context, clear: Boolean = false) {
        // Clearing zeroes the counter, so the button turns enabled at once and the running timer
        // is cancelled.
        if (clear) currentTimerToEnd = 0
        var title = context.getString(R.string.fsp_action_resend_token)
        // With a counter of 3, the button is disabled and reads the label plus " (3)", and the
        // counter drops to 2; at 0, it is enabled.
        val enabled = currentTimerToEnd <= 0
        if (enabled.not()) {
            title += " ($currentTimerToEnd)"
            currentTimerToEnd--
        } else timer?.cancel()
        action.setValue(FSPAction(FSPOptInAuthAction.SetBtnSend(title, enabled)))
    }

}
