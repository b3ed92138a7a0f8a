/*
 * Drives the pickup spinner from its text field. Typed text selects the last entry, and clearing
 * the text returns to the index saved by PickupItemSelectedListener, unless none has been saved
 * yet (-1).
 */
package com.ixbedor.zauimobile.fragments

import android.text.Editable
import android.text.TextWatcher
import android.widget.Spinner

class PickupTextWatcher(
    private val pickupSpinner: Spinner?,
    private val pickupStrings: ArrayList<String>,
    private val fragment: ActivityDetailFragment
) :
    TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // A null Editable throws here because of the !!.
        if (s?.length!! > 0) {
            pickupSpinner?.setSelection(pickupStrings.size - 1)
        } else {
            if (fragment.mSelectedPickupIndex != -1) {
                pickupSpinner?.setSelection(fragment.mSelectedPickupIndex)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
