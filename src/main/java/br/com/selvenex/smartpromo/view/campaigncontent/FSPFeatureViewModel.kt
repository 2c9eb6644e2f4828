/*
 * A base ViewModel that turns the list a subclass supplies through getItems into LiveData: a view
 * state, the items narrowed by search text and an optional filter, and the filter title paired
 * with those items. postState recomputes all of these, at init and after each campaign update.
 * updateSearchQuery refreshes only items, and updateFilter refreshes only the title pair. Values
 * are posted, so they may arrive after the call returns.
 */
package br.com.selvenex.smartpromo.view.campaigncontent

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.models.FSPFilter
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.FSPAction

abstract class FSPFeatureViewModel<T: FSPSearchable> : ViewModel() {

    protected var searchQuery = ""
    private var filterOn = false

    abstract fun getItems(): List<T>?

    val state = MutableLiveData<FSPViewState>()

    val items = MutableLiveData<List<T>>()

    val filterTitleAndItems = MutableLiveData<Pair<String?, List<T>>>()

    val baseAction = MutableLiveData<FSPAction<FSPCampaignContentAction>>()

    open fun filter(): FSPFilter? = null

    fun init() {
        postState()
    }

    fun refreshAll(context: Context) {
        // LOADING is set synchronously so it appears before the asynchronous update posts the
        // final state.
        state.value = FSPViewState.LOADING
        refresh(context)
    }

    open fun refresh(context: Context) {
        FSPCampaignService.update(context, true) { success, _ ->
            postState()

            // The error action is sent only when the update fails while a campaign is still held;
            // a failure with no campaign posts only the state.
            if (!success && FSPCampaignService.campaign != null) {
                baseAction.postValue(FSPAction(FSPCampaignContentAction.ShowGetCampaignError))
            }
        }
    }

    internal fun postState() {
        val items = getItems()
        if (items.isNullOrEmpty()) {
            state.postValue(FSPViewState.EMPTY)
        } else {
            state.postValue(FSPViewState.LOADED)
        }

        updateFilter()
        updateItems()
        updateActionButton()
    }

    open fun updateActionButton() {

    }

    fun updateSearchQuery(query: String) {
        searchQuery = query
        updateItems()
    }

    fun updateFilter(filterOn: Boolean) {
        this.filterOn = filterOn
        updateFilter()
    }

    private fun filteredItems(): List<T> {
        val items = getItems() ?: emptyList()
        val selectedFilter = if (filterOn) filter() else null

        return items.filter {
            // An item passes only if its filter equals the selected filter's action. With the
            // filter off, the selected filter is null, so only items with a null filter, or items
            // that are not FSPFilterable, remain; for example, an item whose filter is "x" is
            // dropped.
            matchesSearch(it) && (it as? FSPFilterable)?.filter == selectedFilter?.action
        }
    }

    /**
     * True while the search is empty or [item] matches it; section screens apply it to their
     * sections' own items too.
     */
    protected fun matchesSearch(item: FSPSearchable): Boolean =
        searchQuery.isEmpty() || item.matches(searchQuery)

    fun updateItems() {
        items.postValue(filteredItems())
    }

    private fun updateFilter() {
        val filter = filter()

        if (filter == null) {
            filterTitleAndItems.postValue(Pair(null, filteredItems()))

        } else {
            if (filterOn) {
                filterTitleAndItems.postValue(Pair(filter.titleOn, filteredItems()))
            } else {
                filterTitleAndItems.postValue(Pair(filter.titleOff, filteredItems()))
            }
        }
    }
}
