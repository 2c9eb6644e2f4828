/*
 * Gives activities and windows helpers to hide the keyboard and to switch the status bar icon
 * style; the Activity variant of the style helper just forwards to its window.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.app.Activity
import android.view.View
import android.view.Window

/**
 * Activity
 */

fun Activity.closeKeyboard() {
    // Uses the content root view and its closeKeyboard extension; if that view is missing, nothing
    // happens.
    findViewById<View>(android.R.id.content)?.let { it.closeKeyboard() }
}

fun Activity.setupStatusBarStyle(darkStyle: Boolean) {
    window.setupStatusBarStyle(darkStyle)
}

fun Window.setupStatusBarStyle(darkStyle: Boolean) {
    // The light status bar flag exists only from API 23, so on older versions the call does
    // nothing. True sets the flag and false clears only that bit, which leaves the other UI flags
    // as they were.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        if (darkStyle) {
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
