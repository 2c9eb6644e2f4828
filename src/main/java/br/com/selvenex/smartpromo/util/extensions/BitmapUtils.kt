/*
 * Measures bitmaps by copying their raw pixel memory into heap byte arrays and counting bytes. One
 * extension compares two bitmaps byte by byte, and the other counts zero bytes in one bitmap. Both
 * return a fraction from 0 to 1 over the buffer length, which is height times rowBytes, so any row
 * padding is counted too.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.graphics.Bitmap
import java.nio.ByteBuffer

internal object BitmapUtils {
    /**
     * Compares raw buffer bytes, not pixels, and returns the share of equal bytes from 0 to 1. A
     * null bitmap, different dimensions or different pixel configurations give 0.
     */
    fun Bitmap.compareEquivalence(another: Bitmap?): Float {
        val lhs = this
        // Matching width, height and config give both buffers the same length, so the loop below
        // can index the second array with the first array's indices.
        if ((another == null) || (lhs.width != another.width) || (lhs.height != another.height) || (lhs.config != another.config)) return 0f
        val bb1 = ByteBuffer.allocate(lhs.height * lhs.rowBytes)
        lhs.copyPixelsToBuffer(bb1)

        val bb2 = ByteBuffer.allocate(another.height * another.rowBytes)
        another.copyPixelsToBuffer(bb2)

        val array1 = bb1.array()
        val array2 = bb2.array()

        var equivalencePixels = 0
        val size = array1.size
        (0 until size).forEach { i ->
            if (array1[i] == array2[i]) {
                equivalencePixels++
            }
        }

        return equivalencePixels.toFloat() / size
    }

    /**
     * Returns the share of bytes equal to zero, not of zero-alpha pixels. For example, an
     * ARGB_8888 bitmap with one pixel 0x00000000 and one opaque red pixel 0xFFFF0000 has 6 zero
     * bytes out of 8, giving 0.75.
     */
    fun Bitmap.getTransparentPixelPercent(): Float {
        val bb = ByteBuffer.allocate(this.height * this.rowBytes)
        this.copyPixelsToBuffer(bb)

        val array = bb.array()

        var equivalencePixels = 0
        val size = array.size
        (0 until size).forEach { i ->
            if (array[i] == 0.toByte()) {
                equivalencePixels++
            }
        }

        return equivalencePixels.toFloat() / size
    }
}
