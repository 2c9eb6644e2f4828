/*
 * Formats a value as Brazilian real currency text and adds a space after every dollar sign the
 * formatter outputs.
 */
package br.com.selvenex.smartpromo.util.extensions

import java.text.NumberFormat
import java.util.Locale

fun Double.toCurrency(): String {
    val format = NumberFormat.getCurrencyInstance(Locale("pt", "BR"))
    return format.format(this).replace("$", "$ ")
}
