/*
 * Defines a closed set of prize-screen actions: singleton objects for signals that carry no data,
 * and classes for those that carry a message, payment parameters or a prize item. Because the
 * class is sealed, a `when` over these actions can be exhaustive without an else branch.
 */
package br.com.selvenex.smartpromo.view.prizes

import br.com.selvenex.smartpromo.models.FSPMessage
import br.com.selvenex.smartpromo.models.FSPPaymentParameters
import br.com.selvenex.smartpromo.models.FSPPrizeItem
import br.com.selvenex.smartpromo.models.FSPPrizeItemDetail

sealed class FSPPrizesAction {
    object UpdateActionButton : FSPPrizesAction()
    object Chosen : FSPPrizesAction()
    object Back : FSPPrizesAction()
    object Refresh : FSPPrizesAction()
    object ShowInstantPrizeViewMessage : FSPPrizesAction()
    object ShowPaymentLoadingMessage : FSPPrizesAction()
    object ShowPaymentErrorMessage : FSPPrizesAction()
    class ShowPaymentSuccessMessage(val paymentParameters: FSPPaymentParameters) : FSPPrizesAction()
    class ShowShareDataMessage(val message: FSPMessage) : FSPPrizesAction()
    class ShowMessage(val message: FSPMessage) : FSPPrizesAction()
    /**
     * The group may be null, so any handler has to cope with a prize item that comes without a
     * group.
     */
    class DetailPrimaryActionFail(val prizeItem: FSPPrizeItem, val group: FSPPrizeItemDetail.FSPGroup?) : FSPPrizesAction()
    class NavigateToPayment(val paymentParameters: FSPPaymentParameters) : FSPPrizesAction()
}
