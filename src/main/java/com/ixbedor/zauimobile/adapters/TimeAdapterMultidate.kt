/*
 * Shows activity times as formatted rows and marks one as selected with a selector icon. The
 * selected index spos lives in the adapter and is shared by every holder. It starts at 0, so the
 * first row shows as chosen before any tap.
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

class TimeAdapterMultidate(val context: Context?, val mylist:List<ZauiActivityTime>) : RecyclerView.Adapter<TimeAdapterMultidate.Viewholder>() {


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
            // Hide the icon first because holders are recycled; otherwise a row last bound as
            // selected would keep its icon.
            itemView.findViewById<ImageView>(R.id.ivSelector).visibility = View.GONE


            if(spos >=0 && spos ==posit) {
                itemView.findViewById<ImageView>(R.id.ivSelector).visibility = View.VISIBLE
            }

           itemView.setOnClickListener {
               // Example: with spos 0, tapping row 3 sets spos to 3, and the full rebind hides row
               // 0's icon and shows row 3's; a negative spos hides every icon.
               spos = posit
               this@TimeAdapterMultidate.notifyDataSetChanged()
           }

        }




    }

}
