/*
 * Shows feature cards as list items with a headnote, a title in the count text, a progress bar and
 * an HTML message, and passes the tapped card to onClick. update replaces the whole list and
 * redraws every row. Each bind picks one of two palettes per card, white or colored, which set the
 * card, text and progress colors together.
 */
package br.com.selvenex.smartpromo.view.main

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspItemInfoBinding
import br.com.selvenex.smartpromo.globalColor
import br.com.selvenex.smartpromo.models.FSPFeatureCard
import br.com.selvenex.smartpromo.util.extensions.fromHTML

internal class FSPInfoAdapter(
    private val context: Context,
    private val onClick: ((FSPFeatureCard) -> Unit)
) : RecyclerView.Adapter<FSPInfoAdapter.ViewHolder>() {
    inner class ViewHolder(val binding: FspItemInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * White card with primary text; progress is drawn in globalColor over the white-variant
         * empty line.
         */
        fun setupWhite() {
            binding.root.setCardBackgroundColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.white
                )
            )
            val textColor = ContextCompat.getColor(context, R.color.fsp_text_primary)
            binding.fspTxtTitle.setTextColor(textColor)
            binding.fspTxtCount.setTextColor(textColor)
            binding.fspTxtMessage.setTextColor(textColor)
            // A null globalColor falls back to 0, a fully transparent ARGB color.
            binding.fspProgress.progressColor = globalColor ?: 0
            binding.fspProgress.emptyColor =
                ContextCompat.getColor(
                    context,
                    R.color.fsp_white_progress_empty_line
                )
        }

        /**
         * Inverse palette: the card takes globalColor, and text and progress turn white over the
         * colored-variant empty line.
         */
        fun setupColored() {
            binding.root.setCardBackgroundColor(globalColor ?: 0)
            val textColor = ContextCompat.getColor(context, android.R.color.white)
            binding.fspTxtTitle.setTextColor(textColor)
            binding.fspTxtCount.setTextColor(textColor)
            binding.fspTxtMessage.setTextColor(textColor)
            binding.fspProgress.progressColor = textColor
            binding.fspProgress.emptyColor =
                ContextCompat.getColor(
                    context,
                    R.color.fsp_colored_progress_empty_line
                )
        }
    }

    private var infos = mutableListOf<FSPFeatureCard>()

    fun update(infos: List<FSPFeatureCard>) {
        this.infos.clear()
        this.infos.addAll(infos)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = FspItemInfoBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val info = infos[position]
        viewHolder.binding.fspTxtTitle.text = info.headnote
        viewHolder.binding.fspTxtCount.text = info.title
        viewHolder.binding.fspProgress.progressColor = globalColor ?: 0
        // A null progress is shown as 0.
        viewHolder.binding.fspProgress.setProgress(info.progress ?: 0)
        if (info.colored == true) {
            viewHolder.setupColored()
        } else {
            viewHolder.setupWhite()
        }
        // A null message sets the text to null, which shows as empty.
        viewHolder.binding.fspTxtMessage.text = info.message?.fromHTML()
        // The listener is set again on each bind, so a recycled holder reports the card it now
        // shows.
        viewHolder.binding.root.setOnClickListener {
            onClick(info)
        }
    }

    override fun getItemCount() = infos.size
}
