/*
 * Closed set of survey screen commands; ShowPage carries one page together with its forward and
 * back callbacks.
 */
package br.com.selvenex.smartpromo.view.survey

import br.com.selvenex.smartpromo.models.FSPSurveyPage

sealed class FSPSurveyAction {
    class ShowPage(val page: FSPSurveyPage, val primaryAction: () -> Unit, val secondaryAction: () -> Unit) :
        FSPSurveyAction()

    object ShowLoading : FSPSurveyAction()
    object ShowError : FSPSurveyAction()
    object Dismiss : FSPSurveyAction()
}
