/*
 * Binds FSPGenericItem entries into inflated FspItemGenericBinding rows, writing each item's title
 * and detail, and then reshapes the row's root view. Ticket items get rounded corners with a
 * semicircular notch cut into both side edges. Other items get back the shape stored in their
 * holder.
 */
package br.com.selvenex.smartpromo.view.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.databinding.FspItemGenericBinding
import br.com.selvenex.smartpromo.models.FSPGenericItem
import br.com.selvenex.smartpromo.util.extensions.dp
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import com.google.android.material.bottomappbar.BottomAppBarTopEdgeTreatment
import com.google.android.material.shape.ShapeAppearanceModel

class FSPGenericItemsAdapter : FSPCampaignContentAdapter<FSPGenericItem, FSPGenericItemsAdapter.ViewHolder>() {

    /**
     * A single treatment instance is reused for the left and right edge of every ticket shape.
     * With all three constructor values at zero and fabDiameter 48, each edge gets a 48 px
     * semicircular cutout centred on it, with no added margin, rounding or offset.
     */
    private val edgeTreatment = BottomAppBarTopEdgeTreatment(0f, 0f ,0f).apply {
        fabDiameter = 48f
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = FspItemGenericBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val coupon = items[position]
        viewHolder.binding.apply {
            fspTxtTitle.text = coupon.title
            fspTxtDetail.text = coupon.detail
        }

        // Ticket rows get the notched shape; other rows get back the shape their root was
        // inflated with, as a recycled ticket row would keep its notches.
        if (coupon.isTicket) {
            viewHolder.binding.root.apply {
                // A new model is built on every bind of a ticket row: 12.dp on all four corners,
                // plus the shared notch treatment on both sides.
                shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(12.dp.toFloat())
                    .setLeftEdge(edgeTreatment)
                    .setRightEdge(edgeTreatment)
                    .build()
            }
        } else {
            viewHolder.binding.root.shapeAppearanceModel = viewHolder.plainShape
        }
    }

    inner class ViewHolder(val binding: FspItemGenericBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Read once when the holder is created, right after inflation and before any bind. It
         * therefore holds the layout's own shape rather than a ticket shape left by an earlier
         * bind.
         */
        val plainShape: ShapeAppearanceModel = binding.root.shapeAppearanceModel
    }
}
