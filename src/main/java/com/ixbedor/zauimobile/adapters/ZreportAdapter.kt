/*
 * Renders a report section as rows of name and total from a list of string maps. The section name
 * appears as a header above the first row, and a total row is taken from the separate total map.
 * An empty list still yields one row, which then shows only the header and the total.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R

class ZreportAdapter(
    val mFragment: Context,
    val mylist: MutableList<MutableMap<String, String>>?,
    val total: MutableMap<String, String>?,
    val name: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(mFragment)
            .inflate(R.layout.z_report_adapterview, parent, false)
        return Viewholder1(view)
    }

    /**
     * Reports one row for an empty list so the header and total still appear.
     */
    override fun getItemCount(): Int {
        if (mylist!!.size == 0) {
            return 1
        } else return mylist.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With no entries, the total map itself is passed in place of a list entry.
        if (mylist!!.size != 0) {
            val map: MutableMap<String, String> = mylist.get(position)
            (holder as Viewholder1).mydata(map, position)
        } else {
            (holder as Viewholder1).mydata(total!!, position)
        }
    }

    inner class Viewholder1(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun mydata(list: MutableMap<String, String>, posit: Int) {
            // Reset first because a recycled view may still show the total block from a last row.
            itemView.findViewById<LinearLayout?>(R.id.totalLayout)?.visibility = View.GONE
            if (posit == 0) {
                itemView.findViewById<LinearLayout?>(R.id.header)?.visibility = View.VISIBLE
                itemView.findViewById<TextView?>(R.id.headername)?.text = name
            } else {
                itemView.findViewById<LinearLayout?>(R.id.header)?.visibility = View.GONE
            }
            // Entries fill title and price from the "name" and "total" keys; in the empty case the
            // item row is swapped for the total block instead.
            if (mylist!!.size != 0) {
                itemView.findViewById<TextView?>(R.id.title)?.apply {
                    text = list["name"]

                }
                itemView.findViewById<TextView?>(R.id.price)?.apply {
                    text = list["total"]

                }
                itemView.findViewById<RelativeLayout?>(R.id.itemlay)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<RelativeLayout?>(R.id.itemlay)?.visibility = View.GONE
                itemView.findViewById<LinearLayout?>(R.id.totalLayout)?.visibility = View.VISIBLE
                itemView.findViewById<TextView?>(R.id.titleTotal)?.apply {
                    text = "Total"

                }
                itemView.findViewById<TextView?>(R.id.priceTotal)?.apply {
                    text = total!!["total"]

                }
            }
            // Adds the total block under the last entry, so three entries put it under row 2. For
            // an empty list mylist.size - 1 is -1, so this is skipped and the else branch above
            // has already shown the total.
            if (posit == mylist.size - 1) {
                itemView.findViewById<LinearLayout?>(R.id.totalLayout)?.visibility = View.VISIBLE
                itemView.findViewById<TextView?>(R.id.titleTotal)?.apply {
                    text = "Total"

                }
                itemView.findViewById<TextView?>(R.id.priceTotal)?.apply {
                    text = total!!["total"]

                }
            }
        }
    }
}
