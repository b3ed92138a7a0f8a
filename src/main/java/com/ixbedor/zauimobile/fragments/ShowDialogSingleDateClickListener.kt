/*
 * Records the time of a tapped row. The row position indexes the list held in the mylist Ref, and
 * the matching time is written into the timeselected Ref for the caller to read.
 */
package com.ixbedor.zauimobile.fragments

import android.view.View

import androidNetworking.ZauiTypes.ZauiActivityTime

import com.ixbedor.zauimobile.util.RecyclerTouchListener

import kotlin.jvm.internal.Ref

class ShowDialogSingleDateClickListener(val timeselected : Ref.ObjectRef<String>, val mylist: Ref.ObjectRef<MutableList<ZauiActivityTime>>) : RecyclerTouchListener.ClickListener {

    override fun onClick(view: View, position: Int) {
        // Throws if the list Ref holds null or the position is out of range.
        val time = mylist.element!![position].time
        timeselected.element= time
    }

    override fun onLongClick(view: View, position: Int) {

    }
}
