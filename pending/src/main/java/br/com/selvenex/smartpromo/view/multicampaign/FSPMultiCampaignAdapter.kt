/*
 * Recycler adapter that shows each campaign item as a card with a banner image, texts and a
 * favorite button. Binding loads the banner, opens the campaign through the shared instance on a
 * card tap, and hides the location row when it is null or empty. Tapping favorite flips the item's
 * flag in place, redraws the icon and reports the new state to onFavorite.
 */
package br.com.selvenex.smartpromo.view.multicampaign

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspItemCampaignBinding
import br.com.selvenex.smartpromo.shared.FSPSharedSmartPromo
import br.com.selvenex.smartpromo.shared.models.FSPCampaignItem
import br.com.selvenex.smartpromo.util.extensions.fspCurrentColor
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

internal class FSPMultiCampaignAdapter(
    private val activity: Activity,
    var onFavorite: (FSPCampaignItem, Boolean) -> Unit,
): FSPCampaignContentAdapter<FSPCampaignItem, FSPMultiCampaignAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: FspItemCampaignBinding): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder =
        FspItemCampaignBinding
            .inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
            .let(::ViewHolder)

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val campaign = items[position]
        Glide.with(viewHolder.binding.imageView.context)
            .load(campaign.banner)
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(viewHolder.binding.imageView)
        viewHolder.binding.root.setOnClickListener {
            // Only-scan campaigns go through goScan with the consumer's cpf, and all others go
            // through go with the id alone.
            if (campaign.isOnlyScan) {
                // When there is no preset consumer or no cpf, an empty string is passed to goScan.
                val cpf = FSPSharedSmartPromo.getInstance().presetConsumer?.cpf ?: ""
                FSPSharedSmartPromo.getInstance()
                    .goScan(campaign.id, cpf, activity)
            } else {
                FSPSharedSmartPromo
                    .getInstance()
                    .go(campaign.id, activity)
            }
        }
        viewHolder.binding.txtCustomerName.text = campaign.customerName
        viewHolder.binding.txtTitle.text = campaign.title
        viewHolder.binding.txtEndDate.text = campaign.endDate
        // Visibility is set in both branches because a recycled holder may still carry the state
        // of an earlier item.
        if (campaign.location.isNullOrEmpty()) {
            viewHolder.binding.txtLocation.visibility = View.GONE
        } else {
            viewHolder.binding.txtLocation.text = campaign.location
            viewHolder.binding.txtLocation.visibility = View.VISIBLE
        }
        viewHolder.binding.btnFavorite.setOnClickListener {
            // The flag is changed on the item itself, so the new state holds when the same item is
            // bound again.
            campaign.isFavorite = !campaign.isFavorite
            setupFavoriteIcon(campaign, viewHolder)
            onFavorite(campaign, campaign.isFavorite)
        }
        // The tint comes from fspCurrentColor of the activity and is set again on every bind.
        viewHolder.binding.btnFavorite.setColorFilter(activity.fspCurrentColor())
        setupFavoriteIcon(campaign, viewHolder)
    }

    /**
     * Picks the filled icon when the item is a favorite and the other icon when it is not.
     */
    private fun setupFavoriteIcon(campaign: FSPCampaignItem, viewHolder: ViewHolder) = if (campaign.isFavorite) {
        viewHolder.binding.btnFavorite.setImageResource(R.drawable.ic_favorite_filled_24)
    } else {
        viewHolder.binding.btnFavorite.setImageResource(R.drawable.ic_favorite_24)
    }
}
