/*
 * Plugs winners into the generic FSPFeatureActivity by overriding its two hooks: a view model
 * created lazily by the viewModels() delegate and scoped to this activity, and a new
 * FSPWinnersAdapter per activity instance.
 */
package br.com.selvenex.smartpromo.view.winners

import androidx.activity.viewModels
import br.com.selvenex.smartpromo.models.FSPCampaignWinner
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.campaigncontent.FSPFeatureActivity
import br.com.selvenex.smartpromo.view.winners.FSPWinnersAdapter.ViewHolder

/**
 * The type arguments must match the adapter's item and holder types so both overrides type-check.
 */
internal class FSPWinnersActivity : FSPFeatureActivity<FSPCampaignWinner, ViewHolder>() {

    ////////////////////////////////////////////////
    // ViewModel

    override val viewModel: FSPWinnersViewModel by viewModels()

    ////////////////////////////////////////////////
    // Adapter

    override var adapter: FSPCampaignContentAdapter<FSPCampaignWinner, ViewHolder> = FSPWinnersAdapter()
}
