package com.ixbedor.zauimobile.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardUtils {
    /**
     * Opens the soft keyboard for whatever view currently has focus. A null activity does nothing.
     */
    fun showKeyboard(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        openKeyboard(activity, view)
    }

    /**
     * Focuses the given field and opens the keyboard for it. A null field does nothing.
     */
    fun showKeyboard(activity: Activity, view: EditText?) {
        if (view == null) return
        view.requestFocus()
        openKeyboard(activity, view)
    }

    private fun openKeyboard(activity: Activity, view: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Hides the keyboard from the focused view, or from the window when nothing has focus.
     */
    fun hideKeyboard(activity: Activity?) {
        if (activity == null) return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
