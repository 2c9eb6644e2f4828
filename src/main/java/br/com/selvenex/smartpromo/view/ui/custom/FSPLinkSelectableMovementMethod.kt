package br.com.selvenex.smartpromo.view.ui.custom

import android.text.Selection
import android.text.Spannable
import android.text.method.ArrowKeyMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Keeps the text selectable, as ArrowKeyMovementMethod does, while a tap on a link still opens
 * it, as LinkMovementMethod does. A touch that ends a selection does not open the link under it.
 */
internal class FSPLinkSelectableMovementMethod : ArrowKeyMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val link = linkAt(widget, buffer, event)
            if (link != null && Selection.getSelectionStart(buffer) == Selection.getSelectionEnd(buffer)) {
                link.onClick(widget)
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    private fun linkAt(widget: TextView, buffer: Spannable, event: MotionEvent): ClickableSpan? {
        val layout = widget.layout ?: return null
        // View coordinates to text layout coordinates, as in FSPTextView.hasLinkAt.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val line = layout.getLineForVertical(y)
        // Past the end of a line the nearest offset would still match the line's last link.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) return null
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        return buffer.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
    }
}
