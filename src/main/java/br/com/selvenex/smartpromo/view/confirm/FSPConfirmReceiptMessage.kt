/*
 * Runs a multi-step receipt confirmation dialog. It passes the receipt data to a view model,
 * listens for the actions that view model emits, and turns each one into either a new page pushed
 * onto one shared FSPMessenger or an edit of the page already on screen. The observer is
 * registered in init and removed when the messenger is dismissed, so after dismissal this object
 * no longer reacts to the view model. Buttons call viewModel.send, and its outcome comes back as
 * ShowLoading, ShowSuccess or ShowError. Caller callbacks run on dismissal, on success, when
 * manual input is opened, or when the user finishes.
 */
package br.com.selvenex.smartpromo.view.confirm

import android.content.res.ColorStateList
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.campaignColor
import br.com.selvenex.smartpromo.databinding.FspViewInputBinding
import br.com.selvenex.smartpromo.databinding.FspViewManualInputWarningBinding
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.util.FSPLottieUtil
import br.com.selvenex.smartpromo.util.extensions.addImage
import br.com.selvenex.smartpromo.util.extensions.dp
import br.com.selvenex.smartpromo.util.extensions.setMargins
import br.com.selvenex.smartpromo.util.extensions.setStyle
import br.com.selvenex.smartpromo.util.extensions.showKeyboard
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessageButton
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem
import br.com.selvenex.smartpromo.view.ui.custom.FSPReceiptView
import com.google.android.material.card.MaterialCardView

/**
 * Only actionDone and activity are required. The other callbacks default to null and are skipped
 * through ?.invoke when absent. receipt and manualInput reach the flow only through viewModel.init
 * in show(), while receiptImageUri is also read directly by createContentCapture.
 */
