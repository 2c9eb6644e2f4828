/*
 * Renders each receipt as a list row and, when a row is tapped, opens a messenger dialog with that
 * receipt's details. onBindViewHolder fills the row's text, strike-through and status color from
 * the receipt, then sets a click listener that calls showReceipt. showReceipt assembles a dialog
 * item from a message text view and a receipt view. It adds a button to view the image or link
 * when either exists, and a button to copy the access key when one is present. It then warms
 * Glide's cache for the image and shows the dialog on the activity passed to the constructor.
 */
package br.com.selvenex.smartpromo.view.receipts

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspItemReceiptBinding
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.models.FSPReceiptStatus
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.util.extensions.dateStringBR
import br.com.selvenex.smartpromo.util.extensions.dp
import br.com.selvenex.smartpromo.util.extensions.setMargins
import br.com.selvenex.smartpromo.util.extensions.setStyle
import br.com.selvenex.smartpromo.util.extensions.toCurrency
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.ui.activity.FSPImageViewerActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessageButton
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem
import br.com.selvenex.smartpromo.view.ui.custom.FSPReceiptView

import com.bumptech.glide.Glide

/**
 * The activity is used to resolve strings and colors, get the clipboard service, start other
 * activities and show the dialog.
 */
class FSPReceiptsAdapter(private val activity: FragmentActivity) : FSPCampaignContentAdapter<FSPReceipt, FSPReceiptsAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: FspItemReceiptBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = FspItemReceiptBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // items comes from the base adapter, so position must be within its bounds.
        val receipt = items[position]

        with(viewHolder.binding) {

            fspTxtStoreName.text = receipt.storeName
            // A null date gives null text, which leaves the field empty.
            fspTxtDate.text = receipt.date?.dateStringBR()

            // Null, zero and negative amounts all show an en dash instead of a currency string;
            // for example 0.0 shows the dash, while 12.5 goes through toCurrency.
            val amount = receipt.amount ?: 0.0

            if(amount > 0) {
                fspTxtAmount.text = amount.toCurrency()
            } else {
                fspTxtAmount.text = "\u2013"
            }

            fspTxtNumber.text = activity.getString(R.string.fsp_receipt_number_format, receipt.number)
            fspTxtStatus.text = receipt.statusMessage

            // Deleted receipts are shown struck through
            if(receipt.status == FSPReceiptStatus.DELETED) {
                fspTxtStoreName.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                fspTxtDate.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                fspTxtAmount.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                fspTxtNumber.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            } else {
                // Flags are reset on every bind because view holders are recycled; otherwise a row
                // reused after showing a deleted receipt would keep its strike-through.
                fspTxtStoreName.paintFlags = Paint.ANTI_ALIAS_FLAG
                fspTxtDate.paintFlags = Paint.ANTI_ALIAS_FLAG
                fspTxtAmount.paintFlags = Paint.ANTI_ALIAS_FLAG
                fspTxtNumber.paintFlags = Paint.ANTI_ALIAS_FLAG
            }

            // This when is exhaustive over the enum plus null, so a new status constant forces a
            // color choice here. Pending states and a missing status share the secondary text
            // color.
            val colorRes = when (receipt.status) {
                FSPReceiptStatus.PROCESSING,
                FSPReceiptStatus.ANALYZING -> R.color.fsp_text_secondary
                FSPReceiptStatus.ACCEPTED -> R.color.fsp_green
                FSPReceiptStatus.REJECTED -> R.color.fsp_red
                FSPReceiptStatus.DELETED -> R.color.fsp_light_gray
                null -> R.color.fsp_text_secondary
            }

            // The same resolved color goes to both the side strip and the status text, so the two
            // stay matched.
            val color = ContextCompat.getColor(root.context, colorRes)
            fspColorView.setBackgroundColor(color)
            fspTxtStatus.setTextColor(color)

            // The listener captures the receipt from this bind, and rebinding replaces it, so a
            // recycled row opens its current item.
            root.setOnClickListener {
                showReceipt(receipt)
            }
        }
    }

    private fun showReceipt(receipt: FSPReceipt) {

        // The status message is the dialog title, and the children are ordered with the message
        // text above the receipt view.
        val messengerItem = FSPMessengerItem(title = receipt.statusMessage)
        val receiptView = FSPReceiptView(activity).apply {
            setMargins(top = 24.dp)
            setup(receipt)
        }
        val txtMessage = AppCompatTextView(activity).apply {
            setStyle(R.style.FSPText)
            setPadding(0, 16.dp, 0, 24.dp)
            setTextColor(ContextCompat.getColor(activity, R.color.fsp_text_secondary))
            gravity = Gravity.CENTER
            text = receipt.message
        }

        messengerItem.children = listOf(txtMessage, receiptView)

        // If there is no url but the QR code starts with http (any case), the QR code is copied
        // into url. This changes the receipt object itself, so later taps and the checks below see
        // the copied value.
        if(receipt.url == null && receipt.qrCode?.lowercase()?.startsWith("http") == true) {
            receipt.url = receipt.qrCode
        }

        // The view button is added when imageUrl or url is non-empty. Inside it, the image wins,
        // and the url is used only when there is no image.
        if(!(receipt.imageUrl.isNullOrEmpty() && receipt.url.isNullOrEmpty())) {
            messengerItem.btnPrimary = FSPMessageButton(activity.getString(R.string.fsp_see_receipt), { messenger ->
                messenger.dismiss()
                val imageUrl = receipt.imageUrl
                if(!imageUrl.isNullOrEmpty()) {
                    activity.startActivity(FSPImageViewerActivity.init(activity, imageUrl))
                } else if(!receipt.url.isNullOrEmpty()) {
                    try {
                        // Starting a view intent can throw, for example when no app handles the
                        // link. The failure is only logged, and the dialog has already been
                        // dismissed by then.
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(receipt.url)))
                    } catch (ex: Exception) {
                        FSPLog.e("Failed on open receipt url", ex)
                    }
                }
            })
        }

        if(!receipt.accessKey.isNullOrEmpty()) {
            // This callback copies the key as plain text under a fixed label and does not dismiss
            // the dialog.
            messengerItem.btnSecondary = FSPMessageButton(activity.getString(R.string.fsp_copy_receipt), {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Access Key", receipt.accessKey)
                clipboard.setPrimaryClip(clip)
            })
        }

        // Preloading lets the image viewer show the picture sooner if the view button is tapped.
        if (receipt.imageUrl != null) {
            Glide.with(activity)
                .load(receipt.imageUrl)
                .preload()
        }

        // The dialog is shown only after both optional buttons have been set on the item.
        FSPMessenger(messengerItem).show(activity)
    }
}
