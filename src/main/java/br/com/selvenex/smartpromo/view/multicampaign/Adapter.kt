/*
 * Binds campaign items into list rows: each row shows a banner loaded with Glide, text fields and
 * a favorite button. Tapping a row sets the shared currentColor from the campaign's color string.
 * It then passes the campaign id to the companion SmartPromo of FSPMultiCampaignActivity, calling
 * scan or go depending on isOnlyScan. The favorite button flips the item's own isFavorite flag
 * before calling onFavorite, so the item and the callback get the same new value.
 */
package br.com.selvenex.smartpromo.view.multicampaign

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspItemCampaignBinding
import br.com.selvenex.smartpromo.globalColor
import br.com.selvenex.smartpromo.models.FSPCampaignItem
import br.com.selvenex.smartpromo.currentColor
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class Adapter(
    private val activity: Activity,
    var onFavorite: (campaign: FSPCampaignItem, isFav: Boolean) -> Unit,
) : FSPCampaignContentAdapter<FSPCampaignItem, Adapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = FspItemCampaignBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val campaign = items[position]

        Glide.with(viewHolder.binding.imageView.context)
            .load(campaign.banner)
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(viewHolder.binding.imageView)
        viewHolder.binding.root.setOnClickListener {
            try {
                // A color string that fails to parse is only logged, so currentColor keeps its
                // earlier value and navigation still goes ahead.
                currentColor = Color.parseColor(campaign.color)
            } catch (e: Exception) {
                FSPLog.e("Failure on parse color", e)
            }
            if (campaign.isOnlyScan) {
                // Reads the companion's field: the instance given to FSPMultiCampaignActivity.init,
                // or a new one when the activity was restored without it.
                FSPMultiCampaignActivity.smartPromo.scan(
                    campaign.id,
                    null,
                    activity
                )
            } else {
                FSPMultiCampaignActivity.smartPromo.go(
                    campaign.id,
                    activity
                )
            }
        }
        viewHolder.binding.txtCustomerName.text = campaign.customerName
        viewHolder.binding.txtTitle.text = campaign.title
        viewHolder.binding.txtEndDate.text = campaign.endDate
        // Both branches set visibility because rows are recycled, and a row that last showed a
        // location must hide it again.
        if (campaign.location.isNullOrEmpty()) {
            viewHolder.binding.txtLocation.visibility = View.GONE
        } else {
            viewHolder.binding.txtLocation.text = campaign.location
            viewHolder.binding.txtLocation.visibility = View.VISIBLE
        }


        // This is a local function, so it captures this bind's campaign and holder, and the click
        // listener below reuses it after a toggle.
        fun setupFavoriteIcon() {
            if (campaign.isFavorite) {
                viewHolder.binding.btnFavorite.setImageResource(R.drawable.ic_favorite_filled_24)
            } else {
                viewHolder.binding.btnFavorite.setImageResource(R.drawable.ic_favorite_24)
            }
        }
        viewHolder.binding.btnFavorite.setOnClickListener {
            // The item object is changed in place, so the new state is still shown when this
            // position is bound again.
            campaign.isFavorite = !campaign.isFavorite
            setupFavoriteIcon()
            onFavorite(campaign, campaign.isFavorite)
        }
        globalColor?.let {
            viewHolder.binding.btnFavorite.setColorFilter(it)
        }
        // This runs on every bind so a recycled row shows this campaign's favorite state, not the
        // previous campaign's.
        setupFavoriteIcon()
    }

    inner class ViewHolder(val binding: FspItemCampaignBinding) :
        RecyclerView.ViewHolder(binding.root)
}
