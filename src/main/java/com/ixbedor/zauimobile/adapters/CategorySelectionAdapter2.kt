/*
 * Shows the fragment's activity categories as expandable rows. Each row's header holds the
 * category name, and expanding it fills a nested LinearLayout with one row per activity; tapping
 * an activity row opens the activity detail screen with that activity's id. Every bind reads the
 * category from the fragment's activityCategories, so the fragment must set that list before the
 * RecyclerView binds. Whether a bind resets a row's expansion from category.isOpen depends on two
 * pieces of state: the shared firstTime flag and the category id each ViewHolder last showed.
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
import com.ixbedor.zauimobile.fragments.ActivityFragment2

class CategorySelectionAdapter2
    (private val mFragment: ActivityFragment2) :
    RecyclerView.Adapter<CategorySelectionAdapter2.ViewHolder>() {

    // Rows follow category.isOpen until the user toggles one of them
    var firstTime = true

    // Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_activity_list, parent, false
            )
        )
    }

    // Looks the category up in the fragment's lists on each bind, so the new contents appear on
    // the next bind after the fragment replaces its list. The !! throws if activityCategories is
    // still null at that point.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        lateinit var category: ZauiCategory
        if (position < mFragment.activityCategories!!.size) {
            category = mFragment.activityCategories!![position]
            holder.isActivity = true
        } else {
            category = mFragment.productCategories!![position - mFragment.activityCategories!!.size]
            holder.isActivity = false
        }

        holder.itemView.findViewById<TextView>(R.id.textView2)?.text =
            category.categoryName
        // The count field is always cleared to a single space here.
        holder.itemView.findViewById<TextView>(R.id.textView3)?.text =
            " "
        // A view that showed another category is reset to this one's isOpen, so it never keeps
        // the other category's expansion, colours or activity rows.
        val rebound = holder.id != category.categoryId
        // This must run after the comparison above; otherwise rebound would always be false.
        holder.id = category.categoryId

        // firstTime is shared by every row. After a click on any row, later binds of a view to the
        // same category skip this block, so the view keeps the expansion the user gave it.
        if (firstTime || rebound) {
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
                    // Clearing first stops repeated binds from stacking rows: a category with 3
                    // activities bound twice still shows 3 rows, not 6.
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
        // Setting the listener on each bind replaces the old one, so the click acts on the
        // category currently in this view. The toggle reads the container's visibility rather than
        // category.isOpen, and it never writes isOpen back, so the user's choice lives only in the
        // view.
        holder.itemView.findViewById<TextView>(R.id.textView2)?.setOnClickListener {
            // Turning this off affects every row, so from now on only a rebound view is reset from
            // isOpen.
            firstTime = false
                if (holder.itemView.findViewById<LinearLayout>(R.id.linLay)
                        ?.visibility == View.VISIBLE
                ) {
                    holder.itemView.findViewById<TextView>(R.id.textView2)?.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context, R.color.black
                        )
                    )
                    holder.itemView.findViewById<TextView>(R.id.textView3)?.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context, R.color.dark_gray
                        )
                    )

                    holder.itemView.findViewById<LinearLayout>(R.id.linLay)?.visibility =
                        View.GONE
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.linLay)?.visibility =
                        View.VISIBLE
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
                    // Expanding always rebuilds the activity rows from category.activity, so they
                    // match the data at the time of the click.
                    holder.itemView.findViewById<LinearLayout>(R.id.linLay)?.removeAllViews()
                    category.activity?.forEach {
                        initChilds(holder.itemView.findViewById<LinearLayout>(R.id.linLay), it.activityName, it.activityId)
                    }
                }
        }

    }


    // Returns 0 when the list is null or empty, and otherwise its size.
    override fun getItemCount(): Int {
        return if (mFragment.activityCategories != null && mFragment.activityCategories!!.isNotEmpty()) {
            mFragment.activityCategories!!.size
        } else {
            0
        }
    }

    // id holds the categoryId this view last showed, which onBindViewHolder compares to detect a
    // view reused for another category.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var id: String = ""
        internal var isActivity = true
    }


    // Adds one tappable activity row to parent, and builds a new click handler for each row that
    // carries that activity's id.
    private fun initChilds(parent: LinearLayout, name: String, id: String) {
            // Inflates with no parent, so the layout params are supplied in addView below instead.
            val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_text, null)
            val layParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            // setMargins takes pixels, so these gaps (48 left, 16 top, 10 right, 16 bottom) do not
            // scale with screen density.
            layParams.setMargins(48,16,10,16)

            v.findViewById<TextView>(R.id.tvCatName).setText(name)

            parent.addView(v, layParams)

            v.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("itemId", id)
                // Uses the navigation controller found from the tapped view, passing the id under
                // "itemId".
                it.findNavController().navigate(R.id.activityDetailFragment, bundle)
            }
    }


}
