/*
 * Feeds instant prize items to a carousel as image and title cards. Each call to update replaces
 * the whole list, and positions past the end map back onto the list, so the carousel can keep
 * scrolling forward through the items.
 */
package br.com.selvenex.smartpromo.view.instantprize

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.selvenex.smartpromo.databinding.FspItemInstantPrizeCarouselBinding
import br.com.selvenex.smartpromo.models.FSPInstantPrizeItem

import com.bumptech.glide.Glide

internal class FSPInstantPrizeCarouselAdapter : RecyclerView.Adapter<FSPInstantPrizeCarouselAdapter.ViewHolder>() {

    private val items = mutableListOf<FSPInstantPrizeItem>()

    fun update(items: List<FSPInstantPrizeItem>) {
        this.items.clear()
        this.items.addAll(items)
        // The whole list is replaced, so every bound view is refreshed rather than only the
        // changed rows.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = FspItemInstantPrizeCarouselBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Positions past the end wrap around to repeat the items
        val item = items[position % items.size]
        Glide.with(viewHolder.binding.fspImage.context)
            .load(item.image)
            .into(viewHolder.binding.fspImage)

        viewHolder.binding.fspTxtTitle.text = item.title
    }

    override fun getItemCount(): Int {
        if (items.isEmpty()) return 0
        // One hundred extra positions let the carousel scroll past the last item: with 3 items the
        // count is 103, and position 101 binds item 101 % 3 = 2. An empty list returns 0, so
        // onBindViewHolder never computes a modulo by zero.
        return (items.size + 100)
    }

    inner class ViewHolder(val binding: FspItemInstantPrizeCarouselBinding) :
        RecyclerView.ViewHolder(binding.root)
}
