/*
 * Binds the generic feature screen to coupons: FSPFeatureActivity is given an FSPCouponsViewModel,
 * obtained through viewModels() so it follows the activity's lifecycle, and an
 * FSPGenericItemsAdapter to render FSPGenericItem entries.
 */
package br.com.selvenex.smartpromo.view.coupons

import androidx.activity.viewModels

import br.com.selvenex.smartpromo.models.FSPGenericItem
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.campaigncontent.FSPFeatureActivity
import br.com.selvenex.smartpromo.view.ui.adapter.FSPGenericItemsAdapter

internal class FSPCouponsActivity : FSPFeatureActivity<FSPGenericItem, FSPGenericItemsAdapter.ViewHolder>() {

    override val viewModel: FSPCouponsViewModel by viewModels()

    override var adapter: FSPCampaignContentAdapter<FSPGenericItem, FSPGenericItemsAdapter.ViewHolder> = FSPGenericItemsAdapter()
}
