/*
 * Gives an extended floating action button the campaign look when campaignColor is set: white text
 * and icon, plus a background tinted by enabled state. Disabled buttons use the 0.4f toAlpha
 * variant, and without campaignColor the theme's colours are kept.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import br.com.selvenex.smartpromo.campaignColor
import br.com.selvenex.smartpromo.util.extensions.toAlpha
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/**
 * attrs is non-null, so this class can only be created through XML inflation.
 */
internal class FSPExtendedFloatingActionButton(context: Context, attrs: AttributeSet) :
    ExtendedFloatingActionButton(context, attrs) {

    init {
        campaignColor?.let {
            setTextColor(Color.WHITE)
            val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            )
            // Icon tint comes from a resource here, while the text colour is set directly; both
            // end up white.
            setIconTintResource(android.R.color.white)
            val colors = intArrayOf(
                it,
                it.toAlpha(0.4f)
            )
            backgroundTintList = ColorStateList(states, colors)
        }
    }

}
