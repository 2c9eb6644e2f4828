/*
 * Fills an ImageView either with a QR code drawn locally or with an image loaded by Glide. The QR
 * path encodes the text with ZXing into a bit matrix sized from a dimension resource, turns each
 * module into a black or transparent ARGB pixel, and sets the resulting bitmap. The URL path loads
 * through a custom target that sets the drawable when it is ready and clears it when loading
 * fails.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.util.FSPLog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.HashMap

fun ImageView.setQRCode(qrcode: String) {
    val size = this.resources.getDimension(R.dimen.fsp_qrcode_size).toInt()
    val hintMap = HashMap<EncodeHintType, Any>()
    // Error correction level Q with a zero margin makes the code fill the whole square, so any
    // quiet zone has to come from the space around the view.
    hintMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.Q
    hintMap[EncodeHintType.MARGIN] = 0
    val qRCodeWriter = MultiFormatWriter()

    // Encoding errors, such as text that is too long for the size and level, are logged, and the
    // image already shown stays unchanged.
    val result: BitMatrix =
        try {
            qRCodeWriter.encode(qrcode, BarcodeFormat.QR_CODE, size, size, hintMap)
        } catch (e: Exception) {
            FSPLog.e("Failed to set QRCode", e)
            return
        }

    val w: Int = result.getWidth()
    val h: Int = result.getHeight()
    val pixels = IntArray(w * h)
    // Pixels are stored row by row, so (x, y) sits at y * w + x, which matches setPixels with a
    // stride of w. For example, with w = 200, the pixel (5, 2) goes to index 405.
    for (y in 0 until h) {
        val offset = y * w
        for (x in 0 until w) {
            pixels[offset + x] = if (result.get(x, y)) Color.BLACK else Color.TRANSPARENT
        }
    }
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
    setImageBitmap(bitmap)
}

fun ImageView.setImageUrl(url: String?) {
    // The result is delivered to a CustomTarget instead of the view itself, so the image changes
    // only through the callbacks below.
    Glide.with(this.context).load(url)
        .transition(withCrossFade())
        .into(object : CustomTarget<Drawable>() {
            // A cleared load leaves the current drawable in place.
            override fun onLoadCleared(placeholder: Drawable?) = Unit
            @SuppressLint("SetTextI18n")
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                setImageDrawable(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                setImageDrawable(null)
            }
        })
}
