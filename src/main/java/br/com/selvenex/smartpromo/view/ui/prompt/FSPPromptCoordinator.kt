/*
 * Keeps one bottom-sheet prompt dialog and forwards item changes, loading, button state,
 * closability and dismissal to it. The first presentItem shows the sheet, and later calls while
 * isShowing is true re-render the new item in place with animation. When the dialog reports
 * dismissal, isShowing is cleared and the stored onDismiss is passed once to FSPAsync.runDelayed,
 * then dropped.
 */
package br.com.selvenex.smartpromo.view.ui.prompt

import android.util.Size

import androidx.fragment.app.FragmentActivity

import br.com.selvenex.smartpromo.util.FSPAsync

class FSPPromptCoordinator (
    var fragmentActivity: FragmentActivity,
    var onDismiss: (() -> Unit)? = null,
    var inputDidUpdate: (() -> Unit)? = null
) {

    private val dialog: FSPPromptDialog = FSPPromptDialog {
        isShowing = false
        onDismiss?.let {
            FSPAsync.runDelayed {
                it.invoke()
            }
        }
        onDismiss = null
    }

    private var isShowing = false

    val size: Size get() = dialog.size

    fun presentItem(item: FSPPromptItem, onDismiss: (() -> Unit)? = null): FSPPromptCoordinator {
        // A null argument keeps the callback already stored, so a plain item update does not
        // discard an earlier dismiss handler.
        this.onDismiss = onDismiss ?: this.onDismiss
        dialog.promptItem = item
        dialog.inputDidUpdate = inputDidUpdate
        if (!isShowing) {
            isShowing = true
            dialog.show(fragmentActivity.supportFragmentManager, "FSPPromptCoordinator")
        } else {
            dialog.setupCurrentItem(true)
        }
        return this
    }

    fun showLoading() {
        dialog.showLoading()
    }

    fun setButtonEnabled(action: String, enabled: Boolean) {
        dialog.setButtonEnabled(action, enabled)
    }

    fun dismiss(onDismiss: (() -> Unit)? = null) {
        this.onDismiss = onDismiss ?: this.onDismiss
        dialog.dismiss()
    }

    fun setClosable(closable: Boolean) {
        dialog.setClosable(closable)
    }
}
