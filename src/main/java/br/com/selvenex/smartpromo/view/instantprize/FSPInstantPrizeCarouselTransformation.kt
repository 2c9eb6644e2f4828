/*
 * Lays out carousel pages so the centre page sits at full size and neighbouring pages shrink,
 * shift vertically and draw behind it.
 */
package br.com.selvenex.smartpromo.view.instantprize

import android.view.View

import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.pow

internal class FSPInstantPrizeCarouselTransformation : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // Pages farther from the centre get lower elevation, so the centre page draws on top.
        ViewCompat.setElevation(page, -abs(position))

        val posX = -(abs(position).pow(1.5f))
        // Scale falls faster than distance: position 1 gives 0.9, and position 2 gives about 0.72.
        val sX = 1f + (+0.1f * posX)

        val posY = -(abs(position).pow(1.12f))
        val sY = page.height / 1.3f * posY

        // Resetting alpha first makes a page visible again after it was hidden while far away.
        page.alpha = 1f

        when {
            position < -3f || position > 3f -> {
                page.alpha = 0f
            }
            position < 0 -> {
                page.translationY = -sY
                page.scaleX = sX
                page.scaleY = sX
            }
            position > 0 -> {
                page.translationY = sY
                page.scaleX = sX
                page.scaleY = sX
            }
            else -> {
                page.translationY = 0f
                page.scaleX = 1f
                page.scaleY = 1f
            }
        }
    }
}
