/*
 * Binds cart activities to booking summary cards, showing each one's name, date and time, total
 * passenger count, pickup and dropoff locations, and total cost. Where the date, time or passenger
 * data cannot be reformatted, the card falls back to the item's preformatted strings.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidNetworking.Cache.ZauiCartActivity

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.util.gone
import com.ixbedor.zauimobile.util.visible

import java.util.Date
import java.util.Locale

class ActivityBookingComplete(
    val context: Context?,
    val mylist: List<ZauiCartActivity>
) :
    RecyclerView.Adapter<ActivityBookingComplete.Viewholder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.activitybooking, parent, false)
        return Viewholder(view)
    }

    override fun getItemCount(): Int = mylist.size


    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        holder.mydata(mylist.get(position),position)

    }

    inner class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun mydata(list: ZauiCartActivity,posit:Int) {
            Log.d("",""+posit)
           val name=itemView.findViewById<TextView>(R.id.name)
            name?.text = list.activityName
            // Date and time are formatted separately and then joined, so a time of 14:30:00 is
            // shown as 02:30PM after the date. A null date or time, or a time that fails to parse,
            // throws and shows formattedActivityDateTime instead.
            try {
                val input_pattern = "HH:mm:ss"
                val output_pattern = "hh:mma"
                val inputFormat = java.text.SimpleDateFormat(input_pattern, Locale.US)
                val date: Date? = list.activityDate
                val format = java.text.SimpleDateFormat("MMM dd, yyyy", Locale.US)
                val dateStr: String = format.format(date!!)
                val outputFormat = java.text.SimpleDateFormat(output_pattern, Locale.US)
           val d=inputFormat.parse(list.activityTime!!)

                itemView.findViewById<TextView>(R.id.date)?.text = dateStr + " "+ outputFormat.format(d!!)


            } catch (e: Exception){

                itemView.findViewById<TextView>(R.id.date)?.text = list.formattedActivityDateTime

            }
         var passengers:String
            try {
                // Adds up each digit of the passenger string once spaces are removed, so 2 1 gives
                // 3 and an empty string gives 0. Any non-digit character throws, and the raw
                // string is then shown unchanged.
                var count=0
                val value = list.passengersAsString.replace(" ","")
                for (i in 0..value.length-1){
                       count=count+Integer.parseInt(""+value.get(i))
                }
                passengers=""+count



            } catch (e: Exception){
                passengers = list.passengersAsString!!

            }

            itemView.findViewById<TextView>(R.id.passengers)?.text = passengers + " Passengers"


            itemView.findViewById<TextView>(R.id.pickUp)?.text = "Pickup: "+list.pickupLocation.locationName
            itemView.findViewById<TextView>(R.id.dropOff)?.text = "Dropoff:"+list.dropoffLocation.locationName
        // The label text is set before these checks, so a null location name hides its row instead
        // of showing it.
        if(list.pickupLocation.locationName==null) itemView.findViewById<TextView>(R.id.pickUp)?.gone() else itemView.findViewById<TextView>(R.id.pickUp)?.visible()
            if(list.dropoffLocation.locationName==null) itemView.findViewById<TextView>(R.id.dropOff)?.gone() else itemView.findViewById<TextView>(R.id.dropOff)?.visible()

            itemView.findViewById<TextView>(R.id.totalprice)?.text=list.totalCost

        }

    }

}
