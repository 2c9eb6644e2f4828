/*
 * Renders each campaign winner as a row with a title, a detail line and two confetti animations,
 * shown only when the winner is the current consumer. Rows read from the inherited items list by
 * position.
 */
package br.com.selvenex.smartpromo.view.winners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspItemWinnerBinding
import br.com.selvenex.smartpromo.models.FSPCampaignWinner
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter

internal class FSPWinnersAdapter : FSPCampaignContentAdapter<FSPCampaignWinner, FSPWinnersAdapter.ViewHolder>() {
    inner class ViewHolder(val binding: FspItemWinnerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = FspItemWinnerBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        /**
         * The animation is assigned once per inflated row rather than on each bind, since recycled
         * holders keep it.
         */
        binding.fspLeftAnim.setAnimation(R.raw.fsp_lottie_confetti)
        binding.fspRightAnim.setAnimation(R.raw.fsp_lottie_confetti)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val winner = items[position]
        viewHolder.binding.fspTxtTitle.text = winner.title
        viewHolder.binding.fspTxtDetail.text = winner.detail
        // Both branches set visibility because holders are recycled: without the else, a reused
        // row would keep the confetti of an earlier winner. INVISIBLE keeps the space, so rows
        // don't shift.
        if (winner.isCurrentConsumer) {
            viewHolder.binding.fspLeftAnim.visibility = View.VISIBLE
            viewHolder.binding.fspRightAnim.visibility = View.VISIBLE
        } else {
            viewHolder.binding.fspLeftAnim.visibility = View.INVISIBLE
            viewHolder.binding.fspRightAnim.visibility = View.INVISIBLE
        }
    }
}
