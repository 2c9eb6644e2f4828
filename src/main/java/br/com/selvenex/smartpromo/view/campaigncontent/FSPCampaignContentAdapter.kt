/*
 * A base RecyclerView adapter that holds a list of searchable items that can be replaced; update
 * swaps in the new list and rebinds every row, since no diff is computed.
 */
package br.com.selvenex.smartpromo.view.campaigncontent

import androidx.recyclerview.widget.RecyclerView

abstract class FSPCampaignContentAdapter<T: FSPSearchable, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    protected var items: List<T> = emptyList()

    fun update(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
}
