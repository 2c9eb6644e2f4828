package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import br.com.selvenex.smartpromo.campaignColor
import com.google.android.material.radiobutton.MaterialRadioButton

class FSPRadioButton(context: Context, attrs: AttributeSet? = null): MaterialRadioButton(context, attrs) {
    init {
        // This tints the button in all states; with no campaign color, the theme tint remains.
        campaignColor?.let {
            buttonTintList = ColorStateList.valueOf(it)
        }
    }
}
