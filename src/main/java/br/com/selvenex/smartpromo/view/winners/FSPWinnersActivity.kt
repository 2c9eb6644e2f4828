package br.com.selvenex.smartpromo.view.winners

import androidx.activity.viewModels
import br.com.selvenex.smartpromo.models.FSPCampaignWinner
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.campaigncontent.FSPFeatureActivity
import br.com.selvenex.smartpromo.view.winners.FSPWinnersAdapter.ViewHolder

/**
 * The winners screen supplies only its view model and adapter to the shared feature activity.
 */
internal class FSPWinnersActivity : FSPFeatureActivity<FSPCampaignWinner, ViewHolder>() {

    ////////////////////////////////////////////////
    // ViewModel

    private val viewModel: FSPWinnersViewModel by viewModels()

    /**
     * by viewModels() creates the view model on first access and keeps it across configuration
     * changes.
     */
    override fun getViewModel(): FSPWinnersViewModel {
        return viewModel
    }

    ////////////////////////////////////////////////
    // Adapter

    private var adapter: FSPCampaignContentAdapter<FSPCampaignWinner, ViewHolder> = FSPWinnersAdapter()

    override fun getAdapter(): FSPCampaignContentAdapter<FSPCampaignWinner, ViewHolder> {
        return adapter
    }

    /**
     * Later getAdapter calls return the adapter set here.
     */
    fun setAdapter(adapter: FSPCampaignContentAdapter<FSPCampaignWinner, ViewHolder>) {
        this.adapter = adapter
    }
}
