/*
 * Fixed set of three values for a survey's type field.
 */
package br.com.selvenex.smartpromo.models

enum class FSPSurveyType {
    OPTIN, HOME, ACTION
}
