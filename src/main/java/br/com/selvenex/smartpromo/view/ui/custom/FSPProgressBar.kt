package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import br.com.selvenex.smartpromo.campaignColor

class FSPProgressBar(context: Context, attrs: AttributeSet? = null): ProgressBar(context, attrs) {
    init {
        // Without a campaign color, the theme's default indeterminate tint is kept.
        campaignColor?.let {
            indeterminateDrawable?.setTint(it)
        }
    }
}
