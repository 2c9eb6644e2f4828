/*
 * One survey page pairing a message with optional question sections.
 */
package br.com.selvenex.smartpromo.models

data class FSPSurveyPage(
    val message: FSPMessage,
    val sections: List<FSPSurveySection>?
)
