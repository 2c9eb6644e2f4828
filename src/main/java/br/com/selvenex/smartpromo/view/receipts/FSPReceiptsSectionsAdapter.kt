/*
 * Each receipt section is drawn as a title above its own vertical list, whose rows are the
 * sub-items the activity's view model filters for that section. The section list and each inner
 * list are separate adapters.
 */
package br.com.selvenex.smartpromo.view.receipts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.databinding.FspItemClearSectionBinding
import br.com.selvenex.smartpromo.models.FSPReceiptSection
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter

internal class FSPReceiptsSectionsAdapter(private val activity: FSPReceiptsActivity): FSPCampaignContentAdapter<FSPReceiptSection, FSPReceiptsSectionsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FSPReceiptsSectionsAdapter.ViewHolder {
        val binding = FspItemClearSectionBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = this.items[position]

        viewHolder.binding.apply {
            fspTitle.text = item.title
            // A new layout manager and a new inner adapter are made on every bind. A recycled
            // holder therefore never keeps the rows of the section it showed before.
            fspRecyclerView.layoutManager = LinearLayoutManager(activity)
            fspRecyclerView.adapter = FSPReceiptsAdapter(activity).apply {
                update(activity.viewModel.filteredSubItems(item))
            }
        }
    }

    inner class ViewHolder(val binding: FspItemClearSectionBinding): RecyclerView.ViewHolder(binding.root)

}
