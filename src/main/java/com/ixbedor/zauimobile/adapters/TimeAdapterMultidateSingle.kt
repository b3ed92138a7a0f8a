/*
 * Renders activity times as formatted rows with one selection marked by a selector icon, using the
 * same layout as the multidate list. spos is adapter-wide state that every holder reads on bind.
 * It begins at 0, so the first time stays marked until the user taps another.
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
import com.ixbedor.zauimobile.util.DateFormatter

class TimeAdapterMultidateSingle(val context: Context?, val mylist:List<ZauiActivityTime>) : RecyclerView.Adapter<TimeAdapterMultidateSingle.Viewholder>() {


    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): Viewholder {

        val view = LayoutInflater.from(context).inflate(R.layout.layout_selecter_multi_date_adapter, parent, false)
        return Viewholder(view)

    }

    override fun getItemCount(): Int {
        return mylist.size
    }

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        holder.mydata(mylist[position], position)

     }

    // Position of the selected time slot
    var spos:Int = 0

    inner class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun mydata(list: ZauiActivityTime, posit:Int) {

            itemView.findViewById<TextView>(R.id.tvTitle).text = DateFormatter.formatDate(list.time)
            // Reset the icon on each bind, since a recycled holder may have been the previously
            // selected row.
            itemView.findViewById<ImageView>(R.id.ivSelector).visibility = View.GONE


            if(spos >=0 && spos ==posit) {
                itemView.findViewById<ImageView>(R.id.ivSelector).visibility = View.VISIBLE
            }

           itemView.setOnClickListener {
               // posit is the position captured at bind time; notifyDataSetChanged rebinds every
               // row, so tapping row 2 moves the mark from row 0 to row 2.
               spos = posit
               this@TimeAdapterMultidateSingle.notifyDataSetChanged()
           }

        }




    }

}
