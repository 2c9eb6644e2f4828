/*
 * Colours the text of a button styled by fspButtonTextStyle with campaignColor, when it is set.
 * Enabled buttons get the full colour and disabled ones its 0.4f toAlpha variant. The background
 * is left to the style.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.campaignColor
import br.com.selvenex.smartpromo.util.extensions.toAlpha
import com.google.android.material.button.MaterialButton

internal class FSPButtonText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs, R.attr.fspButtonTextStyle) {

    init {
        campaignColor?.let {
            val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            )
            val colors = intArrayOf(
                it,
                it.toAlpha(0.4f)
            )
            // Only the text colour is replaced here; this list decides how enabled and disabled
            // buttons differ.
            setTextColor(ColorStateList(states, colors))
        }
    }

}
