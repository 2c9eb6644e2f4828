/*
 * Shows text with links drawn in the current accent colour and their highlight at 30% opacity. A
 * touch that does not start on a URLSpan returns false, so the touch goes to the views behind it,
 * while gestures that start on a link reach the LinkMovementMethod. Once enableTextSelection has
 * run, a different movement method is used and every touch goes to the base class.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatTextView

import br.com.selvenex.smartpromo.util.extensions.fspCurrentColor
import br.com.selvenex.smartpromo.util.extensions.toAlpha

internal class FSPTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    /**
     * Set on ACTION_DOWN and kept for the rest of that gesture, so the MOVE and UP events follow
     * the choice made at the first touch.
     */
    private var touchStartedOnLink: Boolean = false

    init {
        movementMethod = LinkMovementMethod.getInstance()
        updateColor()
    }

    fun updateColor() {
        setLinkTextColor(fspCurrentColor(context))
        setHighlightColor(fspCurrentColor(context).toAlpha(0.3f))
    }

    fun enableTextSelection() {
        setTextIsSelectable(true)
        movementMethod = FSPLinkSelectableMovementMethod()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Selectable text takes every gesture, so a long press away from links starts selection.
        if (isTextSelectable) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartedOnLink = hasLinkAt(event)
                if (!touchStartedOnLink) return false
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                if (!touchStartedOnLink) return false
                // Reset on UP or CANCEL so the next gesture starts without it.
                touchStartedOnLink = false
            }

            else -> {
                if (!touchStartedOnLink) return false
            }
        }
        return super.onTouchEvent(event)
    }

    private fun hasLinkAt(event: MotionEvent): Boolean {
        val text = text
        if (text !is Spannable) return false
        // Moves touch coordinates into layout space by removing padding and adding scroll. For
        // example, a touch at x=50 with 16px left padding and no scroll gives layout x=34.
        val x = event.x.toInt() - totalPaddingLeft + scrollX
        val y = event.y.toInt() - totalPaddingTop + scrollY
        val layout = layout ?: return false
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())
        // A zero-length range at off returns only spans that cover that character offset.
        val links = text.getSpans(off, off, URLSpan::class.java)
        return links.isNotEmpty()
    }
}
