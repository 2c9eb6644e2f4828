/*
 * Draws a scratch-off overlay bitmap over the content beneath it and erases it along the user's
 * finger. The given drawable becomes the overlay, and `onSizeChanged` repaints it into a bitmap
 * the size of the view with its own canvas. Touch handlers build a quadratic path and commit each
 * segment to that bitmap with a CLEAR paint, making those pixels transparent. After each commit,
 * `checkRevealed` measures the transparent share on a worker thread and sends it to
 * `revealListener` on the main thread.
 */
package br.com.selvenex.smartpromo.view.instantprize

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

import kotlin.math.abs

internal class FSPScratchView(context: Context,
                              scratchImage: Drawable,
                              targetWidth: Int,
                              targetHeight: Int): View(context) {
    /**
     * This is the bitmap built from the constructor's drawable. It is replaced by a view-sized
     * bitmap in `onSizeChanged`.
     */
    private var scratchBitmap = this.drawableToBitmap(scratchImage, targetWidth, targetHeight)

    private var lastX = 0f
    private var lastY = 0f

    private var touchPath: Path = Path()
    /**
     * Holds only the stroke since the last commit; `drawPath` resets it to start at the last
     * point.
     */
    private var erasePath: Path = Path()
    private var erasePaint: Paint = Paint()
    private var bitmapPaint: Paint = Paint(Paint.DITHER_FLAG)

    /**
     * Wraps the initial bitmap so `onSizeChanged` can paint it, clamped, into bounds the size of
     * the view.
     */
    private var drawable: BitmapDrawable
    /**
     * Stays null until `onSizeChanged`, so erasing and clearing before layout do nothing.
     */
    private var canvas: Canvas? = null

    /**
     * Counts reveal calculations that are running at the moment. `checkRevealed` reads it to limit
     * how many worker threads run at once.
     */
    private val threadCount = AtomicInteger(0)

    /**
     * Runs on the main thread with `BitmapUtils`' transparent-pixel result times 100, or with 0 if
     * the calculation fails.
     */
    var revealListener: ((percent: Float) -> Unit)? = null

    init {
        this.erasePaint.isAntiAlias = true
        this.erasePaint.isDither = true
        this.erasePaint.color = Color.RED
        this.erasePaint.style = Paint.Style.STROKE
        this.erasePaint.strokeJoin = Paint.Join.BEVEL
        this.erasePaint.strokeCap = Paint.Cap.ROUND
        // With CLEAR mode, the pixels under the stroke become fully transparent, so the red color
        // has no visible effect.
        this.erasePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        this.erasePaint.strokeWidth = FSPScratchView.STROKE_WIDTH

        drawable = BitmapDrawable(this.resources, this.scratchBitmap)
        drawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The pending stroke is drawn with the same clearing paint, so erasing shows on screen
        // before `drawPath` commits it to the bitmap.
        canvas.drawBitmap(this.scratchBitmap, 0.0f, 0.0f, bitmapPaint)
        canvas.drawPath(this.erasePath, this.erasePaint)
    }

    private fun touchStart(x: Float, y: Float) {
        this.erasePath.reset()
        this.erasePath.moveTo(x, y)

        this.lastX = x
        this.lastY = y
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // A new blank bitmap the size of the view replaces the old one. Everything scratched so
        // far is discarded and the overlay is repainted in full.
        scratchBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
        this.canvas = Canvas(scratchBitmap)

        val bounds = Rect(0, 0, this.width, this.height)

        this.drawable.bounds = bounds
        this.drawable.draw(this.canvas!!)
    }

    private fun clear() {
        // Example: for width 5, centerX is 2 and modifiedLeft is 2 − 2 = 0, with right at 0 + 5.
        // The rectangle always covers the whole view.
        val (left, top, right, bottom) = this.getViewBounds()
        val width = right - left
        val height = bottom - top
        val centerX = left + width / 2
        val centerY = top + height / 2
        val modifiedLeft = centerX - width / 2
        val modifiedTop = centerY - height / 2
        val modifiedRight = modifiedLeft + width
        val modifiedBottom = modifiedTop + height
        val paint = Paint()
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        this.canvas?.drawRect(
            modifiedLeft.toFloat(), modifiedTop.toFloat(), modifiedRight.toFloat(), modifiedBottom.toFloat(),
            paint
        )

        // After a full clear, the reveal check reports the whole area as transparent.
        this.checkRevealed()
        this.invalidate()
    }

    private fun touchMove(x: Float, y: Float) {
        // When the view is disabled, moves add no segments, so only the down and up points are
        // erased.
        if (!this.isEnabled) return

        val dx = abs(x - this.lastX)
        val dy = abs(y - this.lastY)

        // Example: lastX 10, x 13 and dy 2 fall under the 4px tolerance, so nothing happens. At x
        // 16, a curve is added toward the midpoint (13, …) with (10, lastY) as the control point.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            this.erasePath.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2, (y + this.lastY) / 2)

            this.lastX = x
            this.lastY = y

            this.drawPath()
        }

        this.touchPath.reset()
        this.touchPath.addCircle(this.lastX, this.lastY, FSPScratchView.STROKE_WIDTH / 2, Path.Direction.CW)
    }

    private fun drawPath() {
        // The line to the last point finishes the segment, and the segment is burned into the
        // bitmap.
        this.erasePath.lineTo(this.lastX, this.lastY)
        this.canvas?.drawPath(this.erasePath, this.erasePaint)

        this.touchPath.reset()
        this.erasePath.reset()

        // The next segment starts where this one ended, which keeps the stroke continuous.
        this.erasePath.moveTo(this.lastX, this.lastY)

        this.checkRevealed()
    }

    /**
     * Clears the whole overlay through `clear`, draws the bitmap onto its own canvas and then
     * redraws the view.
     */
    fun mask() {
        this.clear()
        this.canvas?.drawBitmap(this.scratchBitmap, 0.0f, 0.0f, this.bitmapPaint)
        this.invalidate()
    }

    private fun touchUp() {
        this.drawPath()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Always returns true, so the view keeps receiving the move and up events of each gesture.
        super.onTouchEvent(event)

        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                this.touchStart(x, y)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                this.touchMove(x, y)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                this.touchUp()
                invalidate()
            }
        }

        return true
    }

    /**
     * Exposes the erase paint's color, which is red.
     */
    val color: Int get() = this.erasePaint.color

    private fun checkRevealed() {
        this.revealListener?.also {
            val (left, top, right, bottom) = this.getViewBounds()
            val width = right - left
            val height = bottom - top

            // Skip when too many calculations are already running
            if (this.threadCount.get() > 1) return

            // The check above and this increment are two separate atomic calls.
            this.threadCount.incrementAndGet()

            Thread {
                val percentRevealed = try {
                    // Copies the whole view area from the bitmap. If this throws, for example
                    // because the bitmap is smaller than the view, the error is logged and 0 is
                    // reported.
                    val croppedBitmap = Bitmap.createBitmap(this.scratchBitmap, left, top, width, height)
                    with(BitmapUtils) { croppedBitmap.getTransparentPixelPercent() }
                } catch (e: Exception) {
                    FSPLog.e("Failed on calculate percentage", e)
                    0f
                } finally {
                    // The count drops before the result is posted, so a new calculation can start
                    // even while the listener call is still queued.
                    this.threadCount.decrementAndGet()
                }

                FSPAsync.runInMain {
                    // The listener is read again on the main thread, so clearing it in the
                    // meantime drops the result.
                    this.revealListener?.invoke(percentRevealed * 100)
                }
            }.start()
        }
    }

    /**
     * Uses the view's own coordinates with the origin at (0, 0), not its position in the parent.
     */
    private fun getViewBounds(): IntArray {
        val x = 0
        val y = 0
        val width = this.width
        val height = this.height

        return intArrayOf(x, y, x + width, y + height)
    }

    private fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        // A `BitmapDrawable` returns its own bitmap at its own size, and the target size is
        // ignored.
        if (drawable is BitmapDrawable) {
            if (drawable.bitmap != null) {
                return drawable.bitmap
            }
        }

        // Both branches create an ARGB_8888 bitmap of the target size, and the drawable is
        // stretched to fill it.
        val bitmap: Bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            Bitmap.createBitmap(
                width, height,
                Bitmap.Config.ARGB_8888
            )
        } else {
            Bitmap.createBitmap(
                width, height,
                Bitmap.Config.ARGB_8888
            )
        }

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)

        return bitmap
    }

    companion object {
        /**
         * The minimum finger movement in pixels, on either axis, before a new curve segment is
         * added.
         */
        private const val TOUCH_TOLERANCE = 4.0f
        /**
         * The erase stroke width in pixels; `touchMove` uses half of it as the radius of
         * `touchPath`.
         */
        const val STROKE_WIDTH = 60.0f
    }
}
