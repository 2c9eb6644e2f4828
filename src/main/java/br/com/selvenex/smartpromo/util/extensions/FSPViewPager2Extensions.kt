/*
 * Moves a ViewPager2 to a page with a chosen duration and interpolator by animating a pixel
 * distance and feeding it into the pager's fake-drag API. The start listener opens the fake drag
 * and the end listener closes it. Between them, the update listener drags only by the change since
 * the previous frame.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.viewpager2.widget.ViewPager2

internal fun ViewPager2.setCurrentItem(
    item: Int,
    duration: Long,
    interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
    pagePxHeight: Int = this.height
) {
    // The distance is the page size times the number of pages to move. With a page size of 1000
    // px, going from page 2 to page 5 gives 3000, and going back gives a negative value. The
    // default page size is the view's height.
    val pxToDrag: Int = pagePxHeight * (item - currentItem)
    ValueAnimator.ofInt(0, pxToDrag).apply {
        var previousValue = 0
        addUpdateListener { valueAnimator ->
            val currentValue = valueAnimator.animatedValue as Int
            // The animator reports running totals, so only the difference is dragged: values 0,
            // 120, 300 give drags of 120 and then 180.
            val currentPxToDrag = (currentValue - previousValue).toFloat()
            // fakeDragBy takes a finger offset, and a finger moves against the direction of
            // travel, so the sign is flipped before dragging.
            fakeDragBy(-currentPxToDrag)
            previousValue = currentValue
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // fakeDragBy calls only work inside a fake drag, so the drag is opened when the
                // animation starts.
                beginFakeDrag()
            }

            override fun onAnimationEnd(animation: Animator) {
                endFakeDrag()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        this.interpolator = interpolator
        this.duration = duration
        start()
    }
}
