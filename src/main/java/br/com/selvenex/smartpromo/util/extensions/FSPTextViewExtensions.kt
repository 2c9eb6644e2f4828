/*
 * TextView helpers that draw a drawable inline in place of a piece of the current text, and that
 * apply a text appearance style on every API level.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat

fun TextView.addImage(atText: String, @DrawableRes imgSrc: Int, imgWidth: Int, imgHeight: Int) {
    val ssb = SpannableStringBuilder(this.text)

    val drawable = ContextCompat.getDrawable(this.context, imgSrc) ?: return
    drawable.mutate()
    drawable.setBounds(0, 0, imgWidth, imgHeight)

    // Only the first occurrence of atText gets the image.
    val start = this.text.indexOf(atText)
    ssb.setSpan(VerticalImageSpan(drawable), start, start + atText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    this.setText(ssb, TextView.BufferType.SPANNABLE)
}

fun TextView.setStyle(@StyleRes style: Int) {
    // setTextAppearance(int) is available from API 23; older versions need the Context overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setTextAppearance(style)
    } else {
        setTextAppearance(context, style)
    }
}
