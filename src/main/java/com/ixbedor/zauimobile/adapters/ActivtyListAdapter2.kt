/*
 * Shows one row per category from the fragment's activityCategories list, each with a nested
 * RecyclerView that lists that category's activities and can be expanded or collapsed.
 * onBindViewHolder hands each category to ViewHolder.myData, which writes the title, attaches a
 * fresh ActivtyListAdapter2SubAdapter to the nested list and, while firstTime is still true, sets
 * visibility and colours from the category's isOpen flag. Tapping a row clears firstTime for the
 * whole adapter and flips that row between shown in skyblue and hidden with black and dark gray
 * text. The fragment owns the data, and the adapter reads it again on every count and bind.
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
import com.ixbedor.zauimobile.fragments.ActivityFragment2
import com.ixbedor.zauimobile.util.isVisible

class ActivtyListAdapter2(
    val fragment: ActivityFragment2
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Shared by every row of this adapter, not kept per category. A tap on any row sets it to
     * false, and from then on myData no longer applies isOpen, so a bound view keeps whatever
     * visibility and colours it already had.
     */
    var firstTime = true


    /**
     * Rows are inflated with the fragment's context rather than the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(fragment.context).inflate(R.layout.item_activity_list_new_adapter, parent, false)
        return ViewHolder(view)
    }


    override fun getItemCount(): Int {
        // A null list and an empty list both give 0 rows, so onBindViewHolder is only called while
        // the list has entries.
        return if (fragment.activityCategories == null || fragment.activityCategories!!.isEmpty()) {
            0
        } else fragment.activityCategories!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads the fragment's list at bind time, so the row shows whatever the list holds now.
        val currentCategory = fragment.activityCategories!![position]
        val viewHolder1 = holder as ViewHolder
        viewHolder1.myData(currentCategory, position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each lookup is guarded by a null check, so a layout that lacks textView2, textView3 or
         * linLay2 just skips that step.
         */
        fun myData(category: ZauiCategory, posit: Int) {
            Log.d("", "" + posit)
            if (itemView.findViewById<TextView?>(R.id.textView2) != null) {
                itemView.findViewById<TextView>(R.id.textView2).text = category.categoryName
            }
            if (itemView.findViewById<TextView?>(R.id.textView3) != null) {
                // The second label is blanked on every bind; only its colour changes after that.
                itemView.findViewById<TextView>(R.id.textView3).text = " "
            }
            if (itemView.findViewById<RecyclerView>(R.id.linLay2) != null) {
                // A new sub-adapter is built on every bind from category.activity, so the nested
                // list always matches the category now bound to this view.
                itemView.findViewById<RecyclerView>(R.id.linLay2).adapter =
                    ActivtyListAdapter2SubAdapter(fragment, category.activity)
            }


            // isOpen decides the starting state: open means the nested list is visible and both
            // labels are skyblue, closed means the list is GONE and the labels are black and dark
            // gray.
            if (firstTime) {
                if (category.isOpen) {
                    if (itemView.findViewById<RecyclerView?>(R.id.linLay2) != null) {
                        itemView.findViewById<RecyclerView>(R.id.linLay2).visibility = View.VISIBLE
                    }
                    if (itemView.findViewById<TextView?>(R.id.textView2) != null) {
                        itemView.findViewById<TextView>(R.id.textView2)
                            .setTextColor(
                                ContextCompat.getColor(
                                    fragment.requireContext(),
                                    R.color.skyblue
                                )
                            )
                    }
                    if (itemView.findViewById<TextView?>(R.id.textView3) != null) {
                        itemView.findViewById<TextView>(R.id.textView3)
                            .setTextColor(
                                ContextCompat.getColor(
                                    fragment.requireContext(),
                                    R.color.skyblue
                                )
                            )
                    }

                } else {


                    if (itemView.findViewById<TextView?>(R.id.textView2) != null) {
                        itemView.findViewById<TextView>(R.id.textView2)
                            .setTextColor(
                                ContextCompat.getColor(
                                    fragment.requireContext(),
                                    R.color.black
                                )
                            )
                    }
                    if (itemView.findViewById<TextView?>(R.id.textView3) != null) {
                        itemView.findViewById<TextView>(R.id.textView3)
                            .setTextColor(
                                ContextCompat.getColor(
                                    fragment.requireContext(),
                                    R.color.dark_gray
                                )
                            )
                    }
                    if (itemView.findViewById<RecyclerView?>(R.id.linLay2) != null) {
                        itemView.findViewById<RecyclerView>(R.id.linLay2).visibility = View.GONE
                    }
                }
            }



            // The listener is set again on each bind, replacing the previous one; it checks the
            // nested list's current visibility rather than category.isOpen.
            itemView.setOnClickListener {
                firstTime = false

                // Visible means collapse: hide the list and restore black and dark gray. Otherwise
                // expand: show the list and turn both labels skyblue.
                if (itemView.findViewById<RecyclerView?>(R.id.linLay2)?.isVisible()!!) {

                    if (itemView.findViewById<RecyclerView?>(R.id.linLay2) != null) {
                        itemView.findViewById<RecyclerView>(R.id.linLay2).visibility = View.GONE
                    }
                    if (itemView.findViewById<TextView?>(R.id.textView2) != null) {
                        itemView.findViewById<TextView>(R.id.textView2)
                            .setTextColor(
                                ContextCompat.getColor(
                                    fragment.requireContext(),
                                    R.color.black
                                )
                            )
                    }
                    if (itemView.findViewById<TextView?>(R.id.textView3) != null) {
                        itemView.findViewById<TextView>(R.id.textView3)
                            .setTextColor(
                                ContextCompat.getColor(
                                    fragment.requireContext(),
                                    R.color.dark_gray
                                )
                            )
                    }
                } else {

                    if (itemView.findViewById<RecyclerView?>(R.id.linLay2) != null) {
                        itemView.findViewById<RecyclerView>(R.id.linLay2).visibility = View.VISIBLE
                    }
                    if (itemView.findViewById<TextView?>(R.id.textView2) != null) {
                        itemView.findViewById<TextView>(R.id.textView2)
                            .setTextColor(
                                ContextCompat.getColor(
                                    fragment.requireContext(),
                                    R.color.skyblue
                                )
                            )
                    }
                    if (itemView.findViewById<TextView?>(R.id.textView3) != null) {
                        itemView.findViewById<TextView>(R.id.textView3)
                            .setTextColor(
                                ContextCompat.getColor(
                                    fragment.requireContext(),
                                    R.color.skyblue
                                )
                            )
                    }
                }

            }
        }


    }


    /**
     * Adds one tappable text row to a LinearLayout; tapping it opens activityDetailFragment with
     * id under the "itemId" key.
     */
    private fun initChilds(linLay: LinearLayout, name: String, id: String) {
        val convertView = LayoutInflater.from(linLay.context).inflate(
            R.layout.layout_text,
            null
        ) as View
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Margins are in pixels: 48 left, 16 top, 10 right and 16 bottom.
        lp.setMargins(8 * 6, 4 * 4, 10, 4 * 4)
        convertView.findViewById<TextView>(R.id.tvCatName).text = name
        linLay.addView(convertView, lp)

        convertView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("itemId", id)
            it.findNavController().navigate(R.id.activityDetailFragment, bundle)
        }

    }

}
