/*
 * Provides the library's colours: a default one from resources, the current one that prefers
 * campaignColor, and gradient backgrounds built from campaignColor. Each background call returns a
 * new GradientDrawable, so a caller can change one without affecting the others.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.campaignColor

/**
 * The library's own colour, used when neither the host nor the campaign set one.
 */
fun fspDefaultColor(context: Context): Int = ContextCompat.getColor(context, R.color.fsp_color_primary)

/**
 * The campaign colour (see campaignColor), or the default colour when none is set.
 */
fun fspCurrentColor(context: Context): Int = campaignColor ?: fspDefaultColor(context)

internal class FSPColor {
    companion object {
        fun coloredBackground(): GradientDrawable = background(true)

        fun whiteBackground(): GradientDrawable = background(false)

        /**
         * The gradient runs from bottom-left to top-right. The first two stops hold the base
         * colour (colored) or white, and the last stop is the campaign colour with its alpha
         * scaled to 45% or 10%, so a base of 0xFF3366CC ends at alpha 114. With no campaign colour
         * the base is transparent, so the colored variant is invisible.
         */
        private fun background(colored: Boolean): GradientDrawable {
            val baseColor = campaignColor ?: Color.TRANSPARENT
            return GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                gradientType = GradientDrawable.LINEAR_GRADIENT
                orientation = GradientDrawable.Orientation.BL_TR
                colors = if (colored) {
                    intArrayOf(
                        baseColor,
                        baseColor,
                        baseColor.toAlpha(.45f)
                    )
                } else {
                    intArrayOf(
                        Color.WHITE,
                        Color.WHITE,
                        baseColor.toAlpha(.1f)
                    )
                }
            }
        }
    }
}
