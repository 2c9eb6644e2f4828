/*
 * Shows feature cards in a RecyclerView, each card placed in a shared container with one of two
 * inner layouts. `update` replaces the list. `getItemViewType` picks the layout from a card's
 * position and the list size. `onCreateViewHolder` inflates the matching layout and sets its
 * height. `onBindViewHolder` then fills the inner layout with text, colours, a progress bar or an
 * icon, the image and the click handler.
 */
package br.com.selvenex.smartpromo.view.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.campaignColor
import br.com.selvenex.smartpromo.databinding.FspItemHomeCardBinding
import br.com.selvenex.smartpromo.databinding.FspViewHomeCardContainerBinding
import br.com.selvenex.smartpromo.models.FSPFeatureCard
import br.com.selvenex.smartpromo.util.extensions.FSPColor
import br.com.selvenex.smartpromo.util.extensions.fromHTML
import br.com.selvenex.smartpromo.util.extensions.dp
import br.com.selvenex.smartpromo.util.extensions.setImageUrl

class FSPHomeCardAdapter(
    private val context: Context,
    private val onClick: (FSPFeatureCard) -> Unit
) : RecyclerView.Adapter<FSPHomeCardAdapter.ViewHolder>() {

    /**
     * The ordinals of these constants are the integer view types passed between `getItemViewType`
     * and `onCreateViewHolder`.
     */
    enum class ViewType {
        DEFAULT,
        EXPANDED
    }

    private var cards: MutableList<FSPFeatureCard> = mutableListOf()

    inner class ViewHolder(
        val binding: FspViewHomeCardContainerBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * The cards are copied into the adapter's own list. A full refresh is needed because the last
     * card's type depends on whether the total count is even, so adding or removing one card can
     * change another card's layout.
     */
    fun update(cards: List<FSPFeatureCard>) {
        this.cards.clear()
        this.cards.addAll(cards)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val binding = FspViewHomeCardContainerBinding.inflate(inflater, viewGroup, false)

        when (viewType) {
            ViewType.DEFAULT.ordinal -> {
                inflater.inflate(R.layout.fsp_item_home_card, binding.fspContainer, true)
                // The branch must set the container height before the image height is copied from
                // it below.
                binding.fspContainer.layoutParams.height = 160.dp
            }
            ViewType.EXPANDED.ordinal -> {
                inflater.inflate(R.layout.fsp_item_home_card_expanded, binding.fspContainer, true)
                binding.fspContainer.layoutParams.height = 125.dp
            }
        }
        
        val layoutParams = binding.fspCardImageView.layoutParams
        layoutParams.height = binding.fspContainer.layoutParams.height

        return ViewHolder(binding)
    }

    /**
     * Sempre o primeiro card fica expandido.
     * O último card também permanece expandido quando o total de cards for par e não tiver nada embaixo.
     */
    override fun getItemViewType(position: Int): Int {
        // With 4 cards, positions 0 and 3 are expanded and 1 and 2 are default. With 5 cards, only
        // position 0 is expanded. With 2 cards, both are expanded.
        val isLastCardAndMustFill = cards.size % 2 == 0 && position == cards.size - 1
        return when {
            position == 0 || isLastCardAndMustFill -> ViewType.EXPANDED.ordinal
            else -> ViewType.DEFAULT.ordinal
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val card = cards[position]

        val whiteColor = ContextCompat.getColor(context, R.color.white)
        val textPrimaryColor = ContextCompat.getColor(context, R.color.fsp_text_primary)
        val textSecondaryColor = ContextCompat.getColor(context, R.color.fsp_text_secondary)

        // Child 0 is the layout attached in `onCreateViewHolder`. Both layouts are bound with
        // `FspItemHomeCardBinding`, so the expanded layout must contain views with the same ids.
        val contentView = viewHolder.binding.fspContainer.getChildAt(0)
        val itemBinding = FspItemHomeCardBinding.bind(contentView)

        itemBinding.fspTitle.text = card.headnote
        itemBinding.fspInfo.text = card.title
        itemBinding.fspMessage.text = card.message?.fromHTML()

        if (card.colored) {
            viewHolder.binding.fspBackground.background = FSPColor.coloredBackground()
            itemBinding.fspTitle.setTextColor(whiteColor)
            itemBinding.fspInfo.setTextColor(whiteColor)
            itemBinding.fspMessage.setTextColor(whiteColor)
            itemBinding.fspProgress.progressColor = whiteColor
        } else {
            viewHolder.binding.fspBackground.background = FSPColor.whiteBackground()
            itemBinding.fspTitle.setTextColor(textPrimaryColor)
            itemBinding.fspInfo.setTextColor(campaignColor ?: 0)
            itemBinding.fspMessage.setTextColor(textSecondaryColor)
            itemBinding.fspProgress.progressColor = campaignColor ?: 0
        }

        // Both views are hidden first because recycled holders may still show them from an earlier
        // card. A progress value takes precedence over the icon.
        itemBinding.fspProgress.visibility = View.GONE
        itemBinding.fspIcon.visibility = View.GONE
        if (card.progress != null) {
            itemBinding.fspProgress.visibility = View.VISIBLE
            itemBinding.fspProgress.setProgress(card.progress!!)
        } else if (card.showIcon && card.type != null) {
            itemBinding.fspIcon.visibility = View.VISIBLE
            itemBinding.fspIcon.setImageResource(card.type!!.getIcon())
        }

        viewHolder.binding.fspCardImageView.setImageUrl(card.image)

        // Cards without a type are disabled, so the listener set below does not fire for them.
        viewHolder.binding.fspCard.isEnabled = card.type != null
        viewHolder.binding.fspCard.setOnClickListener {
            onClick(card)
        }
    }

    override fun getItemCount() = cards.count()
}
