/*
 * Connects a survey view model to a prompt coordinator. Actions the view model emits are turned
 * into prompt calls: show a page, show loading, show an error item, or dismiss. Presses of each
 * item's next button go back to the view model. The observer is added with observeForever when the
 * coordinator is built and is removed only in the prompt's onDismiss callback, which then reports
 * viewModel.sent and viewModel.nextAction to the caller. Nothing appears until show() asks the
 * view model for the current page, and every input update rechecks whether the page's button may
 * be enabled.
 */
package br.com.selvenex.smartpromo.view.survey

import br.com.selvenex.smartpromo.services.FSPResponse
import br.com.selvenex.smartpromo.shared.models.FSPSurvey
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.view.ui.prompt.FSPPromptCoordinator
import br.com.selvenex.smartpromo.view.ui.prompt.FSPPromptItem

internal class FSPSurveyCoordinator(
    survey: FSPSurvey,
    private val promptCoordinator: FSPPromptCoordinator,
    onDismiss: ((Boolean, String?) -> Unit)? = null,
    sender: ((FSPSurvey, (FSPResponse<Void>) -> Unit) -> Unit)? = null
) {

    private lateinit var observerAction: androidx.lifecycle.Observer<FSPAction<FSPSurveyAction>>
    /**
     * The view model is given survey.copy() rather than the caller's own survey object.
     */
    private val viewModel: FSPSurveyViewModel = FSPSurveyViewModel(survey.copy(), promptCoordinator.fragmentActivity, sender)

    init {
        // observeForever ignores lifecycles, so this observer stays registered until the onDismiss
        // handler below calls stopObserve.
        startObserve()

        promptCoordinator.onDismiss = {
            stopObserve()
            onDismiss?.invoke(viewModel.sent, viewModel.nextAction)
        }

        promptCoordinator.inputDidUpdate = {
            checkRequiredAnswers()
        }
    }

    private fun startObserve() {
        observerAction = androidx.lifecycle.Observer {
            // Any value that is not one of the four handled action types is ignored.
            val action = it.get()
            if (action is FSPSurveyAction.ShowPage) {
                this.showPage(action)
            } else if (action is FSPSurveyAction.ShowLoading) {
                this.showLoading()
            } else if (action is FSPSurveyAction.ShowError) {
                this.showError(action)
            } else if (action is FSPSurveyAction.Dismiss) {
                this.promptCoordinator.dismiss()
            }
        }
        viewModel.action.observeForever(observerAction)
    }

    private fun stopObserve() {
        viewModel.action.removeObserver(observerAction)
    }

    fun show(destination: String? = null) {
        destination?.let { viewModel.destination = destination}
        viewModel.showCurrentPage()
    }

    private fun showLoading() {
        promptCoordinator.showLoading()
    }

    private fun showPage(action: FSPSurveyAction.ShowPage) {
        val item = FSPPromptItem(
            action.page,
            nextButtonPressed = { copy ->
                viewModel.nextTo(copy)
            }
        )
        promptCoordinator.presentItem(item)
    }

    fun checkRequiredAnswers() {
        // When the view model reports no next page, the button state is left unchanged.
        val page = viewModel.nextPage() ?: return
        promptCoordinator.setButtonEnabled(page, viewModel.canContinue())
    }

    /**
     * Both branches give the error item a button that calls sendWithAnswers(true); a custom
     * message is used when present, otherwise the standard error item.
     */
    private fun showError(action: FSPSurveyAction.ShowError) {
        if (action.message != null) {
            promptCoordinator.presentItem(FSPPromptItem(
                action.message,
                nextButtonPressed = {
                    viewModel.sendWithAnswers(true)
                }
            ))
        } else {
            promptCoordinator.presentItem(FSPPromptItem.error(promptCoordinator.fragmentActivity, nextButtonPressed = {
                viewModel.sendWithAnswers(true)
            }))
        }
    }
}
