/*
 * Lists the fragment's activity categories as rows that can expand. Each row shows the category
 * name and, at first, the category's isOpen state. After that, tapping the name shows or hides a
 * nested list that initChilds fills with one clickable row per activity. Tapping an activity row
 * opens the manifest screen for that activity id. Expansion set by taps lives only in the views
 * and never writes back to the category objects.
 */
package com.ixbedor.zauimobile.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.ActivityFragmentForMenifiest

class CategorySelectionAdapter3formeni(fragment: ActivityFragmentForMenifiest) : RecyclerView.Adapter<CategorySelectionAdapter3formeni.ViewHolder>() {


    /**
     * Source of the category list, read again on every bind and every item count, so a changed
     * list shows once the adapter is notified.
     */
    private var mFragment: ActivityFragmentForMenifiest

    // Categories show their initial open state only until the user toggles one.
    var firstTime = true


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_activity_list, parent, false))
    }

    init {
        mFragment = fragment

    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binds only when the position lies inside the current list, while getItemCount returns 0
        // when the list is null or empty.
        if (position < mFragment.activityCategories!!.size) {

            val category = mFragment.activityCategories!![position]
            holder.isActivity = true
            holder.name.text = category.categoryName
            // The count column is left blank with a single space instead of showing a number.
            holder.count.text = " "

            // A view that showed another category is reset to this one's isOpen, so it never keeps
            // the other category's expansion, colours or activity rows.
            val rebound = holder.id != category.categoryId
            holder.id = category.categoryId!!

            // Each category's isOpen state is applied only until the first tap. After that, a
            // view bound again to the same category keeps the visibility and colours it had.
            if (firstTime || rebound) {
                if (category.isOpen) {
                    holder.itemView.findViewById<LinearLayout>(R.id.linLay)?.visibility = View.VISIBLE

                    holder.itemView.findViewById<TextView>(R.id.textView2)?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.skyblue))

                    holder.itemView.findViewById<TextView>(R.id.textView3)?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.skyblue))
                    // Old child rows are removed first, so binding an open category again doesn't
                    // add its activities twice.
                    holder.itemView.findViewById<LinearLayout>(R.id.linLay)?.removeAllViews()
                    category.activity?.let {


                        for (activities in it) {

                            initChilds(holder.itemView.findViewById(R.id.linLay), activities.activityName, activities.activityId)
                        }
                    }


                } else {
                    holder.itemView.findViewById<TextView>(R.id.textView2)?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.black))

                    holder.itemView.findViewById<TextView>(R.id.textView3)?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.dark_gray))
                    holder.itemView.findViewById<LinearLayout>(R.id.linLay)?.visibility = View.GONE
                }
            }
            // The listener is set again on each bind and captures this bind's category, so a
            // reused view expands the category it shows now. Any tap turns firstTime off for the
            // whole adapter.
            holder.name.setOnClickListener {
                firstTime = false
                // An open row collapses and its name turns black. A closed row is cleared,
                // refilled and turns colorZauiBlue, so a category with three activities gets
                // exactly three child rows each time it opens.
                if (holder.parentLayout != null && holder.parentLayout?.visibility == View.VISIBLE) {
                    holder.name.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.black))
                    holder.parentLayout?.visibility = View.GONE
                } else {
                    holder.parentLayout?.visibility = View.VISIBLE
                    holder.name.setTextColor(holder.itemView.context.getResources().getColor(R.color.colorZauiBlue))
                    holder.parentLayout?.removeAllViews()
                    for (activities in category.activity) {
                        initChilds(holder.parentLayout!!, activities.activityName, activities.activityId)
                    }
                }

            }

        }
    }

    override fun getItemCount(): Int {
        return if (mFragment.activityCategories != null && mFragment.activityCategories!!.isNotEmpty()) mFragment.activityCategories!!.size else 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Container for the activity rows that initChilds builds.
         */
        internal var parentLayout: LinearLayout? = null
        internal var name: TextView
        internal var count: TextView

        /**
         * Category id last bound to this view, compared on the next bind to tell when the view now
         * shows another category.
         */
        internal var id = ""

        internal var isActivity = true


        init {
            name = itemView.findViewById(R.id.textView2)
            count = itemView.findViewById(R.id.textView3)
            parentLayout = itemView.findViewById(R.id.linLay)
        }
    }

    /**
     * Adds one activity row to parent. Tapping the row opens the manifest for that activity.
     */
    fun initChilds(parent: LinearLayout, name: String, id: String) {


        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_text, null)

        val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Margins are in pixels: 48 left, 16 top, 10 right and 16 bottom, which indents child rows
        // under the category name.
        lp.setMargins(


                48,
                16,
                10,

                16


        )


        view.findViewById<TextView>(R.id.tvCatName).text = name
        parent.addView(view, lp)

        view.setOnClickListener {
            // isEntireDay false and isDriverFiltered true are the same for every activity; only
            // activityId changes.
            val bundle=Bundle()
            bundle.putBoolean("isEntireDay",false)
            bundle.putString("activityId",id)
            bundle.putBoolean("isDriverFiltered",true)

            it.findNavController().navigate(R.id.manifestFragment,bundle)
        }
    }


}
