/*
 * String helpers for accent-insensitive search, removing and applying punctuation masks, rendering
 * HTML, validating emails and CPF numbers, parsing and reformatting dates, and opening URLs
 * through an intent. fspMatches depends on normalize, and mask calls unmask first, so input may
 * arrive already masked.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.Patterns
import br.com.selvenex.smartpromo.util.FSPLog
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A null receiver never matches. A null query becomes the empty string, which every non-null
 * receiver contains. Both sides are normalized, so "Café" matches "cafe".
 */
fun String?.fspMatches(query: String?): Boolean {
    if (this != null && this.normalize().contains(query?.normalize() ?: "")) {
        return true
    }

    return false
}

fun String.normalize(): String {
    // NFD splits an accented letter into its base letter and a combining mark, and the regex then
    // drops the mark: "Ação" becomes "acao".
    return Normalizer.normalize(this, Normalizer.Form.NFD)
        .replace("[^\\p{ASCII}]".toRegex(), "")
        .lowercase()
}

/**
 * Only dots, hyphens, slashes, parentheses and spaces are removed; every other character stays.
 */
fun String.unmask(): String =
    replace(Regex("[.]"), "")
        .replace(Regex("[-]"), "")
        .replace(Regex("[/]"), "")
        .replace(Regex("[(]"), "")
        .replace(Regex("[)]"), "")
        .replace(Regex("[ ]"), "")

// Each '#' in the mask takes the next character of the unmasked string; other mask characters are copied as is.
fun String.mask(mask: String): String {
    val source = this.unmask()
    var masked = ""
    var index = 0
    mask.toCharArray().forEach {
        if (it != '#') {
            // A literal is skipped once the source runs out, so the result has no trailing
            // separator: with mask "###.###", "1234" gives "123.4".
            if (index >= source.length)
                return masked
            masked += it
        } else {
            try {
                masked += source[index]
                index++
            } catch (e: Exception) {
                return masked
            }
        }
    }

    return masked
}

fun String.fromHTML(): CharSequence {
    val temp = this.replace("text-align: center;", "");
    // The FROM_HTML_MODE_LEGACY overload needs API 24. The trim drops whitespace at either end of
    // the result.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(temp, Html.FROM_HTML_MODE_LEGACY).trim()
    } else {
        Html.fromHtml(temp).trim()
    }
}

fun String.isValidEmail(): Boolean =
    !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun String.isCPF(): Boolean {
    if (TextUtils.isEmpty(this))
        return false

    val numbers: ArrayList<Int> = arrayListOf()
    // Only digits are kept, so punctuated input like "111.444.777-35" is accepted.
    this.filter { it.isDigit() }.forEach { numbers.add(it.toString().toInt()) }

    if (numbers.size != 11)
        return false

    // Numbers made of one repeated digit are rejected
    for (i in 0..9) {
        if (numbers == List(11) { i })
            return false
    }

    // Both check digits are weighted sums of the preceding digits, modulo 11
    val dv1 = ((0..8).sumOf { numbers[it] * (it + 1) }).mod(11).let { if (it < 10) it else 0 }
    val dv2 = ((0..8).sumOf { numbers[it] * (it) } + (dv1 * 9)).mod(11).let { if (it < 10) it else 0 }

    return numbers[9] == dv1 && numbers[10] == dv2
}

fun String.toDate(format: String = "yyyy-MM-dd"): Date? {
    return try {
        // Locale.US keeps parsing independent of the device locale, and non-lenient mode rejects
        // out-of-range fields such as month 13.
        return SimpleDateFormat(format, Locale.US)
            .apply {
                isLenient = false
            }
            .parse(this)
    } catch (e: Exception) {
        null
    }
}

fun String.dateStringBR(): String {
    // Text after the first space is dropped. Three parts become day/month/year and two become
    // month/year, both zero-padded; any other count gives "".
    val date = this.split(" ").first().split("-")
    return when (date.size) {
        3 -> "%02d/%02d/${date[0]}".format(date[2].toInt(), date[1].toInt())
        2 -> "%02d/${date[0]}".format(date[1].toInt())
        else -> ""
    }
}

fun String.openURL(context: Context) {
    try {
        // Failures, such as having no activity that can handle the URI, are logged instead of
        // thrown.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(this))
        context.startActivity(intent)
    } catch (e: Exception) {
        FSPLog.e("Failed on open URL", e)
    }
}
