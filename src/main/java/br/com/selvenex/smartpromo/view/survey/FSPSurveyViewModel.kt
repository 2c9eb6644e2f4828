/*
 * Runs a paged survey by moving currentPageIndex and publishing FSPSurveyAction commands through
 * the action LiveData. Call showFirstPage first; each page it shows comes with closures that move
 * the index, send answers or finish. Sending uses the injected sender if one is given, else
 * FSPCampaignService. The result of the send then shows an error, moves to a final page without
 * questions, or dismisses.
 */
package br.com.selvenex.smartpromo.view.survey

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.models.FSPSurvey
import br.com.selvenex.smartpromo.models.FSPSurveyPage
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.FSPAction

class FSPSurveyViewModel(
    private val survey: FSPSurvey,
    private val context: Context,
    private val sender: ((FSPSurvey, completion: (Boolean) -> Unit) -> Unit)?
) : ViewModel() {

    /**
     * Every command is wrapped in FSPAction; observers get ShowPage, ShowLoading, ShowError or
     * Dismiss.
     */
    val action: MutableLiveData<FSPAction<FSPSurveyAction>> = MutableLiveData()
    private var currentPageIndex: Int = 0

    var sent = false

    fun showFirstPage() {
        // Starting at -1 lets showNextPage reach index 0 by the same path as later pages.
        currentPageIndex = -1
        showNextPage()
    }

    // The first page has no page before it, so its back action declines, with or without questions.
    private fun isFirstPage() = currentPageIndex == 0

    /**
     * A null pages list counts as zero pages, so the index check passes at index 0.
     */
    private fun isLastPageWithoutQuestion(page: FSPSurveyPage): Boolean {
        val pagesCount = survey.pages?.size ?: 0
        return currentPageIndex >= pagesCount - 1 && page.sections == null
    }

    private fun showNextPage() {
        currentPageIndex += 1
        showCurrentPage()
    }

    private fun showPreviousPage() {
        currentPageIndex -= 1
        showCurrentPage()
    }

    private fun showCurrentPage() {
        val pages = survey.pages ?: return
        val page = pages[currentPageIndex] ?: return
        val onBackAction = if (isFirstPage()) {
            { sendEmpty() }
        } else {
            { showPreviousPage() }
        }
        // Index of the final page with sections, or -1 if there is none; pages [Q, Q, noQ] give 1,
        // so index 0 moves forward and index 1 sends.
        val lastPageWithQuestion = pages.indexOfLast { it.sections != null }
        val onForwardAction = when {
            currentPageIndex < lastPageWithQuestion -> {
                { showNextPage() }
            }
            // At or past the last page with questions, only a final page without sections
            // finishes; any other page sends.
            isLastPageWithoutQuestion(page) -> {
                { finishWithSuccess() }
            }
            else -> {
                { send() }
            }
        }
        action.postValue(FSPAction(FSPSurveyAction.ShowPage(page, onForwardAction, onBackAction)))
    }

    private fun sendEmpty() {
        // Declining on the first page sends an unanswered survey and dismisses without waiting for
        // the result.
        sendWithAnswers(false)
        action.value = FSPAction(FSPSurveyAction.Dismiss)
    }

    fun send() {
        sendWithAnswers(true)
    }

    private fun sendWithAnswers(withAnswers: Boolean) {
        // setValue must run on the main thread, so send has to be called from it.
        action.value = FSPAction(FSPSurveyAction.ShowLoading)
        // A custom sender takes precedence over the campaign service
        if (sender != null) {
            // The custom sender gets only the survey; withAnswers is kept in the closure for the
            // response handler.
            sender(survey) {
                handleSenderResponse(it, withAnswers)
            }
        } else {
            FSPCampaignService.sendSurvey(survey, withAnswers, context) {
                handleSenderResponse(it, withAnswers)
            }
        }

    }

    private fun handleSenderResponse(success: Boolean, withAnswers: Boolean) {
        if (success) {
            sent = true
            // An empty send has dismissed already; a trailing page without questions is shown
            // after sending the answers
            if (!withAnswers) return
            if (survey.pages?.last()?.sections == null) {
                showNextPage()
            } else {
                finishWithSuccess()
            }
        } else {
            // A failed send keeps the index and the sent flag as they were.
            action.postValue(FSPAction(FSPSurveyAction.ShowError))
        }
    }

    private fun finishWithSuccess() {
        action.postValue(FSPAction(FSPSurveyAction.Dismiss))
    }
}
