package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import br.com.selvenex.smartpromo.getCampaignColor

class FSPProgressBar(context: Context, attrs: AttributeSet? = null): ProgressBar(context, attrs) {
    init {
        // Without a campaign color, the theme's default indeterminate tint is kept.
        getCampaignColor()?.let {
            indeterminateDrawable?.setTint(it)
        }
    }
}
