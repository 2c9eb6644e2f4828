package br.com.selvenex.smartpromo.view.ui.custom

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspViewMessengerBinding
import br.com.selvenex.smartpromo.util.FSPLottieUtil
import br.com.selvenex.smartpromo.util.extensions.closeKeyboard
import br.com.selvenex.smartpromo.util.extensions.fromHTML
import br.com.selvenex.smartpromo.util.extensions.hide
import br.com.selvenex.smartpromo.util.extensions.setupStatusBarStyle
import br.com.selvenex.smartpromo.util.extensions.show

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

@Suppress(
    "MemberVisibilityCanBePrivate",
    "unused"
)
/**
 * Bottom sheet that shows one FSPMessengerItem (texts, up to three buttons, a Lottie animation,
 * extra child views) or a loading view in its place; pushItem swaps between the two after the
 * sheet is open. Constructor values are read when the dialog is built, so swipeToClose changed
 * after onCreateDialog does not affect the open sheet.
 */
class FSPMessenger(

    private var item: FSPMessengerItem? = null,
    private val frontView: View? = null,
    private var canClose: Boolean = true,
    private val startLoading: Boolean = false,
    var swipeToClose: Boolean = true,
    var onDismiss: (() -> Unit)? = null

) : BottomSheetDialogFragment() {

    /**
     * Set by show(activity) only when an activity is given; cleared in onDismiss and when the
     * fragment transaction throws.
     */
    private var isShowing = false
    /**
     * Null until setupDialog inflates it, and every use goes through safe calls, so pushItem or
     * setCanClose called earlier only store state that setupItem applies once the views exist.
     */
    var binding: FspViewMessengerBinding? = null

    fun show(activity: FragmentActivity?): FSPMessenger {
        // Repeated calls are ignored until onDismiss (or a failed show) clears the flag, so one
        // instance is never added twice. Without an activity nothing shows and the flag stays
        // clear.
        if (isShowing) return this
        isShowing = activity != null
        if (activity != null) show(activity.supportFragmentManager, "Messenger")
        return this
    }

    /**
     * Updates the close button and cancel flags at once, but not dragging: draggable was fixed in
     * onCreateDialog, so an open sheet made closable still cannot be swiped away.
     */
    fun setCanClose(canClose: Boolean) {
        this.canClose = canClose
        setupClosable()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, which passes the resulting theme to the
        // BottomSheetDialog.
        setStyle(STYLE_NORMAL, R.style.FSPMessengerTheme)
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Computed once per dialog and captured by the callbacks below; e.g. swipeToClose = true
        // with canClose = false gives false, so the sheet stays expanded.
        val draggable = swipeToClose && canClose

        return object : BottomSheetDialog(requireContext(), theme) {
            override fun onAttachedToWindow() {
                super.onAttachedToWindow()
                // Lays the window out edge to edge (the API 30 call or the legacy flags before it)
                // and turns off fitsSystemWindows on the container, so the sheet draws under the
                // system bars.
                window?.apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        setDecorFitsSystemWindows(false)
                    } else {
                        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    }
                    setupStatusBarStyle(false)
                }
                findViewById<View>(com.google.android.material.R.id.container)?.fitsSystemWindows =
                    false
            }
        }.also { dialog ->

            dialog.setOnShowListener {

                // The sheet frame exists only once the dialog is shown, which is why this runs in
                // the show listener rather than at creation.
                val bottomSheet =
                    dialog.findViewById<FrameLayout>(
                        com.google.android.material.R.id.design_bottom_sheet
                    )

                bottomSheet?.apply {

                    background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.fsp_bottom_sheet_background
                    )

                    val behavior = BottomSheetBehavior.from(this)
                    behavior.isDraggable = draggable
                    behavior.isFitToContents = true
                    // Opens fully expanded; with fit-to-contents the expanded height follows the
                    // content.
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.addBottomSheetCallback(object :
                        BottomSheetBehavior.BottomSheetCallback() {

                        // While dragging is off, any slide the behavior still reports is snapped
                        // straight back to expanded.
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            if (!draggable) {
                                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        }

                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Reaching the collapsed state either closes the sheet or, when not
                            // draggable, re-expands it, so no half-open resting state remains.
                            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                                if (draggable) {
                                    dismiss()
                                } else {
                                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                }
                            }
                        }
                    })
                }
            }
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cleared before the callback so onDismiss may show this instance again.
        isShowing = false
        onDismiss?.invoke()
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        // The content is built here instead of in onCreateView; setupItem fills it from the item
        // given to the constructor or stored by an earlier pushItem.
        val binding = FspViewMessengerBinding.inflate(LayoutInflater.from(context))
        this.binding = binding

        frontView?.let { binding.fspFrontContent.addView(it) }
        setupItem()

        if (startLoading) {
            // setupItem has already filled the views; showLoading then sets the item to null and
            // hides them, so they stay hidden until the next pushItem with an item.
            binding.fspContent.visibility = View.INVISIBLE
            showLoading()
        }

        dialog.setContentView(binding.root)
    }

    /**
     * Show loading.
     */
    fun showLoading() = pushItem(null)

    /**
     * Show default error.
     */
    fun showError(tryAgainAction: ((FSPMessenger) -> Unit)? = null) =
        context?.let { pushItem(errorMessageItem(it, tryAgainAction)) } ?: this

    /**
     * Push new item to view.
     */
    fun pushItem(item: FSPMessengerItem?) = apply {
        // Stored before touching the views so an item pushed while binding is null is still shown
        // later by setupDialog.
        this.item = item

        // The content hides first, and only after that animation ends are the views swapped: an
        // item rebuilds and shows the content and hides the loading view; null shows the loading
        // view, leaves the content hidden and closes the keyboard.
        binding?.fspContent?.hide()?.withEndAction {
            if (item != null) {
                binding?.fspLoadingView?.root?.hide()
                setupItem()
                binding?.fspContent?.show()
            } else {
                binding?.fspLoadingView?.root?.show()
                binding?.root?.closeKeyboard()
            }
        }

    }

    private fun setupClosable() {
        // Button visibility, fragment cancelability, back press and outside taps all follow the
        // one canClose flag.
        if (canClose) {
            binding?.fspBtnClose?.show()
            binding?.fspBtnClose?.setOnClickListener { dialog?.dismiss() }
        } else {
            binding?.fspBtnClose?.hide()
        }
        isCancelable = canClose
        dialog?.setCancelable(canClose)
        dialog?.setCanceledOnTouchOutside(canClose)
    }

    private fun setupItem() {
        // Without a context (fragment detached) nothing is set up, not even the close button.
        val context = context ?: return
        // Runs even when item is null, so the close state always matches canClose.
        setupClosable()
        item?.apply {

            // A null title, message or button title hides that view with GONE.
            setupTextViewAndButtons(this.title, binding?.fspTxtTitle)
            setupTextViewAndButtons(this.message, binding?.fspTxtMessage)
            setupTextViewAndButtons(this.btnPrimary?.title, binding?.fspBtnPrimary)
            setupTextViewAndButtons(this.btnSecondary?.title, binding?.fspBtnSecondary)
            setupTextViewAndButtons(this.btnTertiary?.title, binding?.fspBtnTertiary)

            // Removes the Lottie frames that setupLottie tagged and placed in the body; the
            // children container is then cleared wholesale, which drops an after-body animation
            // and the previous item's children.
            binding?.fspBody?.children?.forEach {
                if (it.tag == 1) binding?.fspBody?.removeView(it)
            }
            binding?.fspChildrenContainer?.removeAllViews()

            lottie?.let { setupLottie(it, context) }

            children?.forEach { view ->
                binding?.fspChildrenContainer?.addView(view)
            }

            val horizontalPadding =
                if (childrenNoPadding) 0 else context.resources.getDimensionPixelSize(R.dimen.fsp_margin_horizontal)

            binding?.fspChildrenContainer?.updatePadding(
                left = horizontalPadding,
                right = horizontalPadding
            )

            if (isAlert) {
                val red = ContextCompat.getColor(context, R.color.fsp_red)
                binding?.fspBtnPrimary?.setBackgroundColor(red)
                binding?.fspBtnSecondary?.setTextColor(red)
                binding?.fspBtnTertiary?.setTextColor(red)
            }

            // The placeholder text is set as given, even when null.
            binding?.fspTxtBtnPlaceholder?.text = btnPlaceholder

            // Only the primary button uses the filled style; secondary and tertiary are text-style
            // buttons.
            btnPrimary?.let { setupButton(binding?.fspBtnPrimary, it, false, context) }
            btnSecondary?.let { setupButton(binding?.fspBtnSecondary, it, true, context) }
            btnTertiary?.let { setupButton(binding?.fspBtnTertiary, it, true, context) }
        }
    }

    private fun setupButton(
        button: Button?, data: FSPMessageButton, textStyle: Boolean, context: Context
    ) {

        // INVISIBLE keeps the button's space in the layout, unlike the GONE used for a missing
        // title.
        if (data.hidden) {
            button?.visibility = View.INVISIBLE
            button?.isEnabled = true
        }

        if (data.destructive) {
            val red = ContextCompat.getColor(context, R.color.fsp_red)
            // Only a filled button gets the red background, and the color always goes on the
            // primary button.
            if (!textStyle) binding?.fspBtnPrimary?.setBackgroundColor(red)
        }

        button?.isEnabled = data.enabled

        button?.setOnClickListener {
            // The tap handler receives this messenger; a button with no onTap closes the sheet.
            data.onTap?.invoke(this) ?: dismiss()
        }

    }

    private fun setupLottie(lottie: FSPLottie, context: Context) {
        // Tagged so setupItem can remove it when the item changes
        val frontFrameLayout = FrameLayout(context).apply {
            tag = 1
        }

        val frontAnimationView = FSPLottieUtil.createLottie(lottie, context)

        // The back animation's size is set before its view is created, so createLottie sees the
        // new value.
        lottie.backLottie?.size = 210

        lottie.backLottie?.let {
            val backAnimationView = FSPLottieUtil.createLottie(it, context)
            // Index 0 places the back animation behind the front one in the frame.
            frontFrameLayout.addView(backAnimationView, 0)
        }

        frontFrameLayout.addView(frontAnimationView)

        // afterBody puts the animation below the body in the children container; otherwise it goes
        // first in the body, where the tag marks it for removal.
        if (lottie.afterBody) binding?.fspChildrenContainer?.addView(frontFrameLayout)
        else binding?.fspBody?.addView(frontFrameLayout, 0)
    }

    //region Setup
    private fun setupTextViewAndButtons(
        value: String?,
        textView: TextView?,
        invisibility: Int = View.GONE
    ) {
        if (value != null) {
            textView?.visibility = View.VISIBLE
            // The value is parsed as HTML, so markup in titles and messages is rendered.
            textView?.text = value.fromHTML()
        } else {
            textView?.visibility = invisibility
        }
    }
    //endregion

    companion object {
        /**
         * Generic error item; its try-again button runs tryAgainAction, or closes the sheet when
         * that is null, as setupButton does for any button without onTap.
         */
        fun errorMessageItem(context: Context, tryAgainAction: ((FSPMessenger) -> Unit)? = null) =
            FSPMessengerItem(
                title = context.getString(R.string.fsp_error_generic_title),
                message = context.getString(R.string.fsp_error_generic),
                lottie = FSPLottie(
                    null,
                    R.raw.fsp_lottie_error,
                    null,
                    null,
                    null,
                    true,
                    null,
                    false
                ),
                btnPrimary = FSPMessageButton(context.getString(R.string.fsp_action_try_again), tryAgainAction),
            )
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Exceptions from the fragment transaction are logged and swallowed, not thrown to the
        // caller; the flag is cleared so a later show can try again.
        try {
            super.show(manager, tag)
        } catch (error: Exception) {
            error.printStackTrace()
            isShowing = false
        }
    }

}
