/*
 * Tints the check box's button with campaignColor, when one is set.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import br.com.selvenex.smartpromo.campaignColor
import com.google.android.material.checkbox.MaterialCheckBox

internal class FSPCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialCheckBox(context, attrs) {

    init {
        campaignColor?.let {
            // valueOf gives one colour for every state, so checked, unchecked and disabled boxes
            // all share the same tint.
            buttonTintList = ColorStateList.valueOf(it)
        }
    }
}
