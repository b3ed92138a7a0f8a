/*
 * Fills a list of categories into rows that show each category's name and its number of
 * activities. Recycled rows are reused through a holder stored in the row's tag. The context and
 * the list passed in must be non-null, because both are forced with !! before they reach the base
 * adapter.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidNetworking.ZauiTypes.ZauiCategory
import com.ixbedor.zauimobile.R

class ManifestSelectionAdapter(context: Context?, resource: Int, objects: List<ZauiCategory>?) : ArrayAdapter<ZauiCategory>(context!!, resource, objects!!) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val rowView: View

        if (convertView == null) {
            holder = ViewHolder()

            rowView = LayoutInflater.from(context).inflate(R.layout.item_manifest_selection, parent, false)

            //2. Get reference to components
            holder.title = rowView.findViewById(R.id.manifest_selection_title)
            holder.details = rowView.findViewById(R.id.manifest_selection_details)

            //3. Tag the result view
            rowView.tag = holder
        } else {
            //1. Just cast the convertView to our viewHolder holder rather than inflating the layout
            rowView = convertView
            // A recycled row already carries the holder that was set when it was inflated, so this
            // cast relies on every row coming from this method.
            holder = rowView.tag as ViewHolder
        }

        //4. Get data item
        val item = getItem(position)

        //5. Set data
        holder.title?.text = item!!.categoryName
        holder.details?.text = item.numberOfActivities

        return rowView
    }

    /**
     * Caches the two text views of one row so that rebinding skips the view lookups.
     */
    private class ViewHolder {
        internal var title: TextView? = null
        internal var details: TextView? = null
    }
}
