/*
 * Tints the background of a toggle button styled by fspButtonToggleStyle with a translucent
 * campaign colour, when campaignColor is set. Without campaignColor, the style's own tint stays.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.campaignColor
import br.com.selvenex.smartpromo.util.extensions.toAlpha
import com.google.android.material.button.MaterialButton

internal class FSPButtonToggle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null):
    MaterialButton(context, attrs, R.attr.fspButtonToggleStyle) {

    init {
        campaignColor?.let {
            // The list lists only state_checked, paired with the 0.4f toAlpha variant of
            // campaignColor. No entry is given for the unchecked state.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_checked)
            )
            val colors = intArrayOf(
                it.toAlpha(0.4f)
            )
            backgroundTintList = ColorStateList(states, colors)
        }
    }
}
