/*
 * Shows a single-choice list of times where the adapter itself keeps the chosen row in spos, and a
 * selector icon marks that row.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidNetworking.ZauiTypes.ZauiActivityTime

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R

class TimesAdapterPackages(
    val context: Context?,
    val mylist: MutableList<ZauiActivityTime>
) : RecyclerView.Adapter<TimesAdapterPackages.Viewholder>() {
    /**
     * Starts at 0, so the first row is marked before any tap; a negative value would mark none.
     */
    var spos: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.layout_selecter_multi_date_adapter, parent, false)
        return Viewholder(view)
    }

    override fun getItemCount(): Int {
        return mylist.size
    }

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        holder.mydata(mylist.get(position), position)
    }

    inner class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun mydata(list: ZauiActivityTime, posit: Int) {
            (itemView.findViewById<View?>(R.id.tvTitle) as TextView).setText(list.time)
            (itemView.findViewById<View?>(R.id.ivSelector) as ImageView).setVisibility(View.GONE)
            if (spos >= 0 && spos == posit) {
                (itemView.findViewById<View?>(R.id.ivSelector) as ImageView).setVisibility(View.VISIBLE)
            }
            // Tapping stores this row and rebinds the whole list, so the old row loses its icon
            // and the new one gains it.
            itemView.setOnClickListener(View.OnClickListener { v: View? ->
                spos = posit
                notifyDataSetChanged()
            })
        }
    }
}
