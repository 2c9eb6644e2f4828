/*
 * Plugs statements into the shared feature screen by giving the base activity a statement view
 * model and an adapter that renders one section per statement.
 */
package br.com.selvenex.smartpromo.view.awards

import androidx.activity.viewModels

import br.com.selvenex.smartpromo.models.FSPStatement
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.campaigncontent.FSPFeatureActivity

class FSPStatementActivity : FSPFeatureActivity<FSPStatement, FSPStatementAdapter.ViewHolder>() {
    /**
     * viewModels() keeps one instance per activity, which the section adapter reads while binding.
     */
    override val viewModel: FSPStatementViewModel by viewModels()

    override val adapter: FSPCampaignContentAdapter<FSPStatement, FSPStatementAdapter.ViewHolder> by lazy {
        FSPStatementAdapter(this)
    }
}
