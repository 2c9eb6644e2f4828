/*
 * Builds a LottieAnimationView from an FSPLottie description, applying its loop, speed, animation
 * source, autoplay and height settings. The view is returned unattached, with match-parent width
 * set through its layout params.
 */
package br.com.selvenex.smartpromo.util

import android.content.Context
import android.view.ViewGroup

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.util.extensions.dp
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

class FSPLottieUtil {

    companion object {

        fun createLottie(lottie: FSPLottie, context: Context): LottieAnimationView {
            val lottieView = LottieAnimationView(context)
            if (lottie.loop) {
                lottieView.repeatCount = LottieDrawable.INFINITE
            }

            lottie.speed?.let { lottieView.speed = it }

            val json = lottie.json
            val rawRes = lottie.rawRes

            // Inline JSON takes precedence over the raw resource; with neither, no animation is
            // set.
            if (json != null) {
                lottieView.setAnimationFromJson(json, null)
            } else if (rawRes != null) {
                lottieView.setAnimation(rawRes)
            }

            if (lottie.autoPlay) {
                lottieView.playAnimation()
            }

            val size = lottie.size
            // Height is size converted with the dp extension, or the fsp_lottie_size dimension
            // when size is null.
            lottieView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    size?.dp ?: context.resources.getDimension(R.dimen.fsp_lottie_size).toInt())

            return lottieView
        }
    }

}
