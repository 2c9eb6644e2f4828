package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class FSPScrollView(context: Context, attrs: AttributeSet): NestedScrollView(context, attrs) {
    /**
     * Null defers to NestedScrollView, while true or false forces that answer for every touch.
     */
    var interceptTouchEvent: Boolean? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (interceptTouchEvent != null) interceptTouchEvent!! else super.onInterceptTouchEvent(ev)
    }
}
