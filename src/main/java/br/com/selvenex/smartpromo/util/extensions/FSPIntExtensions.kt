/*
 * Provides Int helpers for sizes and colours: dp-to-pixel conversion, alpha scaling and
 * ColorStateLists that hold a single colour.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import androidx.core.content.ContextCompat

/**
 * Int
 */

val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Multiplies the existing alpha instead of replacing it, and truncates the result: 255 scaled by
 * 0.45 gives 114, and a fully transparent colour stays transparent.
 */
fun Int.toAlpha(toAlpha: Float): Int {
    var alpha = Color.alpha(this).toFloat()
    val red = Color.red(this)
    val green = Color.green(this)
    val blue = Color.blue(this)
    alpha *= toAlpha
    return Color.argb((alpha).toInt(), red, green, blue)
}

/**
 * The receiver is a colour resource id, which is resolved to a colour before the list is built.
 */
fun Int.resColorStateList(context: Context) = ContextCompat.getColor(context, this).colorStateList()

/**
 * Enabled and disabled states get the same colour, so the list does not change with the view's
 * enabled state.
 */
fun Int.colorStateList() = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)).let {
    ColorStateList(it, intArrayOf(this, this))
}
