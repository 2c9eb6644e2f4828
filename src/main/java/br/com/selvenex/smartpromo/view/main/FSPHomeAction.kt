/*
 * A closed set of UI actions that show a message, survey or error, or navigate to another step,
 * each carrying only the data its handler needs, so a when over them can be exhaustive without an
 * else branch.
 */
package br.com.selvenex.smartpromo.view.main

import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPMessage
import br.com.selvenex.smartpromo.models.FSPSurvey

sealed class FSPHomeAction {
    data class ShowGiftMessage(val message: FSPMessage) : FSPHomeAction()
    data class ShowInstantPrizesMessage(val message: FSPMessage) : FSPHomeAction()
    data class ShowSurveyMessage(val survey: FSPSurvey) : FSPHomeAction()
    /**
     * Objects carry no data and are singletons, so they are matched by identity rather than with
     * is.
     */
    object ShowWinnerMessage : FSPHomeAction()
    data class ShowAlertMessage(val message: FSPMessage) : FSPHomeAction()
    data class NavigateToOptInID(val consumer: FSPConsumer) : FSPHomeAction()
    data class NavigateToOptInForm(val consumerID: String, val consumer: FSPConsumer) : FSPHomeAction()
    data class NavigateToAuth(val consumerID: String) : FSPHomeAction()
    object NavigateToCapture : FSPHomeAction()
    data class ShowOptInSurvey(
            val optinSurvey: FSPSurvey,
            val consumerID: String,
            val consumer: FSPConsumer
    ) : FSPHomeAction()
    /**
     * Takes a plain String, unlike the other message variants, which wrap an FSPMessage.
     */
    data class ShowNeedValidateProfile(val message: String) : FSPHomeAction()
    object ShowGetCampaignError : FSPHomeAction()
    data class ShowErrorMessage(val message: FSPMessage) : FSPHomeAction()
}
