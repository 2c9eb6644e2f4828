/*
 * Binds a list of image URLs to a RecyclerView, one inflated image item per URL. Each image is
 * loaded with Glide, scaled to fit centered and cross-faded in.
 */
package br.com.selvenex.smartpromo.view.prizes

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.selvenex.smartpromo.databinding.FspItemDetailPrizeImageBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

internal class FSPImagesAdapter(private val images: List<String>) :
    RecyclerView.Adapter<FSPImagesAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: FspItemDetailPrizeImageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {

        /**
         * Passing false lets the RecyclerView attach the item view itself while the parent still
         * supplies layout parameters.
         */
        val binding = FspItemDetailPrizeImageBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // Position is always below images.size, because getItemCount reports that size.
        val url = images[position]

        // An empty URL skips loading and shows no image, clearing what a recycled page held or
        // was still loading.
        if (url.isNotEmpty()) {
            Glide
                .with(viewHolder.binding.fspImageView.context)
                .load(url)
                .fitCenter()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(viewHolder.binding.fspImageView)
        } else {
            Glide.with(viewHolder.binding.fspImageView.context).clear(viewHolder.binding.fspImageView)
        }
    }

    /**
     * An empty list gives no items and no binding calls.
     */
    override fun getItemCount(): Int = images.size
}
