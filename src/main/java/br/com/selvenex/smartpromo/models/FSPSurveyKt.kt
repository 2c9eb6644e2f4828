@file:JvmName("FSPSurveyKt")

package br.com.selvenex.smartpromo.models

import java.util.Locale

/**
 * Only a first entry of "true", in any case, gives true; null or empty gives false.
 */
fun List<String>?.asBoolean(): Boolean {
    // Locale.ROOT keeps lowercasing independent of the device language.
    val answer = this?.firstOrNull()?.toLowerCase(Locale.ROOT)
    return answer == "true"
}
