/*
 * Shows one combined list built from CategorySelectionFragment's activity and product categories.
 * Each holder remembers the bound category's id and which list it came from. A tap sends these,
 * with the displayed name, to the fragment's categorySelected. The count and the bindings read the
 * fragment's lists live, so they follow whatever the fragment holds.
 */
package com.ixbedor.zauimobile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidNetworking.ZauiTypes.ZauiCategory

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.CategorySelectionFragment

class CategorySelectionAdapter(private var mFragment: CategorySelectionFragment) : RecyclerView.Adapter<CategorySelectionAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var name: TextView
        internal var count: TextView
        /**
         * These are reassigned on every bind and read only when the row is tapped, so a recycled
         * holder reports the row it currently shows.
         */
        internal var id: String = ""
        internal var isActivity: Boolean = true

        init {
            name = itemView.findViewById(R.id.item_category_name) as TextView
            count = itemView.findViewById(R.id.item_category_count) as TextView

            // The listener is attached once per holder, not once per bind. That is why it reads
            // the holder's fields at tap time instead of capturing a category.
            itemView.setOnClickListener { view ->
                mFragment.categorySelected(id, name.text.toString(), isActivity)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val contactView = inflater.inflate(R.layout.item_select_category, parent, false)
        return ViewHolder(contactView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        var category: ZauiCategory
        // Activity categories come first, followed by product categories
        if (position < mFragment.activityCategories?.size!!) {
            category = mFragment.activityCategories?.get(position) as ZauiCategory
            holder.isActivity = true
        } else {
            // Product positions are offset by the activity count. With 3 activity categories,
            // position 5 maps to product index 2.
            category = mFragment.productCategories?.get(position - mFragment.activityCategories?.size!!) as ZauiCategory
            holder.isActivity = false
        }
        holder.name.text = category.categoryName
        // numberOfActivities is shown as text with " Left" appended, e.g. "4 Left".
        holder.count.text = category.numberOfActivities + " Left"
        holder.id = category.categoryId
    }

    override fun getItemCount(): Int {
        // The result is 0 whenever activity categories are null or empty, even if product
        // categories exist. Otherwise it is the sum of both sizes, which requires
        // productCategories to be non-null.
        return if (!mFragment.activityCategories.isNullOrEmpty())
            mFragment.activityCategories?.size!! + mFragment.productCategories?.size!!
        else 0
    }


}
