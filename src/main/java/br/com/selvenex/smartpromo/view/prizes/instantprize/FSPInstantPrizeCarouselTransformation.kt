/*
 * Lays ViewPager2 pages out as a stack, scaling and shifting each page by its distance from the
 * centered one. Pages further than three positions away are hidden.
 */
package br.com.selvenex.smartpromo.view.prizes.instantprize

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.pow

class FSPInstantPrizeCarouselTransformation : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // Pages further from the center get lower elevation, so nearer pages draw above them.
        ViewCompat.setElevation(page, -abs(position))

        val absPosition = abs(position)
        // At distance 1 the scale is 0.9, and at distance 2 it is about 0.717.
        val scaleFactor: Float = -absPosition.pow(1.5f) * 0.1f + 1
        // Always zero or negative, because both factors are non-negative.
        val translationYFactor: Float = -absPosition.pow(1.12f) * (page.height / 1.3f)

        // Pages are reused, so a page hidden earlier has to be made visible again.
        page.alpha = 1f

        when {
            position < -3 || position > 3 -> page.alpha = 0f
            position < 0 -> {
                // Pages left of center move down and pages to the right move up.
                page.translationY = -translationYFactor
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor
            }
            position > 0 -> {
                page.translationY = translationYFactor
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor
            }
            else -> {
                page.translationY = 0f
                page.scaleX = 1f
                page.scaleY = 1f
            }
        }
    }
}
