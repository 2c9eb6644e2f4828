/*
 * Supplies the feature screen's item list from the current consumer's coupons, and returns null
 * when FSPCampaignService has no consumer.
 */
package br.com.selvenex.smartpromo.view.coupons

import br.com.selvenex.smartpromo.models.FSPGenericItem
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.view.campaigncontent.FSPFeatureViewModel

internal class FSPCouponsViewModel : FSPFeatureViewModel<FSPGenericItem>() {

    override fun getItems(): List<FSPGenericItem>? {
        return FSPCampaignService.consumer?.coupons
    }
}