internal class FSPConfirmReceiptMessage(
        private val receipt: FSPReceipt? = null,
        private val receiptImageUri: Uri? = null,
        private val manualInput: Boolean = false,
        private val actionAfterDismissing: (() -> Unit)? = null,
        private val actionAfterSuccess: (() -> Unit)? = null,
        private val actionOpenManualInput: ((FSPReceipt) -> Unit)? = null,
        private val actionDone: () -> Unit,
        private val activity: FragmentActivity) {

    /**
     * Constructed directly rather than obtained from a provider, so it lives exactly as long as
     * this object.
     */
    private val viewModel = FSPConfirmReceiptViewModel()
    /**
     * Assigned once in startObserve during init; stopObserve must remove this same instance for
     * unregistering to work.
     */
    private lateinit var observerAction: Observer<FSPAction<FSPConfirmReceiptAction>>
    private val messenger = FSPMessenger()
    /**
     * Holds the FSPReceiptView from the latest createContent call, so showConfirmReceipt can
     * refresh the processing page in place instead of pushing a new one.
     */
    private var receiptView: FSPReceiptView? = null
    /**
     * Kept so showLoading can disable typing while a send with a seller is in flight.
     */
    private var sellerEditText: EditText? = null
    /**
     * Last seller text submitted; the error page's retry resends it, and it stays null if the
     * seller page was never used.
     */
    private var seller: String? = null
    private var ignoreActionAfterDismissing = false

    init {
        startObserve()
        // Every dismissal unregisters the observer, so any later view model actions are no longer
        // turned into pages.
        messenger.onDismiss = {
            if (ignoreActionAfterDismissing == false) actionAfterDismissing?.invoke()
            stopObserve()
        }
    }

    private fun startObserve() {
        observerAction = Observer {
            when(val action = it.get()) {
                is FSPConfirmReceiptAction.ShowConfirm -> showConfirmReceipt(action)
                is FSPConfirmReceiptAction.ShowConfirmCapture -> showConfirmCapture(action)
                is FSPConfirmReceiptAction.ShowProcessing -> showProcessing(action)
                is FSPConfirmReceiptAction.ShowLoading -> showLoading()
                is FSPConfirmReceiptAction.ShowSuccess -> showSuccess()
                is FSPConfirmReceiptAction.ShowError -> showError()
                // When get() yields null, nothing is shown.
                null -> {}
            }
        }
        // observeForever ignores lifecycle state, so the observer stays attached until
        // removeObserver runs in onDismiss; until then the view model keeps this object and its
        // activity referenced.
        viewModel.action.observeForever(observerAction)
    }

    private fun stopObserve() {
        viewModel.action.removeObserver(observerAction)
    }

    /**
     * Starts the flow; nothing appears until the view model emits its first action.
     */
    fun show() {
        viewModel.init(
                receipt, receiptImageUri, manualInput, activity
        )
    }

    /**
     * Shows the receipt with a disabled primary button while the data is processed; a later
     * ShowConfirm with isFromProcessing edits this same page rather than pushing another.
     */
    private fun showProcessing(action: FSPConfirmReceiptAction.ShowProcessing) {
        messenger.pushItem(FSPMessengerItem(
                title = activity.getString(R.string.fsp_confirm_receipt_title),
                contents = listOf(
                        createContent(action.receipt, false)
                ),
                btnPrimary = FSPMessageButton(
                        title = activity.getString(R.string.fsp_confirm_receipt_processing_title),
                        enabled = false
                ),
                btnSecondary = FSPMessageButton(title = activity.getString(R.string.fsp_action_cancel))
        )).show(activity)
    }

    private fun showConfirmReceipt(action: FSPConfirmReceiptAction.ShowConfirm) {
        // Edits the buttons of the page already shown through messenger.binding; if binding is
        // null, each ?. call does nothing.
        if (action.isFromProcessing) {
            receiptView?.setup(action.receipt)
            messenger.binding?.fspBtnPrimary?.isEnabled = true
            // With missing data, the primary button becomes Continue, which dismisses without
            // triggering actionAfterDismissing and hands the receipt to the manual input callback.
            if (action.missingData) {
                messenger.binding?.fspBtnPrimary?.text = activity.getText(R.string.fsp_action_continue)
                messenger.binding?.fspBtnPrimary?.setOnClickListener {
                    ignoreActionAfterDismissing = true
                    messenger.dismiss()
                    actionOpenManualInput?.invoke(action.receipt)
                }
            } else {
                messenger.binding?.fspBtnPrimary?.text = activity.getText(R.string.fsp_action_send)
                messenger.binding?.fspBtnPrimary?.setOnClickListener {
                    viewModel.send(null, activity)
                }
                // Without a seller recommendation, the secondary button keeps the Cancel label and
                // behaviour it got in showProcessing.
                if (action.recommendSeller) {
                    messenger.binding?.fspBtnSecondary?.text = activity.getString(R.string.fsp_confirm_receipt_action_inform_seller)
                    messenger.binding?.fspBtnSecondary?.setOnClickListener {
                        showInformSeller {
                            // Coming back from the seller page pushes a fresh confirm page;
                            // createContent runs again and replaces receiptView.
                            showConfirm(true, false, createContent(action.receipt, action.manualInput))
                        }
                    }
                }
            }
        } else {
            // Not coming from processing, so a complete confirm page is pushed.
            showConfirm(action.recommendSeller, false, createContent(action.receipt, action.manualInput))
        }
    }

    private fun showConfirmCapture(action: FSPConfirmReceiptAction.ShowConfirmCapture) {
        showConfirm(action.recommendSeller, true, createContentCapture())
    }

    /**
     * isCapture only changes the secondary button. For example, recommendSeller=false with
     * isCapture=true leaves a page with just Send, while recommendSeller=false with
     * isCapture=false adds Cancel, and recommendSeller=true always adds the seller button.
     */
    private fun showConfirm(recommendSeller: Boolean, isCapture: Boolean, content: View) {
        val messengerItem = FSPMessengerItem(
                title = activity.getString(R.string.fsp_confirm_receipt_title),
                contents = listOf(
                        content
                ),
                btnPrimary = FSPMessageButton(
                        title = activity.getString(R.string.fsp_action_send),
                        onTap = {
                            viewModel.send(null, activity)
                        }
                )
        )
        if (recommendSeller) {
            messengerItem.btnSecondary = FSPMessageButton(
                    title = activity.getString(R.string.fsp_confirm_receipt_action_inform_seller),
                    onTap = {
                        showInformSeller {
                            // Back reuses the same content view and passes recommendSeller as
                            // true, so the seller button appears again on the rebuilt page.
                            showConfirm(true, isCapture, content)
                        }
                    }
            )
        } else if (isCapture == false) {
            messengerItem.btnSecondary = FSPMessageButton(title = activity.getString(R.string.fsp_action_cancel))
        }
        messenger.pushItem(messengerItem).show(activity)
    }

    /**
     * Pushes a page with a single-line seller field. Send stores the text in seller before
     * sending, so the error retry resends it. Back runs actionBack, which rebuilds a confirm page.
     * Unlike the confirm pages, this push is not followed by show(), since it is only reached from
     * a page already on screen.
     */
    private fun showInformSeller(actionBack: () -> Unit) {
        val inputView = FspViewInputBinding.inflate(LayoutInflater.from(activity), null, false)
        val view = inputView.root
        sellerEditText = view.editText
        view.setHint(R.string.fsp_confirm_receipt_inform_seller_hint)
        view.editText?.apply {
            isSingleLine = true
            // A single line plus the Done action keeps Enter from inserting a newline in the
            // seller field.
            imeOptions = EditorInfo.IME_ACTION_DONE
        }
        messenger.pushItem(FSPMessengerItem(
                title = activity.getString(R.string.fsp_confirm_receipt_inform_seller_title),
                contents = arrayListOf(
                        view
                ),
                btnPrimary = FSPMessageButton(
                        title = activity.getString(R.string.fsp_action_send),
                        onTap = {
                            seller = view.text
                            viewModel.send(seller, activity)
                        }
                ),
                btnSecondary = FSPMessageButton(
                        title = activity.getString(R.string.fsp_action_back),
                        onTap = { actionBack() }
                )
        ))

        // Focus and the keyboard request are deferred through FSPAsync.runDelayed, so they run
        // after the push rather than during it.
        FSPAsync.runDelayed {
            view.editText?.requestFocus()
            view.editText?.showKeyboard()
        }
    }

    /**
     * Edits the current page in place: both buttons and the seller field are disabled, so a second
     * send cannot start while one is in flight.
     */
    private fun showLoading() {
        messenger.binding?.fspBtnPrimary?.text = activity.getText(R.string.fsp_confirm_receipt_sending_title)
        messenger.binding?.fspBtnPrimary?.isEnabled = false
        messenger.binding?.fspBtnSecondary?.isEnabled = false
        sellerEditText?.isEnabled = false
    }

    private fun showSuccess() {
        val contents = ArrayList<View>()
        val animView = FSPLottieUtil.createLottie(FSPLottie(
                rawRes = R.raw.fsp_lottie_sent,
                loop = false
        ), activity)
        // Plays the animation at twice its normal speed.
        animView.speed = 2F

        // Pixel size of fsp_margin_2x. The animation gets twice this above it and once below it;
        // for a 16px dimension that means 32px top and 16px bottom.
        val spacing = activity.resources.getDimension(R.dimen.fsp_margin_2x).toInt()
        animView.setMargins(
                top = spacing * 2,
                bottom = spacing
        )
        contents.add(animView)

        val txtMessage = AppCompatTextView(activity)
        txtMessage.setStyle(R.style.FSPText)
        txtMessage.setText(R.string.fsp_confirm_receipt_success_message)
        txtMessage.setTextColor(ContextCompat.getColor(activity, R.color.fsp_text_secondary))
        txtMessage.gravity = Gravity.CENTER
        txtMessage.setMargins(bottom = spacing)
        contents.add(txtMessage)

        // Runs before the success page is pushed, so the caller is notified even if the page is
        // later dismissed without a tap.
        actionAfterSuccess?.invoke()
        messenger.pushItem(
                FSPMessengerItem(
                        title = activity.getString(R.string.fsp_confirm_receipt_success_title),
                        contents = contents,
                        btnPrimary = FSPMessageButton(
                                activity.getString(R.string.fsp_action_i_done),
                                onTap = {
                                    ignoreActionAfterDismissing = true
                                    messenger.dismiss()
                                    actionDone()
                                }
                        ),
                        btnSecondary = FSPMessageButton(
                                activity.getString(R.string.fsp_confirm_receipt_send_more),
                                onTap = { messenger.dismiss() }
                        )
                )
        )
    }

    /**
     * The error page has only a secondary Try again button, which resends with the last seller
     * (null if none was entered).
     */
    private fun showError() {
        messenger.pushItem(FSPMessengerItem(
                title = activity.getString(R.string.fsp_error_generic_title),
                message = activity.getString(R.string.fsp_error_generic),
                btnSecondary = FSPMessageButton(title = activity.getString(R.string.fsp_action_try_again), onTap = { viewModel.send(seller, activity) })
        ))
    }

    /**
     * Each call replaces receiptView, so the view refreshed after processing is always the one
     * built most recently.
     */
    private fun createContent(receipt: FSPReceipt, manualInput: Boolean): View {
        receiptView = FSPReceiptView(activity)
        receiptView?.setup(receipt)
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layout.addView(receiptView)
        // Without a QR code, or for manual input, show the manual input warning instead of the QR code hint
        if (receipt.qrCode.isNullOrEmpty() || manualInput) {
            val binding = FspViewManualInputWarningBinding.inflate(LayoutInflater.from(activity))
            // The warning text comes from FSPConfig.globalConfig; when that config is null, null
            // is passed to setText.
            binding.fspTxtTitle.setText(FSPConfig.globalConfig?.fullManualInputWarningMessage)
            // Without a campaign color, the warning keeps the layout's own colors.
            campaignColor?.let {
                binding.fspColorViewLeft.setBackgroundColor(it)
                binding.fspColorViewRight.setBackgroundColor(it)
                binding.fspIcon.imageTintList = ColorStateList.valueOf(it)
            }
            layout.addView(binding.root)
        } else {
            val txtWarning = AppCompatTextView(activity)
            txtWarning.setStyle(R.style.FSPText)
            // Uses fsp_margin_2x on the left, top and right and fsp_margin at the bottom;
            // createContentCapture applies the same scheme as margins, so both content variants
            // line up.
            txtWarning.setPadding(
                    activity.resources.getDimension(R.dimen.fsp_margin_2x).toInt(),
                    activity.resources.getDimension(R.dimen.fsp_margin_2x).toInt(),
                    activity.resources.getDimension(R.dimen.fsp_margin_2x).toInt(),
                    activity.resources.getDimension(R.dimen.fsp_margin).toInt()
            )
            txtWarning.gravity = Gravity.CENTER
            txtWarning.setText(R.string.fsp_confirm_receipt_qr_code_message)
            txtWarning.addImage("[image]", R.drawable.fsp_qr_code, 20.dp, 20.dp)
            layout.addView(txtWarning)

        }

        return layout
    }

    /**
     * Wraps the captured receipt photo in a rounded, elevated card at full width; adjustViewBounds
     * with WRAP_CONTENT lets the height follow the image's aspect ratio.
     */
    private fun createContentCapture(): View {
        val cardView = MaterialCardView(activity)
        cardView.radius = 8.dp.toFloat()
        cardView.elevation = 4.dp.toFloat()
        cardView.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
        )
        cardView.setMargins(
                activity.resources.getDimension(R.dimen.fsp_margin_2x).toInt(),
                activity.resources.getDimension(R.dimen.fsp_margin_2x).toInt(),
                activity.resources.getDimension(R.dimen.fsp_margin_2x).toInt(),
                activity.resources.getDimension(R.dimen.fsp_margin).toInt()
        )

        val imgView = ImageView(activity)
        imgView.adjustViewBounds = true
        imgView.scaleType = ImageView.ScaleType.CENTER_CROP
        imgView.elevation = 4.dp.toFloat()
        imgView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        imgView.setImageURI(receiptImageUri)
        cardView.addView(imgView)
        return cardView;
    }

}
