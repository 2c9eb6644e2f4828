/*
 * Renders a scratch-off overlay that the user erases by dragging. The given image becomes a
 * bitmap, is redrawn at view size in onSizeChanged, and finger strokes are painted onto it with a
 * CLEAR transfer mode so whatever lies beneath shows through. Each committed stroke segment or
 * full clear calls checkRevealed, which measures the transparent share on a background thread and
 * reports it as a percentage to revealListener on the main thread, with threadCount limiting how
 * many measurements start.
 */
package br.com.selvenex.smartpromo.view.prizes.instantprize

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.util.extensions.BitmapUtils
import java.util.concurrent.atomic.AtomicInteger

class FSPScratchView : View {

    /**
     * Keeps the source image so onSizeChanged can redraw it at the view's final size.
     */
    private var drawable: BitmapDrawable
    /**
     * Draws into scratchBitmap; null until onSizeChanged, so strokes or clears before then paint
     * nothing.
     */
    private var canvas: Canvas? = null
    private val bitmapPaint = Paint(Paint.DITHER_FLAG)

    private var scratchBitmap: Bitmap
    private val erasePath = Path()
    private val touchPath = Path()
    private val erasePaint = Paint()

    val color: Int
        get() = erasePaint.color

    /**
     * Receives the revealed share from 0 to 100; while null, no measurement is started.
     */
    var revealListener: ((Float) -> Unit)? = null
    val threadCount = AtomicInteger(0)

    constructor(context: Context, scratchImage: Drawable, targetWidth: Int, targetHeight: Int) : super(context) {
        scratchBitmap = drawableToBitmap(scratchImage, targetWidth, targetHeight)

        erasePaint.run {
            isAntiAlias = true
            isDither = true
            color = Color.RED
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.BEVEL
            strokeCap = Paint.Cap.ROUND
            // CLEAR turns stroked pixels fully transparent instead of drawing the paint color, so
            // the red only shows up through the color getter.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            strokeWidth = STROKE_WIDTH
        }

        drawable = BitmapDrawable(resources, scratchBitmap).apply {
            setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.run {
            drawBitmap(scratchBitmap, 0f, 0f, bitmapPaint)
            drawPath(erasePath, erasePaint)
        }
    }

    private var lastX = 0f
    private var lastY = 0f

    private fun touchStart(x: Float, y: Float) {
        erasePath.reset()
        erasePath.moveTo(x, y)
        lastX = x
        lastY = y
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The overlay is rebuilt at the new size from drawable, which still holds the
        // constructor's image; with CLAMP tiling, any area beyond the image repeats its edge
        // pixels, and earlier erasures are lost.
        scratchBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        canvas = Canvas(scratchBitmap)
        drawable.bounds = Rect(0, 0, width, height)
        drawable.draw(canvas!!)
    }

    private fun clear() {
        // Wipes the full view rectangle to transparent, then reports progress and redraws.
        val bounds = getViewBounds()

        var left = bounds[0]
        var top = bounds[1]
        var right = bounds[2]
        var bottom = bounds[3]

        // Calculate the size and center point
        val width = right - left
        val height = bottom - top

        val centerX = left + width / 2
        val centerY = top + height / 2

        left = centerX - width / 2
        top = centerY - height / 2
        right = left + width
        bottom = top + height

        val paint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

        canvas?.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)

        checkRevealed()
        invalidate()
    }

    private fun touchMove(x: Float, y: Float) {
        // While disabled, moves neither extend the path nor erase; only the touch circle is
        // refreshed.
        if (!isEnabled) return

        val dx = Math.abs(x - lastX)
        val dy = Math.abs(y - lastY)
        // Example: last point (10,10) and new (13,16): dy is 6, over the 4-pixel tolerance, so a
        // curve to the midpoint (11.5,13) is added; smaller jitters are skipped.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            erasePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
            lastX = x
            lastY = y
            drawPath()
        }

        touchPath.reset()
        touchPath.addCircle(lastX, lastY, 30f, Path.Direction.CW)
    }

    private fun drawPath() {
        // Each segment is committed to the bitmap and the path restarts at the last point, so the
        // path holds one segment at a time and checkRevealed runs per segment.
        erasePath.lineTo(lastX, lastY)
        canvas?.drawPath(erasePath, erasePaint)
        touchPath.reset()
        erasePath.reset()
        erasePath.moveTo(lastX, lastY)
        checkRevealed()
    }

    private fun touchUp() {
        drawPath()
    }

    fun mask() {
        // clear empties the overlay and reports progress before the view is redrawn.
        clear()
        canvas?.drawBitmap(scratchBitmap, 0f, 0f, bitmapPaint)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)

        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStart(x, y)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                touchMove(x, y)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                touchUp()
                invalidate()
            }
        }
        // Always consumes the event so the view keeps receiving the move and up events of the
        // gesture.
        return true
    }

    private fun checkRevealed() {
        revealListener?.let {
            val bounds = getViewBounds()

            val left = bounds[0]
            val top = bounds[1]
            val width = bounds[2] - left
            val height = bounds[3] - top
            // A new measurement is skipped while more than one is already counted as running.
            if (threadCount.get() > 1) {
                return
            }
            threadCount.incrementAndGet()
            Thread(object : Runnable {
                override fun run() {
                    var percentage = 0f
                    try {
                        val bitmap = Bitmap.createBitmap(scratchBitmap, left, top, width, height)
                        percentage = with(BitmapUtils) { bitmap.getTransparentPixelPercent() }
                    } catch (e: Exception) {
                        FSPLog.e("Failed on calculate percentage", e)
                    } finally {
                        // Decremented in finally so a failed measurement still frees its slot; the
                        // listener then receives 0.
                        threadCount.decrementAndGet()
                    }

                    FSPAsync.runInMain {
                        // Fraction to percent: 0.42 becomes 42.
                        revealListener?.invoke(percentage * 100)
                    }
                }
            }).start()
        }
    }

    /**
     * Bounds always start at 0,0 and span the current view width and height.
     */
    private fun getViewBounds(): IntArray {
        val left = 0
        val top = 0
        val right = left + width
        val bottom = top + height
        return intArrayOf(left, top, right, bottom)
    }

    /**
     * A BitmapDrawable's own bitmap is used as is, ignoring the target size; any other drawable is
     * drawn into a new ARGB bitmap of exactly width by height.
     */
    private fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        // If the drawable is already a BitmapDrawable with a non-null Bitmap, return it directly
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }

        // Bounds used to draw the drawable, always the target size
        val intrinsicWidth: Int
        val intrinsicHeight: Int
        val bitmap: Bitmap

        if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            intrinsicWidth = width
            intrinsicHeight = height
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        } else {
            intrinsicWidth = width
            intrinsicHeight = height
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }

        // Draw the Drawable onto the new Bitmap
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    companion object {
        /**
         * Eraser width in pixels; TOUCH_TOLERANCE is the smallest move in pixels that adds a new
         * curve.
         */
        const val STROKE_WIDTH = 90f
        private const val TOUCH_TOLERANCE = 4f
    }
}
