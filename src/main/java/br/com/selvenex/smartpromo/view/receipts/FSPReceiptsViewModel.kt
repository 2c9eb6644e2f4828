package br.com.selvenex.smartpromo.view.receipts

import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.models.FSPReceiptSection
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.view.campaigncontent.FSPFeatureViewModel

class FSPReceiptsViewModel : FSPFeatureViewModel<FSPReceipt>() {

    /**
     * Null when no consumer is loaded or its receipts are null.
     */
    override fun getItems(): List<FSPReceipt>? {
        return FSPCampaignService.consumer?.receipts
    }

    /**
     * The section's receipts that match the current search; all of them while the query is empty.
     */
    fun filteredSubItems(item: FSPReceiptSection): List<FSPReceipt> {
        return item.items.filter { matchesSearch(it) }
    }
}
