/*
 * Shows each activity category as a row with its name and a count of remaining activities. Tapping
 * a name expands or collapses a container under the row. Expanding fills the container with one
 * child row per activity in the category. Tapping a child row opens the activity detail
 * destination, passing that activity's id. The fragment must fill activityCategories before the
 * list binds and notify the adapter after changing it.
 */
package com.ixbedor.zauimobile.adapters

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidNetworking.ZauiTypes.ZauiCategory
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.TransportationFragment

class CategorySelectionAdapter5(fragment: TransportationFragment) :
    RecyclerView.Adapter<CategorySelectionAdapter5.ViewHolder>() {
    /**
     * Only a reference to the fragment is kept, not a copy of its list, so each count and bind
     * reads the fragment's current activityCategories.
     */
    private var mFragment :TransportationFragment = fragment

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_activity_list, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category :ZauiCategory
        // getItemCount returns exactly this list's size, so every bound position passes this
        // check.
        if(position< mFragment.activityCategories!!.size){
            category = mFragment.activityCategories?.get(position) as ZauiCategory
            holder.isActivity=true
            holder.name.text = category.categoryName
            // A category with numberOfActivities 5 shows "5 Left".
            holder.count.text = category.numberOfActivities.toString() + " Left"
            holder.id = category.categoryId
            // The expanded state is only this holder's container visibility. Nothing is stored per
            // category, so a rebound holder starts collapsed.
            holder.parentLayout?.removeAllViews()
            holder.parentLayout?.visibility = View.GONE
            holder.name.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.black))
            // The listener captures the category bound here, and each rebind replaces it, so a
            // recycled row never opens an earlier category's activities.
            holder.name.setOnClickListener{

                val list = category.activity
                Log.d("catSelected","dsggsg "+list.size)
                // Toggle the list of sub-activities below the category name
                if (holder.parentLayout != null && holder.parentLayout!!.visibility == View.VISIBLE) {
                    holder.name.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.black
                        )
                    )
                    holder.parentLayout?.visibility = View.GONE

                } else {
                    holder.parentLayout?.visibility = View.VISIBLE
                    holder.name.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.colorZauiBlue
                        )
                    )
                    // Clearing first keeps repeated expands from stacking rows. A category with 3
                    // activities expanded twice still shows 3 child rows, not 6.
                    holder.parentLayout?.removeAllViews()
                    category.activity.forEach { item ->
                        initChilds(
                            holder.parentLayout!!,
                            item.activityName,
                            item.activityId
                        )
                    }
                }

            }
        }
    }

    override fun getItemCount(): Int {
        // A null or empty list gives 0 rows, so onBindViewHolder's non-null assertion is reached
        // only when the list holds items.
        return if (mFragment.activityCategories.isNullOrEmpty()) 0 else mFragment.activityCategories!!.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var isActivity = true
        internal var name: TextView = itemView.findViewById(R.id.textView2)
        internal var count: TextView = itemView.findViewById(R.id.textView3)
        internal var id: String = ""
        /**
         * The lookup returns null if the inflated layout has no view with that id, which is why
         * every use goes through a null-safe call or an assertion.
         */
        internal var parentLayout: LinearLayout? = null

        init {
            parentLayout = itemView.findViewById(R.id.llSubOptionContainer)

        }
    }

    /**
     * Builds one tappable child row for an activity and appends it to the given container.
     */
    fun initChilds(parent: LinearLayout, name: String, id: String) {
        // The layout is inflated with no parent, so its own root layout attributes are not
        // applied. The parameters built below decide the row's width and height.
        val content: View = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_text, null
        )
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // setMargins takes raw pixels, so these gaps vary in visual size with screen density.
        layoutParams.setMargins(48, 16, 10, 16)
        content.findViewById<TextView>(R.id.tvCatName).text = name
        parent.addView(content, layoutParams)

        content.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("itemId", id)
            // Navigation uses the controller found from the tapped view. The detail destination
            // reads the id under the "itemId" key.
            it.findNavController().navigate(R.id.activityDetailFragment,bundle)
        }
    }
}
