/*
 * Sealed hierarchy of screen actions, each carrying an FSPMessage or a consumer ID string, so a
 * `when` over them can be exhaustive without an else branch.
 */
package br.com.selvenex.smartpromo.view.optinid

import br.com.selvenex.smartpromo.models.FSPMessage

sealed class FSPOptInIdAction {
    data class ShowErrorMessage(val message: FSPMessage): FSPOptInIdAction()
    data class NavigateToOptInForm(val consumerID: String): FSPOptInIdAction()
    data class NavigateToAuth(val consumerID: String): FSPOptInIdAction()
    data class ShowOptInSurvey(val consumerID: String) : FSPOptInIdAction()
    /**
     * Carries no data, so one shared instance serves every use.
     */
    object Back: FSPOptInIdAction()
}
