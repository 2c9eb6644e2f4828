/*
 * Shows the campaign's signup survey and, when it is submitted, signs the consumer up and
 * refetches the campaign. show gives FSPSurveyCoordinator two callbacks. The submit callback
 * stores the answers on the consumer, calls the opt-in sign-up, and reports through completion.
 * The finish callback calls onSuccess only when the survey was sent.
 */
package br.com.selvenex.smartpromo.view.survey

import android.content.Context

import br.com.selvenex.smartpromo.services.FSPResponse
import br.com.selvenex.smartpromo.services.LegacyFSPCampaignService
import br.com.selvenex.smartpromo.services.LegacyFSPOptInService
import br.com.selvenex.smartpromo.shared.models.FSPConsumerCore
import br.com.selvenex.smartpromo.view.ui.prompt.FSPPromptCoordinator

internal class FSPSignUpSurveyCoordinator {
    fun show(consumerID: String, consumer: FSPConsumerCore, promptCoordinator: FSPPromptCoordinator, onSuccess: () -> Unit) {
        // With no campaign or no signup survey nothing is shown, and onSuccess is not called.
        val survey = LegacyFSPCampaignService.campaign?.signupSurvey()

        if (survey != null) {
            FSPSurveyCoordinator(
                survey,
                promptCoordinator,
                { sent, _ ->
                    if (sent) { onSuccess() }
                },
                { answeredSurvey, completion ->
                    consumer.optinSurvey = answeredSurvey?.pages
                    LegacyFSPOptInService.signUpConsumer(consumer, consumerID, promptCoordinator.fragmentActivity) { error, success ->
                        val campaignID = LegacyFSPOptInService.campaignID ?: return@signUpConsumer
                        if (success) {
                            // Opt-in is recorded before the refetch, so it stays set even if
                            // fetching the campaign fails.
                            LegacyFSPCampaignService.didOptin = true
                            fetchCampaignAndContinue(campaignID, consumerID, promptCoordinator.fragmentActivity, completion)
                        } else {
                            completion.invoke(FSPResponse(error = error, success = false))
                        }
                    }
                }
            ).show()
        }
    }

    /**
     * The response carries only the fetch's success flag and no error.
     */
    private fun fetchCampaignAndContinue(campaignID: String, consumerID: String, context: Context, completion: (FSPResponse<Void>) -> Unit) {
        LegacyFSPCampaignService.fetchCampaign(campaignID, consumerID, true, context) { success, _ ->
            completion.invoke(
                FSPResponse(
                    success = success
                )
            )
        }
    }
}
