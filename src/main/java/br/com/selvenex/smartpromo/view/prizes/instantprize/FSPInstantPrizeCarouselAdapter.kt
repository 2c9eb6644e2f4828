/*
 * Feeds a RecyclerView carousel of instant-prize items, showing each item's image through Glide
 * and its title. update() replaces the list and redraws every row. getItemCount() reports more
 * positions than there are items, and onBindViewHolder maps each position back onto the list with
 * a modulo.
 */
package br.com.selvenex.smartpromo.view.prizes.instantprize

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.databinding.FspItemInstantPrizeCarouselBinding
import br.com.selvenex.smartpromo.models.FSPInstantPrizeItem
import com.bumptech.glide.Glide

class FSPInstantPrizeCarouselAdapter :
    RecyclerView.Adapter<FSPInstantPrizeCarouselAdapter.ViewHolder>() {

    /**
     * Other code reaches this list only through update().
     */
    private var items: MutableList<FSPInstantPrizeItem> = mutableListOf()

    fun update(items: List<FSPInstantPrizeItem>) {
        this.items.clear()
        this.items.addAll(items)
        // Every visible row is rebound, because no finer change is reported.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            FspItemInstantPrizeCarouselBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
        )
    }


    /**
     * With 3 items, position 7 binds items[7 % 3], which is items[1].
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Positions wrap around the item list so the carousel can keep scrolling
        val item = items[position % items.size]

        with(viewHolder.binding) {
            Glide.with(fspImage.context)
                .load(item.image)
                .into(viewHolder.binding.fspImage)

            fspTxtTitle.text = item.title

        }
    }

    override fun getItemCount(): Int {
        // Returning 0 for an empty list keeps onBindViewHolder from running a modulo by zero.
        return if (items.isNullOrEmpty()) {
            0
        } else {
            // Extra positions let the carousel scroll past the last item
            items.size + 100
        }
    }

    inner class ViewHolder(val binding: FspItemInstantPrizeCarouselBinding) :
        RecyclerView.ViewHolder(binding.root)
}
