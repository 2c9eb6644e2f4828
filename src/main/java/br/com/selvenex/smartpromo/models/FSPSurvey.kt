package br.com.selvenex.smartpromo.models

/**
 * pages is a nullable var, so it can be absent or replaced later.
 */
data class FSPSurvey(
    val id: String,
    val type: FSPSurveyType,
    var pages: List<FSPSurveyPage>?
)
