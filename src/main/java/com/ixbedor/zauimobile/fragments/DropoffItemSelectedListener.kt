/*
 * Keeps a dropoff spinner and its free-text field in step. Choosing the last entry hands input to
 * the text field, while any other entry is saved on the fragment and empties the field. The
 * initLaunch flag is held by reference, so clearing it here also changes it for any other code
 * holding the same Ref.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner

import com.ixbedor.zauimobile.util.KeyboardUtils

import kotlin.jvm.internal.Ref

class DropoffItemSelectedListener(
    private val dropoffStrings: ArrayList<String>,
    private val initLaunch: Ref.BooleanRef,
    private val dropoffSpinner: Spinner?,
    private val fragment: ActivityDetailFragment,
    private val dropoffEditText: EditText?
) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == dropoffStrings.size - 1) {
            // Last entry: move focus to the free-text field and show the keyboard
            if (initLaunch.element == false) {
                // Posting defers the focus and keyboard work until after this selection callback
                // has returned, on the UI thread.
                dropoffSpinner?.post {
                    dropoffEditText?.requestFocus()
                    KeyboardUtils.showKeyboard(fragment.mActivity as Activity, dropoffEditText)
                }
            } else {
                // While initLaunch is true, the first selection of the last entry only clears the
                // flag, so the keyboard stays hidden then; later selections of that entry do show
                // it.
                initLaunch.element = false
            }
        } else {
            // DropoffTextWatcher reads this saved index back when the field is emptied.
            fragment.mSelectedDropoffIndex = position
            dropoffEditText?.text?.clear()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
