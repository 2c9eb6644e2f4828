/*
 * Shows a prompt item as a Material bottom sheet and styles it. setupDialog inflates FSPPromptView
 * and renders promptItem into it, while onCreateDialog returns a dialog whose show listener sets
 * the inset rounded background and captures the BottomSheetBehavior. Taps come back through onTap,
 * and closability is applied to the fragment, dialog, behavior and view together. Before the view
 * exists, showLoading is deferred and other calls are skipped by their null-safe calls.
 */
package br.com.selvenex.smartpromo.view.ui.prompt

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.RoundedCorner
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentManager

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspViewPromptBinding
import br.com.selvenex.smartpromo.util.extensions.openURL
import br.com.selvenex.smartpromo.util.extensions.setupStatusBarStyle

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FSPPromptDialog (private var onDismiss: (() -> Unit)? = null)  : BottomSheetDialogFragment() {

    var promptItem: FSPPromptItem? = null

    private var promptView: FSPPromptView? = null
    private var behavior: BottomSheetBehavior<*>? = null

    /**
     * Reads the root view's laid-out dimensions, so it is 0 by 0 before setupDialog runs or before
     * layout.
     */
    val size: Size
        get() {
            val root = promptView?.binding?.root
            val width = root?.width ?: 0
            val height = root?.height ?: 0
            return Size(width, height)
        }

    var inputDidUpdate: (() -> Unit)? = null

    /**
     * Set when showLoading arrives before promptView exists; setupDialog applies it once, then
     * clears it.
     */
    private var loadingWhenInit = false

    fun setupCurrentItem(animated: Boolean) {

        // With no item there is nothing to render, so the sheet dismisses itself instead.
        val item = promptItem ?: return dismiss()

        promptView?.inputDidUpdate = inputDidUpdate
        promptView?.setup(item, animated)

        // Each item's prompt decides closability, so switching items can lock or unlock the sheet.
        setClosable(item.prompt.closable)
    }

    fun setClosable(closable: Boolean) {
        // Behavior is still null until the sheet is shown, which is why the show listener copies
        // isCancelable into isDraggable.
        isCancelable = closable
        behavior?.isDraggable = closable
        dialog?.setCancelable(closable)
        dialog?.setCanceledOnTouchOutside(closable)
        promptView?.setClosable(closable)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FSPMessengerTheme)
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        val binding = FspViewPromptBinding.inflate(LayoutInflater.from(context))
        promptView = FSPPromptView(binding, this::onTap)

        binding.fspBtnClose.setOnClickListener { dialog.dismiss() }

        // promptView must exist before this call; the first render is not animated, whereas
        // coordinator updates pass true.
        setupCurrentItem(false)

        binding.root.interceptTouchEvent = false

        dialog.setContentView(binding.root)

        if (loadingWhenInit) {
            promptView?.showLoading()
            loadingWhenInit = false
        }
    }

    private fun onTap(action: String?) {
        // An action whose lowercase form starts with "http" goes to openURL, any other non-null
        // action goes to the item's onTap, and a null action dismisses the sheet.
        if (action?.lowercase()?.startsWith("http") == true) {
            action.openURL(requireContext())
        } else if (action != null) {
            promptItem?.onTap?.invoke(action)
        } else {
            dismiss()
        }
    }

    fun showLoading() {
        if (promptView == null) {
            loadingWhenInit = true
        } else {
            promptView?.showLoading()
        }
    }

    fun setButtonEnabled(action: String, enabled: Boolean) {
        promptView?.setButtonEnabled(action, enabled)
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Subclassed so edge-to-edge setup runs once the window is attached; with decor and
        // container not fitting system windows, the sheet can extend behind the system bars.
        val bottomSheetDialog = object : BottomSheetDialog(requireContext(), theme) {
            override fun onAttachedToWindow() {
                super.onAttachedToWindow()
                window?.also {
                    WindowCompat.setDecorFitsSystemWindows(it, false)
                    it.setupStatusBarStyle(false)
                }

                this.findViewById<View>(com.google.android.material.R.id.container)?.fitsSystemWindows =
                    false
            }
        }

        // The sheet view exists only once shown, so styling and behavior happen here; if it is
        // missing, nothing is styled and behavior stays null.
        bottomSheetDialog.setOnShowListener {
            val bottomSheet =
                bottomSheetDialog
                    .findViewById<FrameLayout?>(com.google.android.material.R.id.design_bottom_sheet)
                    ?: return@setOnShowListener

            bottomSheet.background = background()
            // Initialize the BottomSheetBehavior
            behavior = BottomSheetBehavior.from(bottomSheet).apply {
                isDraggable = isCancelable
                isFitToContents = true
                state = BottomSheetBehavior.STATE_EXPANDED
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // A non-cancelable sheet is snapped back to expanded on every drag
                        // movement, so it cannot be dragged away.
                        if (!isCancelable) this@apply.state = BottomSheetBehavior.STATE_EXPANDED
                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Collapsing counts as a close gesture: it dismisses a cancelable sheet
                        // and re-expands a locked one.
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            if (isCancelable) dismiss()
                            else this@apply.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }
                })
            }
        }

        return bottomSheetDialog
    }

    private fun background(): Drawable {
        val padding = resources.getDimensionPixelSize(R.dimen.fsp_prompt_padding)
        val color = ContextCompat.getColor(requireContext(), R.color.fsp_prompt_background)
        // Example: a 40 px bottom-left screen corner with 16 px padding gives a 56 px radius,
        // while a reported 0 falls back to fsp_corner_radius.
        val radius = requireActivity().screenCornerRadius().takeIf { it > 0 }
            ?.let { it + padding } ?: resources.getDimension(R.dimen.fsp_corner_radius)
        val shape = GradientDrawable().apply {
            this.shape = GradientDrawable.RECTANGLE
            this.setColor(color)
            this.cornerRadius = radius
            this.setStroke(1, color)
        }
        return InsetDrawable(shape, padding)
    }

    @SuppressLint("NewApi")
    private fun Activity.screenCornerRadius(): Float {
        // Rounded-corner insets need API 31, so older devices, or a window without a bottom-left
        // rounded corner, return 0 and the caller uses the fixed radius.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val metrics = this.windowManager.currentWindowMetrics
            val insets = metrics.windowInsets
            insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT)?.radius?.let { return it.toFloat() }
        }
        return 0.0f
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Exceptions from showing are printed and not rethrown; the sheet that could not show
        // counts as dismissed, so onDismiss runs and a later show can try again.
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
            onDismiss?.invoke()
        }
    }
}
