/*
 * Feeds the generic feature view model with the winners of the campaign held by
 * FSPCampaignService, read on every getItems call rather than stored here.
 */
package br.com.selvenex.smartpromo.view.winners

import br.com.selvenex.smartpromo.models.FSPCampaignWinner
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.view.campaigncontent.FSPFeatureViewModel

internal class FSPWinnersViewModel : FSPFeatureViewModel<FSPCampaignWinner>() {
    /**
     * Null when no campaign is loaded.
     */
    override fun getItems(): List<FSPCampaignWinner>? {
        return FSPCampaignService.campaign?.winners
    }
}
