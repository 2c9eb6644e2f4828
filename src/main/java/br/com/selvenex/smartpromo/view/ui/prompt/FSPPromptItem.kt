/*
 * Pairs a shared prompt model with optional extra views and a tap callback, and builds a generic
 * error prompt whose contents come from string resources.
 */
package br.com.selvenex.smartpromo.view.ui.prompt

import android.content.Context
import android.view.View
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.shared.models.FSPPrompt

/**
 * Apart from the prompt, every field has a default and is a var, so callers can attach views or a
 * handler after construction; data-class equality also compares these views and the lambda.
 */
data class FSPPromptItem(
    val prompt: FSPPrompt,
    var customViews: List<View>? = null,
    var customViewsNoPadding: Boolean = false,
    var frontView: View? = null,
    var onTap: ((String) -> Unit)? = null
) {

    companion object {

        // Generic error prompt; offers a "retry" action only when a tap handler is given
        fun error(context: Context, onTap: ((String) -> Unit)? = null): FSPPromptItem {
            // Contents stay in order: title, animation, body, button. With onTap set, the button
            // reads try-again and is named "retry"; otherwise it shows the generic action text
            // with a null name.
            val errorContents = mutableListOf(
                FSPPrompt.Content(context.getString(R.string.fsp_error_generic_title), FSPPrompt.Content.Type.TITLE),
                FSPPrompt.Content("error", FSPPrompt.Content.Type.LOTTIE),
                FSPPrompt.Content(context.getString(R.string.fsp_error_generic), FSPPrompt.Content.Type.BODY),
                FSPPrompt.Content(
                    context.getString(
                        if (onTap != null) R.string.fsp_action_try_again
                        else R.string.fsp_error_generic_action
                    ), FSPPrompt.Content.Type.SECONDARY_BUTTON,
                    name = if (onTap != null) "retry" else null
                )
            )

            // The same onTap is stored on the item, so the prompt never gets a tap handler that
            // the caller did not pass.
            return FSPPromptItem(
                prompt = FSPPrompt(contents = errorContents),
                onTap = onTap
            )
        }
    }
}
