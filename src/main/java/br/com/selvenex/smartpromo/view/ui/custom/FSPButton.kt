/*
 * Applies the global campaignColor, when it is set, to a button styled by fspButtonStyle. The text
 * becomes white and the background is tinted by enabled state. When campaignColor is null, the
 * theme style stays as it is.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.campaignColor
import br.com.selvenex.smartpromo.util.extensions.toAlpha
import com.google.android.material.button.MaterialButton

/**
 * attrs is non-null, so this class can only be created through XML inflation, not from code.
 */
internal class FSPButton(context: Context, attrs: AttributeSet) :
    MaterialButton(context, attrs, R.attr.fspButtonStyle) {

    init {
        campaignColor?.let {
            setTextColor(Color.WHITE)
            // ColorStateList uses the first state set that matches. Enabled views get the full
            // colour, and views without state_enabled get the 0.4f toAlpha variant.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            )
            val colors = intArrayOf(
                it,
                it.toAlpha(0.4f)
            )
            backgroundTintList = ColorStateList(states, colors)
        }
    }

}
