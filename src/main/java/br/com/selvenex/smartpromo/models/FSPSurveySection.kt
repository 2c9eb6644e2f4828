/*
 * Groups an optional list of questions under an optional title.
 */
package br.com.selvenex.smartpromo.models

data class FSPSurveySection(
    val title: String?,
    val questions: List<FSPSurveyQuestion>?
)
