package br.com.selvenex.smartpromo.view.survey

import android.content.Context
import androidx.fragment.app.FragmentActivity
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService

class FSPOptInSurveyMessage {

    fun show(consumerID: String, consumer: FSPConsumer, activity: FragmentActivity, onSuccess: () -> Unit) {
        // Without a campaign or an opt-in survey, nothing is shown and onSuccess is never called.
        FSPCampaignService.campaign?.optinSurvey()?.let {
            FSPSurveyMessage(
                survey = it,
                activity = activity,
                onDismiss = {
                    if (it) {
                        // Runs only when the survey finishes with true.
                        onSuccess()
                    }
                }, sender = { optinSurvey, completion ->
                    consumer.optinSurvey = optinSurvey

                    FSPOptInService.optInConsumer(consumer, consumerID, activity) dismiss@ { success ->
                        // Without a campaign ID in the opt-in service the survey ends as failed.
                        val campaignID = FSPOptInService.campaignID ?: return@dismiss completion(false)

                        if (success) {
                            // This is set before the refetch, so it stays true even if fetching
                            // the campaign fails.
                            FSPCampaignService.didOptin = true

                            fetchCampaignAndContinue(campaignID, consumerID, activity) {
                                completion(it)
                            }
                        } else {
                            completion(false)
                        }
                    }
                }
            ).show()
        }
    }

    /**
     * Fetch new campaign when opt-in return is success and then continue the flow
     *
     * @param campaignID current campaign ID
     * @param consumerID consumer ID
     * @param context context used to fetch the campaign
     * @param completion true if is allowed to continue
     */
    private fun fetchCampaignAndContinue(campaignID: String, consumerID: String, context: Context, completion: (Boolean) -> Unit) {
        FSPCampaignService.fetchCampaign(campaignID, consumerID, true, context) { success, _ ->
            completion(success)
        }
    }

}
