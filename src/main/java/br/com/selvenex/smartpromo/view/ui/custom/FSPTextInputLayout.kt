/*
 * Wraps a Material text input layout with validation errors built from its hint, campaign-colored
 * tinting, a dropdown item list, an end-icon loading spinner and input formatting. On its first
 * layout it attaches a watcher that clears the error on every edit and, once maxLength is reached,
 * moves focus forward or closes the keyboard. setAsMoney and mask each add their own watcher that
 * rewrites the text and puts the cursor at the end, guarding against the callback their own
 * setText triggers.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.res.ColorStateList
import android.graphics.drawable.Animatable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.content.Context
import android.view.FocusFinder
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.annotation.StringRes
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.campaignColor
import br.com.selvenex.smartpromo.util.extensions.toCurrency
import br.com.selvenex.smartpromo.util.extensions.mask
import br.com.selvenex.smartpromo.util.extensions.unmask
import br.com.selvenex.smartpromo.util.extensions.closeKeyboard
import com.google.android.material.textfield.TextInputLayout
import kotlin.math.min

class FSPTextInputLayout(context: Context, attrs: AttributeSet? = null) : TextInputLayout(context, attrs) {

    var isOptional = false
        set(optional) {
            field = optional
            // Only true sets the helper text, so switching back to false leaves the previous
            // helper text in place.
            if (optional) helperText = context.getString(R.string.fsp_input_optional)
        }
    /**
     * Picks the male or female variant of the required and invalid error strings.
     */
    var isMale = true
    var mask: String? = null
    /**
     * Null turns off the auto-advance in onChanged.
     */
    var maxLength: Int? = null
    /**
     * When true, reaching maxLength closes the keyboard instead of moving focus to the next view.
     */
    var isLastFocus: Boolean = false
    val text: String?
        get() = editText?.text?.toString()
    val double: Double
        get() = (text ?: "").double()

    init {
        // With a null campaignColor the theme defaults stay; a single empty state set makes the
        // color apply in every state.
        with(campaignColor) {
            if (this != null) {
                setBoxStrokeColor(this)
                hintTextColor = ColorStateList(arrayOf(IntArray(0)), intArrayOf(this))
            }
        }
    }

    fun showRequiredError() = showGenericError(
            if (isMale) R.string.fsp_error_input_required_male else R.string.fsp_error_input_required_female
    )

    fun showInvalidError() = showGenericError(
            if (isMale) R.string.fsp_error_input_invalid_male else R.string.fsp_error_input_invalid_female
    )

    private fun showGenericError(@StringRes message: Int) {
        var messageString = context.getString(message)
        // The hint, when present, is prepended to the message, so the error reads hint text
        // followed by the required or invalid wording.
        hint?.let { messageString = "$it $messageString" }

        error = messageString

        showError(messageString)
    }

    fun showError(@StringRes message: Int) = showError(context.getString(message))

    private fun showError(message: String) {
        error = message
    }

    private var selectableItems: List<String>? = null

    fun setSelectableItems(items: List<String>) {
        selectableItems = items
        val adapter = ArrayAdapter(context, android.R.layout.simple_selectable_list_item, items)
        // Items are stored in any case, but the dropdown adapter is only set when the edit text is
        // an AutoCompleteTextView.
        val autoComplete = editText as? AutoCompleteTextView
        autoComplete?.setAdapter(adapter)
    }

    fun selectedItemIndex(): Int? {
        // Exact string match: null if no items were set, -1 if the current text is not one of
        // them.
        return selectableItems?.indexOf(editText?.text.toString())
    }

    fun addProgressIndicator() {
        val attrs = intArrayOf(android.R.attr.indeterminateDrawable)
        val typedValue = TypedValue()
        // Without resolving references, data holds the small progress bar style id, from which the
        // indeterminate drawable is then read.
        context.theme.resolveAttribute(android.R.attr.progressBarStyleSmall, typedValue, false)
        val ta = context.obtainStyledAttributes(typedValue.data, attrs)

        val drawable = ta.getDrawable(0)
        campaignColor?.let {
            val tintList = ColorStateList(arrayOf(IntArray(0)), intArrayOf(it))
            setEndIconTintList(tintList)
            drawable?.setTintList(tintList)
        }
        ta.recycle()

        // Must run before startLoading, or the end icon is likely not Animatable and start/stop do
        // nothing.
        endIconMode = END_ICON_CUSTOM
        endIconDrawable = drawable
    }

    fun startLoading() {
        (endIconDrawable as? Animatable)?.start()
    }

    fun stopLoading() {
        (endIconDrawable as? Animatable)?.stop()
    }

    private var addedOnChange = false
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The edit text may not be attached yet at construction, so the watcher is added on first
        // layout and the flag keeps relayouts from adding more.
        if (!addedOnChange) {
            addedOnChange = true
            editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

                override fun afterTextChanged(s: Editable?) = onChanged()
            })
        }
    }

    private fun onChanged() {
        error = null
        val max = maxLength
        if (max != null) {
            val length = editText?.length() ?: 0
            // With maxLength 8, typing the eighth character triggers the jump.
            if (length >= max) {

                if (isLastFocus) closeKeyboard()
                else {
                    // Searches forward from the edit text within the root view; nothing happens if
                    // no focusable view follows.
                    FocusFinder.getInstance().findNextFocus(rootView as ViewGroup, editText, FOCUS_FORWARD)
                            ?.requestFocus()
                }
            }
        }
    }

    fun setAsMoney() {
        editText?.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString() != current) {
                    // Detaching first keeps the setText below from re-entering this watcher.
                    editText?.removeTextChangedListener(this)

                    // Digits "123" become 1.23 before currency formatting.
                    val value = s.double()

                    val formatted = value.toCurrency()

                    current = formatted
                    editText?.setText(formatted)
                    editText?.setSelection(formatted.length)
                    editText?.addTextChangedListener(this)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(editable: Editable) {}

            private var current = ""
        })
    }

    // Keeps only the digits, treating the last two as cents
    private fun CharSequence.double(): Double {
        // The leading "0" lets an empty or digit-free input parse as 0; the cap limits the result
        // to 99999999.99.
        val cleanString = "0" + filter { it.isDigit() }
        val max = 9_999_999_999.0
        return min(cleanString.toDouble(), max) / 100
    }

    fun mask(newMask: String) {
        this.mask = newMask
        editText?.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val str = s.toString().unmask()
                // The setText below fires this callback again, and the flag skips exactly that one
                // call.
                if (isUpdating) {
                    isUpdating = false
                    return
                }

                isUpdating = true
                val formatted = str.mask(newMask)

                editText?.setText(formatted)
                editText?.setSelection(formatted.length)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(editable: Editable) {}

            private var isUpdating: Boolean = false
        })
    }
}
