package br.com.selvenex.smartpromo.view.awards

import br.com.selvenex.smartpromo.models.FSPStatement
import br.com.selvenex.smartpromo.models.FSPStatementItem
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.view.campaigncontent.FSPFeatureViewModel

class FSPStatementViewModel : FSPFeatureViewModel<FSPStatement>() {

    /**
     * Null when no consumer is loaded or its statements are null.
     */
    override fun getItems(): List<FSPStatement>? {
        return FSPCampaignService.consumer?.statements
    }

    /**
     * The section's items that match the current search; all of them while the query is empty.
     */
    fun filteredSubItems(item: FSPStatement): List<FSPStatementItem> {
        return item.items.filter { matchesSearch(it) }
    }
}
