/*
 * Renders each statement as a titled section that holds its own nested list. Binding a section
 * builds a fresh item adapter, fills it with the sub-items the activity's view model returns for
 * that statement, and attaches it to the section's inner RecyclerView.
 */
package br.com.selvenex.smartpromo.view.awards

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.selvenex.smartpromo.databinding.FspItemStatementSectionBinding
import br.com.selvenex.smartpromo.models.FSPStatement
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter

class FSPStatementAdapter(
    private val activity: FSPStatementActivity
) : FSPCampaignContentAdapter<FSPStatement, FSPStatementAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: FspItemStatementSectionBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = FspItemStatementSectionBinding.inflate(LayoutInflater.from(viewGroup.context),
            viewGroup, false)
        return ViewHolder(binding = binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = items[position]
        viewHolder.binding.fspTitle.text = item.title
        // Set on every bind because holders are recycled, and a RecyclerView lays out nothing
        // until it has a layout manager.
        viewHolder.binding.fspRecyclerView.layoutManager = LinearLayoutManager(activity)
        // Each section shows its own list of sub-items, filtered by the view model
        val adapter = FSPStatementItemAdapter(activity)
        // Data goes in before the adapter is attached, so the inner list already has its rows at
        // first layout.
        adapter.update(activity.viewModel.filteredSubItems(item))
        viewHolder.binding.fspRecyclerView.adapter = adapter
    }
}
