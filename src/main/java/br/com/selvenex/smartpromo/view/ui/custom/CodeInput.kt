/*
 * Lays out a row of one-character boxes for a code of fixed length, with a spinner over the row
 * and a message line below it. setup builds the boxes and must run before focus, which reads the
 * first box. Typing, focus changes and pastes all go through nextInput, which sends focus to the
 * first empty box. When every box is filled, nextInput submits the joined code through onAction,
 * at most once per distinct value. A Delete press, or focusing a box once the code is complete,
 * clears every box and fires onClear. startLoading disables the boxes until showError or
 * showMessage re-enables them.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspViewInputOtpBinding
import br.com.selvenex.smartpromo.databinding.FspViewSpinnerBinding
import br.com.selvenex.smartpromo.util.extensions.closeKeyboard
import br.com.selvenex.smartpromo.util.extensions.hide
import br.com.selvenex.smartpromo.util.extensions.setStyle
import br.com.selvenex.smartpromo.util.extensions.show
import br.com.selvenex.smartpromo.util.extensions.showKeyboard

class CodeInput @JvmOverloads constructor(context: Context, attr: AttributeSet? = null): LinearLayout(context, attr),
    FSPEditText.FSPTextMenuItem {

    private var inputs: List<FSPEditText> = listOf()
    private var length = 0
    private var onAction: ((String) -> Unit)? = null
    var onClear: (() -> Unit)? = null

    private val inputContainer: LinearLayout
    private val messageTextView: TextView
    private val spinner: FSPProgressBar
    /**
     * Holds the last code passed to onAction, so the same complete code is not submitted twice in
     * a row. clearIfNeeded resets it so that the next full code counts as new.
     */
    private var lastAction: String? = null

    /**
     * Empty boxes add nothing, so a length below the box count means some box is still empty. For
     * example, boxes "1", "", "3" give "13".
     */
    val input: String
        get() = inputs.joinToString("") {
            it.text ?: ""
        }

    init {
        this.orientation = VERTICAL
        this.gravity = Gravity.CENTER
        val marginVertical = resources.getDimension(R.dimen.fsp_margin_2x)
        val marginBottom = resources.getDimension(R.dimen.fsp_margin)

        with(FrameLayout(context)) {
            (layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER

            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = marginBottom.toInt()
            }

            inputContainer = LinearLayout(context).apply {
                this.orientation = HORIZONTAL
                this.gravity = Gravity.CENTER_HORIZONTAL
            }

            addView(inputContainer)
            // The spinner shares the FrameLayout with the boxes, so it is stacked over them rather
            // than placed beside them.
            addView(FspViewSpinnerBinding.inflate(LayoutInflater.from(context)).let { it.root.also { spinner = it } })

            this@CodeInput.addView(this)
        }

        messageTextView = AppCompatTextView(context).apply {
            this.setStyle(R.style.FSPText)
            text = " "
            this@CodeInput.addView(this)
        }

        layoutParams = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = marginVertical.toInt()
            bottomMargin = marginBottom.toInt()
        }
    }

    fun setup(length: Int, onAction: (String) -> Unit) {
        this.length = length
        this.onAction = onAction
        repeat(length) {
            val binding = FspViewInputOtpBinding.inflate(LayoutInflater.from(context))
            inputContainer.addView(binding.root)
            binding.fspInput.mask("#")
            binding.fspEditText.apply {
                imeOptions = EditorInfo.IME_ACTION_DONE
                textMenuListener = this@CodeInput
                // Focusing any box first clears a complete code and then sends focus to the first
                // empty box, so digits are always entered in order. For example, tapping box 4
                // while box 2 is empty moves focus to box 2.
                onFocusChangeListener = OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                    if (hasFocus) {
                        this@CodeInput.clearIfNeeded()
                        val nextInput = this@CodeInput.nextInput()

                        if (nextInput != v) {
                            nextInput?.requestFocus()
                            nextInput?.showKeyboard()
                        }
                    }
                }

                inputs = inputs + this
            }
        }

        // The listeners are added in a second pass, after every box is in inputs. Each text change
        // moves focus on or submits the code. Each Delete key-down is consumed and goes to
        // clearIfNeeded.
        repeat(length) { index ->
            inputs[index].addTextChangedListener(GenericTextWatcher {
                focusOnNextInput()
            })

            inputs[index].setOnKeyListener(GenericKeyEvent {
                clearIfNeeded()
            })
        }
    }

    fun focus() {
        inputs.first().requestFocus()
        inputs.first().showKeyboard()
    }

    fun showError(error: String) {
        messageTextView.apply {
            setTextColor(ContextCompat.getColor(context, R.color.fsp_red))
            text = error
        }
        stopLoading()
    }

    fun showMessage(message: CharSequence) {
        messageTextView.apply {
            setTextColor(ContextCompat.getColor(context, R.color.fsp_text_primary))
            text = message
        }
        stopLoading()
    }

    /**
     * Disabling this LinearLayout would not disable its children on its own, so each box is set as
     * well.
     */
    override fun setEnabled(enabled: Boolean) {
        inputs.forEach { it.isEnabled = enabled }
        super.setEnabled(enabled)
    }

    /**
     * The view stays disabled with the spinner showing until showError or showMessage calls
     * stopLoading.
     */
    fun startLoading() {
        this.isEnabled = false
        messageTextView.text = ""
        spinner.show()
    }

    private fun stopLoading() {
        this.isEnabled = true
        spinner.hide()
    }

    private fun focusOnNextInput() {
        nextInput()?.requestFocus()
    }

    /**
     * Scans the boxes in order and returns the first empty one. If none is empty, it submits the
     * code and returns null. For example, with length 4 and boxes "1", "2", "", "" it returns the
     * third box.
     */
    private fun nextInput(): FSPEditText? {
        repeat(length) { index ->
            val input = inputs[index]
            if (input.text.isNullOrEmpty()) {
                return input
            }
        }

        val input = this.input

        // The keyboard is closed and the last box loses focus before onAction runs, so the caller
        // starts from a settled view.
        if (lastAction != input) {
            lastAction = input
            this@CodeInput.closeKeyboard()
            inputs.lastOrNull()?.clearFocus()
            onAction?.invoke(input)
        }

        return null
    }

    private fun clearIfNeeded() {
        // Acts only when every box holds a character. For example, with length 4 and input "123"
        // it returns without change.
        if (input.length < length) {
            return
        }

        lastAction = ""
        // The texts are set without triggering the watchers, so clearing does not cause a focus
        // jump or a submit partway through.
        inputs.forEach { it.setTextIgnoreWatcher("") }
        messageTextView.text = null

        onClear?.let { it() }
    }

    /**
     * Keeps only the digits and at most length of them, then fills the boxes from the first one.
     * For example, "12-34-56" with length 4 fills 1, 2, 3, 4. A shorter paste leaves the later
     * boxes as they were.
     */
    override fun onPaste(text: String) {
        text.filter {
            it.isDigit()
        }.take(length).let {
            it.forEachIndexed { index, char ->
                inputs[index].setTextIgnoreWatcher(char.toString())
            }
        }
        // The watchers were bypassed, so this moves on to the first empty box, or submits a
        // complete code through onAction.
        focusOnNextInput()
    }

    /**
     * Handles only key-down events, and consumes only Delete. Every other key returns false so the
     * box handles it as usual.
     */
    class GenericKeyEvent(private val clear: () -> Unit) : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                return if (keyCode == KeyEvent.KEYCODE_DEL) {
                    clear.invoke()
                    true
                } else {
                    false
                }
            }

            return false
        }

    }

    /**
     * Only afterTextChanged does anything, so every edit to a box, including one that empties it,
     * triggers a focus move.
     */
    class GenericTextWatcher(private val focusOnNextInput: () -> Unit) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable) {
            focusOnNextInput.invoke()
        }
    }
}
