/*
 * Sealed set of commands the opt-in form's view model emits for its activity to act on.
 */
package br.com.selvenex.smartpromo.view.optinform

import br.com.selvenex.smartpromo.models.FSPAddress

internal sealed class FSPOptInFormAction {
    object FillConsumer : FSPOptInFormAction()
    data class ShowOptInSurvey(val consumerID: String) : FSPOptInFormAction()
    data class FillAddressFields(val address: FSPAddress) : FSPOptInFormAction()
}
