/*
 * Holds the campaign list for a multi-campaign screen. init posts LOADING, loads the stored
 * favorite IDs and then fetches campaigns, while refresh only fetches again. Each fetch result is
 * marked against the favorite set and sorted so favorites come first, then EMPTY or LOADED is
 * posted before postState. init must run before onFavorite, because prefsService is lateinit.
 */
package br.com.selvenex.smartpromo.view.multicampaign

import android.content.Context

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.models.FSPCampaignItem
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.FSPPreferencesService
import br.com.selvenex.smartpromo.view.campaigncontent.FSPFeatureViewModel

class FSPMultiCampaignViewModel : FSPFeatureViewModel<FSPCampaignItem>() {

    private var favoriteList: MutableSet<String> = mutableSetOf()
    private lateinit var prefsService: FSPPreferencesService
    private var allCampaigns: List<FSPCampaignItem>? = null

    override fun getItems(): List<FSPCampaignItem>? = allCampaigns

    fun init(context: Context) {
        state.postValue(FSPViewState.LOADING)
        prefsService = FSPPreferencesService(context)
        favoriteList = prefsService.favoriteList().toMutableSet()
        fetchCampaigns(context)
    }

    override fun refresh(context: Context) {
        fetchCampaigns(context)
    }

    private fun fetchCampaigns(context: Context) {
        FSPCampaignService.getCampaigns(context) { success, list ->
            if (!success && allCampaigns.isNullOrEmpty()) {
                // Show the error only when nothing has been loaded yet
                allCampaigns = null
                state.postValue(FSPViewState.ERROR)
                return@getCampaigns
            }
            // A failure after an earlier load keeps the loaded list.
            if (success) allCampaigns = list
            // On a failed refresh this re-marks and re-sorts the list already held, so the
            // favorite order is kept.
            markFavoriteAndSort()
            if (allCampaigns.isNullOrEmpty()) state.postValue(FSPViewState.EMPTY) else state.postValue(FSPViewState.LOADED)
            postState()
        }
    }

    private fun markFavoriteAndSort() {
        // Add favorite logic
        allCampaigns?.forEach {
            it.isFavorite = favoriteList.contains(it.id)
        }
        // The key is false for favorites and false sorts before true, so favorites lead; sortedBy
        // is stable, so each group keeps its fetched order.
        allCampaigns = allCampaigns?.sortedBy { it.isFavorite.not() }
    }

    fun onFavorite(campaign: FSPCampaignItem, favorite: Boolean) {
        if (favorite) prefsService.putInFavoriteList(campaign.id, favoriteList)
        else prefsService.removeFromFavoriteList(campaign.id, favoriteList)
    }
}
