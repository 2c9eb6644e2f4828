/*
 * Shows prize items in a RecyclerView list for the prizes screen and handles taps on them, either
 * by opening another prizes screen or by showing a detail message. onCreateViewHolder inflates one
 * row binding per holder, and onBindViewHolder passes the item at that position to
 * PrizeViewHolder.bind, which sets the image, texts, dimming, click handler and status icon. Rows
 * are recycled, so bind sets every view property in both branches of each check rather than only
 * in the branch that changes it. The inner holder reads the enclosing activity's viewModel for the
 * displayStatus flag and the detail primary action.
 */
package br.com.selvenex.smartpromo.view.prizes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspItemPrizeBinding
import br.com.selvenex.smartpromo.models.FSPFeatureCard
import br.com.selvenex.smartpromo.models.FSPPrizeItem
import br.com.selvenex.smartpromo.models.FSPrizeStatus
import br.com.selvenex.smartpromo.util.extensions.FSPColor
import br.com.selvenex.smartpromo.util.extensions.fromHTML
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessageButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class FSPPrizeAdapter(val activity: FSPPrizesActivity) :
    FSPCampaignContentAdapter<FSPPrizeItem, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): PrizeViewHolder {
        val binding = FspItemPrizeBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return PrizeViewHolder(binding)
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val prize = items[position]
        // onCreateViewHolder only creates PrizeViewHolder, so this check passes for every row this
        // adapter builds.
        if (viewHolder is PrizeViewHolder) {
            viewHolder.bind(prize)
        }
    }

    inner class PrizeViewHolder(
        val binding: FspItemPrizeBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(prize: FSPPrizeItem) {

            val imageBaseUrl = prize.images?.firstOrNull()
            // Only the first image is used. A null list, an empty list or an empty first entry
            // hides the container and clears the drawable, so a recycled row never keeps the
            // previous prize's picture.
            if (imageBaseUrl.isNullOrEmpty()) {
                binding.fspImageView.setImageDrawable(null)
                binding.fspContainerImageView.visibility = View.GONE
            } else {
                binding.fspContainerImageView.visibility = View.VISIBLE
                Glide.with(activity)
                    .load(imageBaseUrl)
                    .fitCenter()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.fspImageView)
            }

            if (prize.headnote != null) {
                binding.fspTxtHeadnote.text = prize.headnote
                binding.fspTxtHeadnote.visibility = View.VISIBLE
            } else {
                binding.fspTxtHeadnote.visibility = View.GONE
            }

            binding.fspTxtTitle.text = prize.title
            // The detail is rendered from HTML markup, and a null detail leaves the text view
            // empty.
            binding.fspTxtDetail.text = prize.detail?.fromHTML()

            // UNAVAILABLE prizes are dimmed to 40% opacity and get no click handler. Every other
            // status restores full opacity and reattaches the listener, which undoes any dimming
            // left on a recycled row.
            if (prize.status == FSPrizeStatus.UNAVAILABLE) {
                binding.fspImageView.alpha = 0.4f
                binding.fspTxtTitle.alpha = 0.4f
                binding.fspTxtDetail.alpha = 0.4f
                binding.root.isEnabled = false
                binding.root.setOnClickListener(null)
            } else {
                binding.fspImageView.alpha = 1f
                binding.fspTxtTitle.alpha = 1f
                binding.fspTxtDetail.alpha = 1f
                binding.root.isEnabled = true
                binding.root.setOnClickListener { onClick(prize) }
            }

            // The icon shows only when displayStatus is on and the status is one of the four
            // listed here. Any other status, UNAVAILABLE included, makes the icon INVISIBLE, so
            // its layout space is kept.
            if (activity.viewModel.displayStatus) {
                binding.fspIconView.visibility = View.VISIBLE
                binding.fspIconBackgroundView.background = FSPColor.coloredBackground()
                when (prize.status) {
                    FSPrizeStatus.CHOOSE -> {
                        binding.fspIconView.setImageResource(R.drawable.fsp_ic_chevron_right)
                    }
                    FSPrizeStatus.CHOSEN -> {
                        binding.fspIconView.setImageResource(R.drawable.fsp_ic_trash)
                    }
                    FSPrizeStatus.WAITING -> {
                        binding.fspIconView.setImageResource(R.drawable.fsp_ic_clock)
                    }
                    FSPrizeStatus.DONE -> {
                        binding.fspIconView.setImageResource(R.drawable.fsp_ic_simple_checkmark)
                    }
                    else -> {
                        binding.fspIconView.visibility = View.INVISIBLE
                    }
                }
            } else {
                binding.fspIconView.visibility = View.INVISIBLE
            }

            // The background copies the icon's final visibility, so it is visible exactly when the
            // icon is.
            binding.fspIconBackgroundView.visibility = binding.fspIconView.visibility
        }

        private fun onClick(prize: FSPPrizeItem) {
            // A CHOOSE prize with an id opens a new prizes screen with a CHOOSE feature card,
            // using empty strings in place of a null title or detail. A CHOOSE prize without an id
            // falls through to the details check. A prize with neither an id nor details does
            // nothing when tapped.
            if (prize.id != null && prize.status == FSPrizeStatus.CHOOSE) {
                val featureCard = FSPFeatureCard(
                    image = "",
                    headnote = null,
                    title = prize.title ?: "",
                    message = prize.detail ?: "",
                    type = FSPFeatureCard.Type.CHOOSE
                )
                activity.startActivity(FSPPrizesActivity.init(activity, featureCard, prize.id))
            } else if (prize.details != null) {
                val prizeDetailsMessage =
                    FSPPrizeDetailMessage(prize, prize.details, activity)

                // The message gets a primary button only when the details define one. Tapping it
                // dismisses the message, then passes the group selected in the message at that
                // moment to the view model. The button is destructive only when removable is
                // exactly true, so a null value counts as false.
                if (prize.details.primaryAction != null) {
                    prizeDetailsMessage.primaryAction =
                        FSPMessageButton(
                            prize.details.primaryAction,
                            {
                                it.dismiss()
                                activity.viewModel.detailPrimaryAction(
                                    prize,
                                    prizeDetailsMessage.selectedGroup(),
                                    activity
                                )
                            }, destructive = prize.details.removable == true
                        )
                }

                prizeDetailsMessage.show()
            }
        }
    }
}
