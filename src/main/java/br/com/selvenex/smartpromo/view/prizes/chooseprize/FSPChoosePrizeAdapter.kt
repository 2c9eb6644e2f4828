/*
 * Binds each prize to a recycled list row: it loads the image with Glide, fills in the price,
 * title and detail, and marks whether the prize can be chosen. Choosable rows are fully opaque,
 * show the choose label and call the activity's view model when clicked. Other rows are dimmed to
 * 0.4 alpha, show the prize's unavailable message and lose their click listener.
 */
package br.com.selvenex.smartpromo.view.prizes.chooseprize

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspItemChoosePrizeBinding
import br.com.selvenex.smartpromo.globalColor
import br.com.selvenex.smartpromo.models.FSPPrizeItem
import br.com.selvenex.smartpromo.util.extensions.toCurrency
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import com.bumptech.glide.Glide

class FSPChoosePrizeAdapter(private val context: FSPChoosePrizeActivity) :
    FSPCampaignContentAdapter<FSPPrizeItem, FSPChoosePrizeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val binding = FspItemChoosePrizeBinding.inflate(inflater, viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val prize = items[position]

        // Rows are recycled, so an item without an image must cancel the previous item's load
        // and clear the drawable it left.
        if (prize.image.isNullOrEmpty()) {
            Glide.with(context).clear(viewHolder.binding.imageView)
            viewHolder.binding.imageView.setImageDrawable(null)
        } else {
            Glide.with(context).load(prize.image)
                .centerCrop()
                .into(viewHolder.binding.imageView)
        }

        viewHolder.binding.fspTxtPrice.text = prize.price?.toCurrency()

        // The price shows only when it is set and above zero. A price of 0 gets text but stays
        // hidden, and a null price gets no text and is hidden.
        viewHolder.binding.fspTxtPrice.isVisible = if (prize.price == null) {
            false
        } else prize.price!! > 0

        viewHolder.binding.fspTxtTitle.text = prize.title

        viewHolder.binding.fspTxtDetail.text = prize.detail

        // Both branches set the same label color, label text, alphas, enabled state and listener,
        // so a recycled row never keeps values from a prize of the other kind.
        if (prize.canChoose()) {
            // With no global color, the text takes the layout's primary color back.
            viewHolder.binding.fspTxtChoose.setTextColor(
                globalColor ?: ContextCompat.getColor(context, R.color.fsp_color_primary)
            )
            viewHolder.binding.fspTxtChoose.setText(R.string.fsp_choose)
            viewHolder.binding.imageView.alpha = 1.0f
            viewHolder.binding.fspTxtPrice.alpha = 1.0f
            viewHolder.binding.fspTxtTitle.alpha = 1.0f
            viewHolder.binding.fspTxtDetail.alpha = 1.0f
            viewHolder.binding.root.isEnabled = true
            viewHolder.binding.root.setOnClickListener {
                // This is the same call, with the prize and the activity, that the activity's
                // failure handler repeats to retry.
                context.viewModel.choose(prize, context)
            }
        } else {
            viewHolder.binding.fspTxtChoose.setTextColor(
                ContextCompat.getColor(context, R.color.fsp_text_secondary)
            )
            // The prize's own unavailableMessage takes the place of the choose label.
            viewHolder.binding.fspTxtChoose.text = prize.unavailableMessage
            viewHolder.binding.imageView.alpha = 0.4f
            viewHolder.binding.fspTxtPrice.alpha = 0.4f
            viewHolder.binding.fspTxtTitle.alpha = 0.4f
            viewHolder.binding.fspTxtDetail.alpha = 0.4f
            viewHolder.binding.root.isEnabled = false
            // Removing the listener drops the click that still pointed to a prize this row showed
            // before.
            viewHolder.binding.root.setOnClickListener(null)
        }
    }

    inner class ViewHolder(val binding: FspItemChoosePrizeBinding) : RecyclerView.ViewHolder(binding.root)
}
