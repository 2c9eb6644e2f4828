package br.com.selvenex.smartpromo.view.ui.custom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.util.extensions.dp
import br.com.selvenex.smartpromo.util.extensions.toAlpha
import kotlin.math.absoluteValue

class FSPRoundedCircularProgressBar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    
    /**
     * An angle of -90 degrees starts the arc at the top of the circle instead of the right side.
     */
    private var startAngle = -90f
    private var currentSweepAngle: Float = 0f
    private var maxProgress = 100
    private var maxSweepAngle = 360f
    private var strokeWidth = 5.dp.toFloat()
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val oval = RectF()
    @ColorInt var emptyColor: Int = Color.BLACK.toAlpha(0.05f)
    @ColorInt var progressColor: Int = Color.BLUE

    init {
        emptyColor = ContextCompat.getColor(context, R.color.fsp_white_progress_empty_line)
        progressColor = ContextCompat.getColor(context, R.color.fsp_color_accent)
        // Until setProgress is called again, the arc shows 60 of 100, which is 216 degrees.
        setProgress(60)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        
        drawProgressBar(canvas)
    }

    private fun drawProgressBar(canvas: Canvas?) {
        canvas?.let {
            // The circle fits the shorter side and is anchored at the top-left corner.
            val diameter = width.coerceAtMost(height)
            // The oval is inset by half the stroke so the stroke stays inside the view bounds.
            val pad = strokeWidth / 2
            oval.set(pad, pad, diameter - pad, diameter - pad)

            circlePaint.apply {
                color = emptyColor
                strokeWidth = this@FSPRoundedCircularProgressBar.strokeWidth
            }
            canvas.drawArc(oval, 0f,360f, false, circlePaint)


            circlePaint.color = progressColor
            // Round caps apply to the progress arc drawn over the full background ring.
            circlePaint.strokeCap = Paint.Cap.ROUND
            canvas.drawArc(oval, startAngle, currentSweepAngle, false, circlePaint)
        }
    }

    fun setProgress(progress: Int, animated: Boolean = false){
        if(animated) {
            ValueAnimator.ofFloat(currentSweepAngle, calculateSweepAngleForProgress(progress)).apply {
                interpolator = DecelerateInterpolator()
                duration = 500
                addUpdateListener { valueAnimator ->
                    currentSweepAngle = valueAnimator.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            currentSweepAngle = calculateSweepAngleForProgress(progress)
            invalidate()
        }
    }

    private fun calculateSweepAngleForProgress(progress: Int): Float {
        // For example, 25 of 100 gives 90 degrees. Taking the absolute value keeps the sweep
        // non-negative, so negative progress also draws clockwise.
        return (-(progress.toFloat() / maxProgress * maxSweepAngle)).absoluteValue
    }
}
