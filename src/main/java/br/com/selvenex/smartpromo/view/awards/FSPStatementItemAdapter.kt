/*
 * Renders one statement entry as a row with a title, an optional detail and an info text. The info
 * text is red when the entry is negative and green otherwise.
 */
package br.com.selvenex.smartpromo.view.awards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspItemStatementItemBinding
import br.com.selvenex.smartpromo.models.FSPStatementItem
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter

class FSPStatementItemAdapter(
    private val activity: FragmentActivity
) : FSPCampaignContentAdapter<FSPStatementItem, FSPStatementItemAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: FspItemStatementItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = FspItemStatementItemBinding.inflate(LayoutInflater.from(viewGroup.context),
            viewGroup, false)
        return ViewHolder(binding = binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = items[position]
        viewHolder.binding.fspTitle.text = item.title
        viewHolder.binding.fspDetail.text = item.detail
        viewHolder.binding.fspInfo.text = item.info
        // Set on every bind, since a recycled row would otherwise keep the previous item's colour.
        viewHolder.binding.fspInfo.setTextColor(ContextCompat.getColor(activity, if (item.negative) R.color.fsp_red else R.color.fsp_green))
        // Null and empty detail both give GONE, so the row takes no space for it: null yields null
        // == true, which is false.
        viewHolder.binding.fspDetail.visibility = if (item.detail?.isNotEmpty() == true) View.VISIBLE else View.GONE
    }
}
