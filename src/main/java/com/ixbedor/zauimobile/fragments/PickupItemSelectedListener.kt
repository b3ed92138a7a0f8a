/*
 * Pickup counterpart of the dropoff selection logic. Choosing the last entry hands input to the
 * free-text field, and any other entry is saved as fragment.mSelectedPickupIndex and clears that
 * field. Unlike the dropoff version, the shared initLaunch flag is cleared only when the cart-id
 * cache has no pending dropoff address, so the flag can survive this first selection.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner

import androidNetworking.Cache.ZauiCartIdCache

import com.ixbedor.zauimobile.util.KeyboardUtils

import kotlin.jvm.internal.Ref

class PickupItemSelectedListener(
    private val pickupStrings: ArrayList<String>,
    private val initLaunch: Ref.BooleanRef,
    private val pickupSpinner: Spinner?,
    private val cc: ZauiCartIdCache,
    private val fragment: ActivityDetailFragment,
    private val pickupEditText: EditText?
) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == pickupStrings.size - 1) {
            // Last entry: move focus to the free-text field and show the keyboard
            if (initLaunch.element == false) {
                // Posting runs the focus and keyboard work after this selection callback returns.
                pickupSpinner?.post {
                    pickupEditText?.requestFocus()
                    KeyboardUtils.showKeyboard(fragment.mActivity as Activity, pickupEditText)
                }
            } else {
                // A null or zero-length pending dropoff address clears the flag. Any stored
                // address leaves initLaunch true for other holders of the same Ref.
                if (cc.getPendingDropoffAddress() == null || cc.getPendingDropoffAddress().length == 0) {
                    initLaunch.element = false
                }
            }
        } else {
            // PickupTextWatcher restores this index when the text field is emptied.
            fragment.mSelectedPickupIndex = position
            pickupEditText?.text?.clear()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
