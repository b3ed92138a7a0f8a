/*
 * Drives the dropoff spinner from its text field. Any typed text selects the last entry, and
 * emptying the field restores the index that DropoffItemSelectedListener last saved.
 */
package com.ixbedor.zauimobile.fragments

import android.text.Editable
import android.text.TextWatcher
import android.widget.Spinner

class DropoffTextWatcher(
    private val dropoffSpinner: Spinner?,
    private val dropoffStrings: ArrayList<String>,
    private val fragment: ActivityDetailFragment
) :
    TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // The !! throws if the Editable is null. Any non-empty text, for example "a", moves the
        // spinner to index size - 1.
        if (s?.length!! > 0) {
            dropoffSpinner?.setSelection(dropoffStrings.size - 1)
        } else {
            // A value of -1 means no ordinary entry has been chosen yet, so the spinner stays
            // where it is.
            if (fragment.mSelectedDropoffIndex != -1) {
                dropoffSpinner?.setSelection(fragment.mSelectedDropoffIndex)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
