/*
 * Shows each route's departure and arrival times and its total fare, with at most one route
 * selected. selectedPos holds the chosen index, and -1 means none. Each bind shows either the
 * Select or the Unselect button according to that index. Tapping Select records the position,
 * rebinds every row and passes the route and this adapter's type string to the callback's
 * getTimings.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidNetworking.ZauiTypes.ZauiRoute
import androidx.recyclerview.widget.RecyclerView
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.interfaces.AdapterCallbackForTiming

class DepaArrivngAdapter(
    val context: Context?,
    val mylist: List<ZauiRoute>?,
    val type:String,
    val transportationFragment: AdapterCallbackForTiming
) :
    RecyclerView.Adapter<DepaArrivngAdapter.Viewholder>() {
    var selectedPos=-1
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): Viewholder {
        val view = LayoutInflater.from(context).inflate(R.layout.depar_arriving_adap, parent, false)
        return Viewholder(view)
    }

    override fun getItemCount(): Int {
        // mylist must be non-null, because the assertion throws on null.
        return mylist!!.size
    }

    override fun onBindViewHolder(holder: Viewholder, position: Int) {

        holder.mydata(mylist!![position],position)
    }

    inner class Viewholder(itemview: View) : RecyclerView.ViewHolder(itemview) {


        fun mydata(list: ZauiRoute?,posit:Int) {

            // A route departing at 09:00 and arriving at 10:30 shows "09:00 - 10:30". A null route
            // prints "null - null".
            itemView.findViewById<TextView>(R.id.timings)?.text = "${list?.departureTime} - ${list?.arrivalTime}"
            itemView.findViewById<TextView>(R.id.price)?.text = list?.totalFare
            // Both buttons are reset first, because a recycled view keeps the visibility set for
            // whichever row it showed before.
            itemView.findViewById<Button>(R.id.unselect).visibility=View.GONE
            itemView.findViewById<Button>(R.id.select).visibility=View.VISIBLE
            if (selectedPos >=0){
                if (posit== selectedPos){
                    itemView.findViewById<Button>(R.id.unselect).visibility=View.VISIBLE
                    itemView.findViewById<Button>(R.id.select).visibility=View.GONE
                }
            }
            itemView.findViewById<Button>(R.id.select).setOnClickListener{
                selectedPos=posit
                // Rebinding every row lets the previously selected row switch back to Select, at
                // the cost of redrawing the whole list.
                notifyDataSetChanged()
                // The callback runs after the selection is stored, so it fires again each time any
                // Select button is tapped, even for the same row.
                transportationFragment.getTimings(list,type)}



        }
    }

    data class Namecount(
        var type:String,
        var count: Int,var codename:String

    )
}
