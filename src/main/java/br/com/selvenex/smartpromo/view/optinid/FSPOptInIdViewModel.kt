/*
 * Validates a tax id, fetches the current campaign for it and turns the outcome into view state
 * and one-shot actions for FSPOptInIdActivity. optIn checks the CPF and sets taxIdError, then
 * fetchCampaignAndContinue posts LOADING and calls FSPCampaignService.fetchCampaign. The callback
 * reads the shared FSPCampaignService fields consumer, errorMessage and campaign to choose between
 * closing the screen, showing a message, authentication, the form or the survey. Every update uses
 * postValue, so observers receive it later on the main thread.
 */
package br.com.selvenex.smartpromo.view.optinid

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.extensions.isCPF

class FSPOptInIdViewModel : ViewModel() {

    val state = MutableLiveData<FSPViewState>()
    val action = MutableLiveData<FSPAction<FSPOptInIdAction>>()

    val taxIdError = MutableLiveData<Boolean>()

    fun optIn(taxId: String?, context: Context) {
        // Elvis binds tighter than == and &&, so a null taxId gives false, and the code below
        // posts taxIdError true.
        val isValidCPF = taxId?.isCPF() ?: false && taxId?.isNotEmpty() == true
        if (isValidCPF) {
            taxIdError.postValue(false)
            if (taxId != null) {
                // With no campaign loaded, the method returns after clearing the error and posts
                // no state or action.
                FSPCampaignService.campaign?.let {
                    fetchCampaignAndContinue(it.id, taxId, context)
                }
            }
            return
        }
        // A failed check flags the field; a valid one clears it above.
        taxIdError.postValue(true)
    }

    private fun fetchCampaignAndContinue(campaignID: String, consumerID: String, context: Context) {
        state.postValue(FSPViewState.LOADING)
        FSPCampaignService.fetchCampaign(
            campaignID,
            consumerID,
            false,
            context
        ) { success, needAuth ->
            if (success) {
                // A consumer present after the fetch counts as already opted in: the ID is saved,
                // didOptin is set and the screen closes without LOADED being posted.
                if (FSPCampaignService.consumer != null) {
                    FSPOptInService.saveConsumerID(consumerID, context)
                    FSPCampaignService.didOptin = true
                    action.postValue(FSPAction(FSPOptInIdAction.Back))
                } else {
                    state.postValue(FSPViewState.LOADED)
                    val errorMessage = FSPCampaignService.errorMessage
                    if (errorMessage != null) {
                        action.postValue(FSPAction(FSPOptInIdAction.ShowErrorMessage(errorMessage)))
                        // Cleared after posting, so the same message is not shown again on a later
                        // fetch.
                        FSPCampaignService.errorMessage = null
                    } else if (needAuth) {
                        goToAuth(consumerID)
                    } else {
                        goToOptin(consumerID)
                    }
                }
            } else {
                // ERROR lets the activity show its error container, and the activity's
                // actionTryAgain calls optIn again.
                state.postValue(FSPViewState.ERROR)
            }
        }
    }

    private fun goToAuth(consumerID: String) {
        action.postValue(FSPAction(FSPOptInIdAction.NavigateToAuth(consumerID)))
    }

    private fun goToOptin(consumerID: String) {
        val campaign = FSPCampaignService.campaign ?: return
        // When requiredFields is true the user goes to the form, otherwise to the survey; with no
        // campaign, nothing is posted.
        if (campaign.requiredFields()) {
            action.postValue(FSPAction(FSPOptInIdAction.NavigateToOptInForm(consumerID)))
        } else {
            action.postValue(FSPAction(FSPOptInIdAction.ShowOptInSurvey(consumerID)))
        }
    }

}
