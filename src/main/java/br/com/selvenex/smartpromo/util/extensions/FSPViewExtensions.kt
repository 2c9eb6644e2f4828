/*
 * Small View helpers that fade a view in or out over 100 ms while switching its visibility, change
 * margins only when the layout params carry margins, and show or hide the soft keyboard through
 * the InputMethodManager system service. hide() and show() both drive the view's own
 * ViewPropertyAnimator, so a later call takes over the fade that an earlier one started.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.inputmethod.InputMethodManager

/**
 * Fades alpha to 0, then sets INVISIBLE rather than GONE so the view keeps its layout space, and
 * only then runs didHide.
 */
internal fun View.hide(didHide: (() -> Unit)? = null): ViewPropertyAnimator? =
    animate()
        .setDuration(100)
        .alpha(0f)
        .withEndAction {
            visibility = View.INVISIBLE
            didHide?.invoke()
        }

internal fun View.show(targetAlpha: Float = 1f): ViewPropertyAnimator? {
    // A view that is already visible with some alpha fades on from its current alpha. Otherwise
    // alpha is reset first, so an INVISIBLE view left at alpha 0.4 jumps to 0 and fades up to
    // targetAlpha instead of popping in.
    if (visibility != View.VISIBLE || alpha == 0f) {
        alpha = 0f
        visibility = View.VISIBLE
    }

    // A hide() still pending in the same frame would hand its INVISIBLE end action to this fade-in.
    return animate().setDuration(100).alpha(targetAlpha).withEndAction(null)
}

internal fun View.updateVisibility(visible: Boolean) {
    if (visible) show() else hide()
}

/**
 * Every side not passed becomes 0, so this replaces all four margins. Nothing happens when
 * layoutParams is not MarginLayoutParams, null included.
 */
internal fun View.setMargins(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    val params = layoutParams
    if (params is ViewGroup.MarginLayoutParams) {
        params.setMargins(left, top, right, bottom)
        requestLayout()
    }
}

internal fun View.updateMargin(
    left: Int? = null,
    top: Int? = null,
    right: Int? = null,
    bottom: Int? = null
) {
    val params = layoutParams
    if (params is ViewGroup.MarginLayoutParams) {
        // A null side keeps its current margin: updateMargin(top = 16) on margins (8, 4, 8, 4)
        // gives (8, 16, 8, 4).
        val currentLeft = left ?: params.leftMargin
        val currentTop = top ?: params.topMargin
        val currentRight = right ?: params.rightMargin
        val currentBottom = bottom ?: params.bottomMargin

        params.setMargins(currentLeft, currentTop, currentRight, currentBottom)
        requestLayout()
    }
}

fun View.closeKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
        // Hiding is keyed by this view's window token, so any view in the same window can close
        // the keyboard.
        hideSoftInputFromWindow(windowToken, 0)
    }
}

fun View.showKeyboard() {
    val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.showSoftInput(this, 0)
}
