/*
 * Picks which of the current consumer's prize collections to show, based on a feature type set by
 * init, and turns user taps into one-shot actions posted on the action LiveData. Payment runs from
 * buttonAction through an optional share-data prompt to performGetPaymentParameters. That call's
 * callback stores the parameters that receivedPayment reports later. init must run first: with no
 * feature type, getPrize returns null, so totals fall to zero and lists to null.
 */
package br.com.selvenex.smartpromo.view.prizes

import android.content.Context

import androidx.lifecycle.MutableLiveData

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.models.FSPFeatureCard
import br.com.selvenex.smartpromo.models.FSPFilter
import br.com.selvenex.smartpromo.models.FSPPaymentParameters
import br.com.selvenex.smartpromo.models.FSPPrize
import br.com.selvenex.smartpromo.models.FSPPrizeItem
import br.com.selvenex.smartpromo.models.FSPPrizeItemDetail
import br.com.selvenex.smartpromo.models.FSPrizeStatus
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.view.campaigncontent.FSPFeatureViewModel

class FSPPrizesViewModel: FSPFeatureViewModel<FSPPrizeItem>() {

    // Attributes

    val action = MutableLiveData<FSPAction<FSPPrizesAction>>()
    /**
     * Cleared when a payment request starts and set again only when a non-null response arrives,
     * so after a null response the share-data prompt is skipped on the next attempt.
     */
    private var showShareDataMessage: Boolean = true
    private var featureType: FSPFeatureCard.Type? = null
    private var selectedPrizeItemID: String? = null
    private var paymentParameters: FSPPaymentParameters? = null

    // Implementation

    fun getPrize(): FSPPrize? {
        // GIFT and CHOOSE read the same gifts; getItems is where they differ, returning
        // chooseItems for CHOOSE.
        return when (featureType){
            FSPFeatureCard.Type.GIFT -> FSPCampaignService.consumer?.gifts
            FSPFeatureCard.Type.CHOOSE -> FSPCampaignService.consumer?.gifts
            FSPFeatureCard.Type.INSTANT_PRIZE -> FSPCampaignService.consumer?.instantPrizes
            FSPFeatureCard.Type.AWARDS -> FSPCampaignService.consumer?.awards
            else -> null
        }
    }

    override fun filter(): FSPFilter? {
        return getPrize()?.filter
    }

    val displayStatus: Boolean
        get() = featureType != FSPFeatureCard.Type.AWARDS

    fun init(featureType: FSPFeatureCard.Type?, selectedPrizeItemID: String?){
        this.featureType = featureType
        this.selectedPrizeItemID = selectedPrizeItemID
    }

    override fun getItems(): List<FSPPrizeItem>? {
        if (featureType == FSPFeatureCard.Type.CHOOSE) return getPrize()?.chooseItems
        return getPrize()?.items
    }

    fun totalToPay(): Double{
        // Counts only CHOSEN items in items, with a null price as 0.0; e.g. chosen items priced
        // 10.0 and null plus an unchosen 5.0 total 10.0.
        return getPrize()?.items?.sumByDouble { if (it.status == FSPrizeStatus.CHOSEN) it.price ?: 0.0 else 0.0  } ?: 0.0
    }

    fun buttonAction(context: Context){
        // Instant prizes never reach payment; otherwise a positive total starts payment, and a
        // zero total posts the prize's choose-item message if it has one.
        if (featureType == FSPFeatureCard.Type.INSTANT_PRIZE){
            action.postValue(FSPAction(FSPPrizesAction.ShowInstantPrizeViewMessage))
        } else if (totalToPay() > 0){
            getPaymentParameters(context)
        } else {
            getPrize()?.chooseItemToPayMessage?.let { action.postValue(FSPAction(FSPPrizesAction.ShowMessage(it)))  }
        }
    }

    private fun getPaymentParameters(context: Context){
        val shareDataToPayMessage = getPrize()?.shareDataToPayMessage
        // When the prompt is posted, no request is made here; the request waits for a later
        // performGetPaymentParameters call carrying the share choice.
        if (showShareDataMessage && shareDataToPayMessage != null){
            action.postValue(FSPAction(FSPPrizesAction.ShowShareDataMessage(shareDataToPayMessage)))
        } else {
            performGetPaymentParameters(context, false)
        }
    }

    fun performGetPaymentParameters(context: Context, shareData: Boolean){
        action.postValue(FSPAction(FSPPrizesAction.ShowPaymentLoadingMessage))
        showShareDataMessage = false
        FSPCampaignService.getPaymentParameters(context, shareData) {
            // Stored even when null or carrying an error, so receivedPayment posts success only if
            // the last response was non-null.
            paymentParameters = it
            when {
                it == null -> action.postValue(FSPAction(FSPPrizesAction.ShowPaymentErrorMessage))
                it.errorMessage != null -> {
                    showShareDataMessage = true
                    action.postValue(FSPAction(FSPPrizesAction.ShowMessage(it.errorMessage)))
                }
                else -> {
                    showShareDataMessage = true
                    action.postValue(FSPAction(FSPPrizesAction.NavigateToPayment(it)))
                }
            }
        }
    }

    fun receivedPayment(context: Context){
        FSPCampaignService.sentCheckPaymentTrigger(context)
        // Marks the gifts collection as paid whatever the feature type.
        FSPCampaignService.consumer?.gifts?.markAllAsPaid()
        paymentParameters?.also { action.postValue(FSPAction(FSPPrizesAction.ShowPaymentSuccessMessage(it))) }
    }

    fun detailPrimaryAction(prizeItem: FSPPrizeItem, group: FSPPrizeItemDetail.FSPGroup?, context: Context){
        // Removable items are unchosen; all others, including items without details, are chosen.
        if (prizeItem.details?.removable == true){
            unChoosePrize(prizeItem, context)
        } else {
            choose(prizeItem, group, context)
        }
    }

    private fun choose(choosePrize: FSPPrizeItem, group: FSPPrizeItemDetail.FSPGroup?, context: Context){
        // Without a selected ID from init, nothing happens and no loading state is shown.
        val selectedAwardID = selectedPrizeItemID ?: return
        state.value = FSPViewState.LOADING
        // LOADING is already set at this point, so this early exit must reset the state to LOADED.
        val choosePrizeID = choosePrize.id ?: kotlin.run {
            state.value = FSPViewState.LOADED
            return
        }
        FSPCampaignService.choosePrize(choosePrizeID, selectedAwardID, group?.id, context) {
            state.postValue(FSPViewState.LOADED)
            // A null data counts as failure; the item and group travel in the action.
            if (it.data == null) action.postValue(FSPAction(FSPPrizesAction.DetailPrimaryActionFail(choosePrize, group)))
            else action.postValue(FSPAction(FSPPrizesAction.Chosen))
        }
    }

    private fun unChoosePrize(prizeItem: FSPPrizeItem, context: Context){
        val id = prizeItem.id ?: return
        state.value = FSPViewState.LOADING
        FSPCampaignService.unchoosePrizeID(id, context) {
            state.postValue(FSPViewState.LOADED)
            if (it.success) {
                action.postValue(FSPAction(FSPPrizesAction.Refresh))
            } else {
                action.postValue(FSPAction(FSPPrizesAction.DetailPrimaryActionFail(prizeItem, null)))
            }
        }
    }

    override fun updateActionButton() {
        // The parent's update runs first, then the screen is told to refresh its button.
        super.updateActionButton()
        action.postValue(FSPAction(FSPPrizesAction.UpdateActionButton))
    }
}
