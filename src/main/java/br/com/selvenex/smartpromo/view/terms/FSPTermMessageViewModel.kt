/*
 * Runs terms acceptance in three steps. accept writes the answers onto the consumer, opts the
 * consumer in, and then refetches the campaign with forceSignOut. Progress is reported on state as
 * LOADING, then LOADED or ERROR, and every update uses postValue so the callbacks can set it from
 * any thread.
 */
package br.com.selvenex.smartpromo.view.terms

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPCouponQuestion
import br.com.selvenex.smartpromo.models.FSPOptInQuestion
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService

class FSPTermMessageViewModel : ViewModel() {
    val state = MutableLiveData<FSPViewState>()

    fun accept(
        consumerID: String,
        consumer: FSPConsumer,
        optInQuestions: MutableList<FSPOptInQuestion>,
        couponQuestion: FSPCouponQuestion?,
        context: Context
    ) {
        state.postValue(FSPViewState.LOADING)
        consumer.optInQuestions = optInQuestions
        // The passed coupon question object is changed in place, so it is stored already answered
        // with its right answer.
        couponQuestion?.let { couponQuestion ->
            couponQuestion.answer = couponQuestion.rightAnswer
        }
        consumer.couponQuestion = couponQuestion

        // If there is no campaign id, ERROR is posted, as for a failed opt-in.
        FSPOptInService.optInConsumer(consumer, consumerID, context) { isSuccess ->
            val campaignID = FSPOptInService.campaignID ?: return@optInConsumer state.postValue(FSPViewState.ERROR)

            if (isSuccess) {
                fetchCampaignAndContinue(campaignID, consumerID, context)
            } else {
                state.postValue(FSPViewState.ERROR)
            }
        }
    }

    /**
     * Reached only after a successful opt-in with a known campaign id; the callback's second value
     * is ignored.
     */
    private fun fetchCampaignAndContinue(campaignID: String, consumerID: String, context: Context) {
        FSPCampaignService.fetchCampaign(
            campaignID, consumerID, forceSignOut = true,
            context
        ) { success, _ ->
            if (success) {
                state.postValue(FSPViewState.LOADED)
            } else {
                state.postValue(FSPViewState.ERROR)
            }
        }
    }
}
