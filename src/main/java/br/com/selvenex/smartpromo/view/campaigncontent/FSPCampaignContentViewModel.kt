/*
 * Holds the LiveData a campaign content screen observes: view state, current item list and wrapped
 * actions. Subclasses supply currentItems. postState turns it into EMPTY or LOADED and publishes
 * the list, both from init and after every campaign service update.
 */
package br.com.selvenex.smartpromo.view.campaigncontent

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.FSPAction

abstract class FSPCampaignContentViewModel<T> : ViewModel() {

    val state = MutableLiveData<FSPViewState>()
    val items = MutableLiveData<List<T>>()
    val baseAction = MutableLiveData<FSPAction<FSPCampaignContentAction>>()

    abstract fun currentItems() : List<T>?

    fun init() {
        postState()
    }

    fun refreshAll(context: Context) {
        // Set synchronously with value, so loading shows before the request starts. This requires
        // the main thread.
        state.value = FSPViewState.LOADING
        refresh(context)
    }

    fun refresh(context: Context) {
        FSPCampaignService.update(context, true) { success, _ ->
            postState()
            // The error action is posted only when a campaign is already loaded. A failure with no
            // campaign just posts the state, for example EMPTY.
            if (!success && FSPCampaignService.campaign != null) baseAction.postValue(FSPAction(FSPCampaignContentAction.ShowGetCampaignError))
        }
    }

    private fun postState() {
        // A null from currentItems counts as an empty list and yields EMPTY.
        val items = currentItems() ?: listOf()
        if (items.isEmpty()) state.postValue(FSPViewState.EMPTY) else state.postValue(FSPViewState.LOADED)
        this.items.postValue(items)
    }
}
