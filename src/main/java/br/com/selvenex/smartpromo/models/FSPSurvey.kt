/*
 * Survey model plus a boolean reader for answer lists.
 */
package br.com.selvenex.smartpromo.models

import java.util.Locale

data class FSPSurvey(
    val id: String,
    val type: FSPSurveyType,
    var pages: List<FSPSurveyPage>?
)

fun List<String>?.asBoolean(): Boolean {
    /**
     * Only the first entry counts, compared case-insensitively: ["TRUE"] gives true, while null,
     * empty or other text gives false.
     */
    val answer = this?.firstOrNull()?.lowercase(Locale.ROOT)
    return answer == "true"
}
