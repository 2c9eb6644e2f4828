/*
 * One survey question with display data, an input type, options, a mutable answer, and lists of
 * required and valid answers.
 */
package br.com.selvenex.smartpromo.models

data class FSPSurveyQuestion(
    val title: String?,
    val image: String?,
    val mask: String?,
    val type: Type?,
    val options: List<String>?,
    var answer: List<String>?,
    val requiredAnswer: List<String>?,
    val validAnswers: List<String>?
) {
    enum class Type {
        NUMBER,
        TEXT,
        SINGLE_VERTICAL,
        SINGLE_HORIZONTAL,
        MULTI_VERTICAL,
        MULTI_HORIZONTAL,
        BOOLEAN;
    }
}
