/*
 * Converts dates to and from dd/MM/yyyy text in UTC, and returns null instead of throwing on
 * failure.
 */
package br.com.selvenex.smartpromo.util.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * This is a getter, so every call builds a new formatter, and no SimpleDateFormat instance, which
 * is not thread-safe, is shared between callers.
 */
private val ptBRFormat: SimpleDateFormat
    get() = SimpleDateFormat("dd/MM/yyyy", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
fun Date.toBasePtBRString(): String? = try { ptBRFormat.format(this) } catch (e: Exception) { null }
fun String.fromBasePtBRString(): Date? = try { ptBRFormat.parse(this) } catch (e: Exception) { null }
