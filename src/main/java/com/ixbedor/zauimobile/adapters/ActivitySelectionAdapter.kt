/*
 * Renders activities in a list, showing each activity's name and marking those whose booking count
 * is exactly zero as having no guests.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidNetworking.ZauiTypes.ZauiActivity

import com.ixbedor.zauimobile.R

class ActivitySelectionAdapter(context: Context, resource: Int, objects: List<ZauiActivity>)
    : ArrayAdapter<ZauiActivity>(context, resource, objects) {

    private class ViewHolder {
        internal var title: TextView? = null
        internal var details: TextView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: ViewHolder

        val view: View
        // A new row stores its text views in its tag, and a recycled row reads them back from
        // there instead of searching the layout again.
        if (convertView == null) {
            viewHolder = ViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.item_activity_selection, parent, false)

            viewHolder.title = view.findViewById(R.id.activity_selection_title)
            viewHolder.details = view.findViewById(R.id.activity_selection_details)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }

        val item = getItem(position)
        viewHolder.title!!.text = item!!.activityName

        val hasBookings = item.hasBookings
        // A null or non-zero count leaves the detail blank. The text is set on every bind because
        // a recycled row would otherwise keep its earlier text.
        if (hasBookings != null && hasBookings == 0)
            viewHolder.details!!.text = "No Guests"
        else
            viewHolder.details!!.text = ""

        return view
    }
}
