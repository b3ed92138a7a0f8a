/*
 * Click listener that forwards each click, together with the dialog, list and selected date and
 * time holders it was built with, to TransportationFragment.handleClick.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Dialog
import android.view.View

import kotlin.jvm.internal.Ref

class TransportationFragmentClickListener(
    val fragment: TransportationFragment,
    val dialog: Dialog,
    val list: List<*>,
    val selectedDateView: Ref.ObjectRef<*>,
    val selectedTimeView: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(v: View) {
        TransportationFragment.handleClick(fragment, dialog, list, selectedDateView, selectedTimeView, v)
    }
}
