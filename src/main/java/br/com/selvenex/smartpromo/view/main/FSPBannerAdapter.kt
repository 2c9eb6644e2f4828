/*
 * Fills a RecyclerView with banner images, one inflated banner item per string, loading each
 * non-empty string into the item's image view through Glide, center-cropped. The whole list is
 * replaced through update.
 */
package br.com.selvenex.smartpromo.view.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.databinding.FspItemMainBannerBinding
import com.bumptech.glide.Glide

internal class FSPBannerAdapter : RecyclerView.Adapter<FSPBannerAdapter.ViewHolder>() {
    inner class ViewHolder(val binding: FspItemMainBannerBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Starts with one empty entry, so before the first update the list shows one item whose bind
     * loads nothing.
     */
    private var banners = mutableListOf<String>("")

    fun update(banners: List<String>) {
        this.banners.clear()
        this.banners.addAll(banners)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = FspItemMainBannerBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val banner = banners[position]
        // Empty strings skip Glide and leave the image view as it was.
        if (banner.isNotEmpty()) {
            Glide.with(viewHolder.binding.fspBanner.context)
                .load(banner)
                .centerCrop()
                .into(viewHolder.binding.fspBanner)
        }
    }

    override fun getItemCount() = banners.size
}
