/*
 * Lets the user pick a concrete prize for one prize slot. init stores the slot id, currentItems
 * lists the options from the campaign service's consumer gifts, and choose sends the pick to the
 * service. On success, the matching slot in the consumer's gift items is replaced in place, and
 * the outcome reaches the screen through the action LiveData. init must run before choose, because
 * prizeItemID is lateinit.
 */
package br.com.selvenex.smartpromo.view.prizes.chooseprize

import android.content.Context

import androidx.lifecycle.MutableLiveData

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.models.FSPPrizeItem
import br.com.selvenex.smartpromo.models.FSPrizeStatus
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentViewModel

class FSPChoosePrizeViewModel : FSPCampaignContentViewModel<FSPPrizeItem>() {

    private lateinit var prizeItemID: String
    val action = MutableLiveData<FSPAction<FSPChoosePrizeAction>>()

    fun init(prizeItemID: String) {
        this.prizeItemID = prizeItemID
    }

    override fun currentItems(): List<FSPPrizeItem> {
        return FSPCampaignService.consumer?.gifts?.chooseItems ?: emptyList()
    }

    fun choose(choosePrize: FSPPrizeItem, context: Context) {
        state.value = FSPViewState.LOADING
        // An option without an id cannot be sent, so loading is cleared and no action is posted.
        val choosePrizeID = choosePrize.id ?: run {
            state.value = FSPViewState.LOADED
            return
        }

        FSPCampaignService.choosePrize(choosePrizeID, prizeItemID, null, context) { status ->
            state.postValue(FSPViewState.LOADED)
            // Only an explicit false counts as failure; a null success goes on and is treated as
            // chosen.
            if (status.success == false) {
                action.postValue(FSPAction(FSPChoosePrizeAction.ChosenFail(choosePrize)))
                return@choosePrize
            }

            // If the consumer or its gift items are gone, no Chosen action is posted even though
            // the call succeeded.
            val prizeItems =
                FSPCampaignService.consumer?.gifts?.items ?: return@choosePrize
            val prizeItemIndex = prizeItems.indexOfFirst { it.id == prizeItemID }
            // An unknown slot id leaves the list unchanged.
            if (prizeItemIndex >= 0) {
                val prizeItem = prizeItems[prizeItemIndex]
                // The copy keeps the slot's id, so later lookups by prizeItemID still find it. For
                // example, option detail "X" and slot detail "Y" give description "X" and detail
                // "Y".
                prizeItems[prizeItemIndex] = choosePrize.copy(id = prizeItem.id).also {
                    it.status = FSPrizeStatus.CHOSEN
                    it.description = it.detail
                    it.detail = prizeItem.detail
                }
            }
            action.postValue(FSPAction(FSPChoosePrizeAction.Chosen))
        }
    }
}
