/*
 * Text field that keeps its own copy of the registered TextWatchers. This lets
 * setTextIgnoreWatcher detach them, set text and attach them again, so programmatic text changes
 * fire no callbacks. Paste menu actions first pass the clipboard text to textMenuListener and then
 * run the normal paste.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.ClipboardManager
import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

class FSPEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextInputEditText(context, attrs) {

    /**
     * Created on the first add. It mirrors the registrations made through the overrides below,
     * duplicates included, and remove drops one occurrence at a time.
     */
    private var textChangedListeners: MutableList<TextWatcher?>? = null
    var textMenuListener: FSPTextMenuItem? = null

    /**
     * The grandparent view cast to FSPTextInputLayout, or null when the grandparent is another
     * type.
     */
    val inputLayout get() = parent.parent as? FSPTextInputLayout

    override fun addTextChangedListener(watcher: TextWatcher?) {
        super.addTextChangedListener(watcher)
        if (textChangedListeners == null) {
            textChangedListeners = mutableListOf()
        }
        textChangedListeners?.add(watcher)
    }

    override fun removeTextChangedListener(watcher: TextWatcher?) {
        super.removeTextChangedListener(watcher)
        textChangedListeners?.remove(watcher)
    }

    /**
     * The super calls change only the framework's registrations. Calling this class's remove would
     * modify textChangedListeners while forEach iterates over it.
     */
    fun setTextIgnoreWatcher(string: String) {
        textChangedListeners?.forEach {
            super.removeTextChangedListener(it)
        }
        setText(string)
        textChangedListeners?.forEach {
            super.addTextChangedListener(it)
        }
    }

    override fun onTextContextMenuItem(id: Int): Boolean {

        when (id) {
            android.R.id.paste,
            android.R.id.pasteAsPlainText -> {
                // Only the first clip item is read. With no clipboard or an empty clip, the
                // listener is not called. A non-text item is reported as an empty string.
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val itemCount = clipboard?.primaryClip?.itemCount ?: 0
                if (itemCount > 0) {
                    val item = clipboard?.primaryClip?.getItemAt(0)
                    textMenuListener?.onPaste(item?.text?.toString() ?: "")
                }
            }
        }

        // Always falls through to the default handling, so the paste itself still happens after
        // the listener has seen the text.
        return super.onTextContextMenuItem(id)
    }

    interface FSPTextMenuItem {
        fun onPaste(text: String)
    }
}
