/*
 * One-shot commands the opt-in auth view model sends to its screen: the send button's label and
 * state, three error kinds, and successful authentication.
 */
package br.com.selvenex.smartpromo.view.optinauth

sealed class FSPOptInAuthAction {
    data class SetBtnSend(val text: String, val enabled: Boolean) : FSPOptInAuthAction()
    object ShowSendTokenError : FSPOptInAuthAction()
    object ShowInvalidTokenError : FSPOptInAuthAction()
    object ShowCheckTokenError : FSPOptInAuthAction()
    object DidAuth : FSPOptInAuthAction()
}
