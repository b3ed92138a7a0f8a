/*
 * Shows the same expandable list of activity categories for MenifestFragment2, but each activity
 * row opens the manifest screen for that activity. The ViewHolder looks up its name, count and
 * container views once, and binds and clicks reuse them. A bind resets a row from category.isOpen
 * only while the shared firstTime flag is set or when the view last showed a different category.
 * Only positions inside activityCategories are filled in, and the fragment must set that list
 * before binding.
 */
package com.ixbedor.zauimobile.adapters

import android.os.Bundle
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
import com.ixbedor.zauimobile.fragments.MenifestFragment2

class CategorySelectionAdapter3
    (private val mFragment: MenifestFragment2) :
    RecyclerView.Adapter<CategorySelectionAdapter3.ViewHolder>() {
        // Rows follow category.isOpen until the user toggles one of them
        var firstTime = true
    // Inflates the same row layout, with attachToRoot false because the RecyclerView attaches it.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_activity_list, parent, false
            )
        )
    }

    // Fills in the name, count, state and listener only when the position falls inside
    // activityCategories. The !! throws if that list is null.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var category : ZauiCategory
        if (position < mFragment.activityCategories!!.size) {
            category = mFragment.activityCategories!![position]
            holder.isActivity = true
            holder.name.setText(category.categoryName)
            // The count field is always cleared to a single space.
            holder.count.text = " "
            // A view that showed another category is reset to this one's isOpen, so it never keeps
            // the other category's expansion, colours or activity rows.
            val rebound = holder.id != category.categoryId
            // Stored after the comparison so that the comparison still sees the category this view
            // showed before.
            holder.id = category.categoryId

            // firstTime is shared by every row. After a click on any row, later binds of a view to
            // the same category skip this block, so the view keeps the expansion the user gave it.
            if(firstTime || rebound) {
                    if (category.isOpen) {
                        holder.itemView.findViewById<LinearLayout>(R.id.linLay)?.visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.textView2)?.setTextColor(
                            ContextCompat.getColor(
                                holder.itemView.context, R.color.skyblue
                            )
                        )
                        holder.itemView.findViewById<TextView>(R.id.textView3)?.setTextColor(
                            ContextCompat.getColor(
                                holder.itemView.context, R.color.skyblue
                            )
                        )

                        // Cleared before adding, so binding the same category again does not
                        // duplicate its activity rows.
                        holder.itemView.findViewById<LinearLayout>(R.id.linLay)?.removeAllViews()
                        category.activity?.forEach {
                            initChilds(holder.itemView.findViewById<LinearLayout>(R.id.linLay), it.activityName, it.activityId)
                        }
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.textView2)?.setTextColor(
                            ContextCompat.getColor(holder.itemView.context, R.color.black)
                        )
                        holder.itemView.findViewById<TextView>(R.id.textView3)?.setTextColor(
                            ContextCompat.getColor(holder.itemView.context, R.color.dark_gray)
                        )
                        holder.itemView.findViewById<LinearLayout>(R.id.linLay)?.visibility = View.GONE
                    }
            }
            // Attached again on every bind, so it captures the category now shown. It toggles
            // based on the container's current visibility and leaves category.isOpen unchanged.
            holder.name.setOnClickListener {
                // This flag is shared, so after any click no row is reset from isOpen unless it is
                // rebound to another category.
                firstTime = false
                if (holder.parentLayout?.visibility == View.VISIBLE) {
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
                    // Each expand rebuilds the activity rows from the current category.activity
                    // list.
                    holder.parentLayout?.removeAllViews()
                    category.activity.forEach {
                        // The !! relies on the row layout containing linLay; parentLayout is null
                        // otherwise.
                        initChilds(holder.parentLayout!!, it.activityName, it.activityId)
                    }
                }
            }
        }

    }


    // Returns 0 for a null or empty list, and otherwise the number of activity categories.
    override fun getItemCount(): Int {
        return if (mFragment.activityCategories != null && mFragment.activityCategories!!.isNotEmpty()) {
            mFragment.activityCategories!!.size
        } else {
            0
        }
    }

    // Finding the views once per holder keeps binds and clicks from searching the view tree each
    // time.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var name: TextView = itemView.findViewById(R.id.textView2)
        internal var count: TextView = itemView.findViewById(R.id.textView3)
        internal var parentLayout: LinearLayout? = itemView.findViewById(
            R.id.linLay
        )
        /**
         * Holds the categoryId this view last displayed, which binds use to detect reuse for
         * another category.
         */
        internal var id: String = ""
        internal var isActivity = true
    }

    // Adds one activity row under parent, and its click handler carries that activity's id to the
    // manifest screen.
    fun initChilds(parent: LinearLayout, name: String, id: String) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_text, null)
            val layParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            // Margins are raw pixels: 48 left, 16 top, 10 right, 16 bottom.
            layParams.setMargins(48,16,10,16)

            v.findViewById<TextView>(R.id.tvCatName).setText(name)

            parent.addView(v, layParams)

            v.setOnClickListener {
                val bundle = Bundle()
                // The manifest screen is always opened for a single activity, with isEntireDay set
                // to false.
                bundle.putBoolean("isEntireDay", false)
                bundle.putString("activityId", id)
                it.findNavController().navigate(R.id.manifestFragment, bundle)
            }

    }


}
