package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import br.com.selvenex.smartpromo.campaignColor
import com.google.android.material.progressindicator.LinearProgressIndicator

class FSPProgressBarLine(context: Context, attrs: AttributeSet): FrameLayout(context, attrs) {
    private var lineProgressBar = LinearProgressIndicator(context, attrs)

    var progress: Int
        get() = lineProgressBar.progress
        set(value) {
            lineProgressBar.progress = value
        }

    init {
        // With no campaign color, the indicator keeps its default color.
        campaignColor?.let {
            lineProgressBar.setIndicatorColor(it)
        }

        // A max of 100 makes values passed to progress read as percentages.
        lineProgressBar.max = 100
        addView(lineProgressBar)
    }
}
