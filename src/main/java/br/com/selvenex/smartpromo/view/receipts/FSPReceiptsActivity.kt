/*
 * Plugs receipt types into the generic feature screen by overriding its viewModel, obtained
 * through viewModels(), and its adapter, built lazily with this activity as the adapter's host.
 */
package br.com.selvenex.smartpromo.view.receipts

import androidx.activity.viewModels

import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.campaigncontent.FSPFeatureActivity

class FSPReceiptsActivity : FSPFeatureActivity<FSPReceipt, FSPReceiptsAdapter.ViewHolder>() {

    override val viewModel: FSPReceiptsViewModel by viewModels()
    override val adapter: FSPCampaignContentAdapter<FSPReceipt, FSPReceiptsAdapter.ViewHolder> by lazy { FSPReceiptsAdapter(this) }

}
