/*
 * Lists upcoming activities, one row each, showing the first session's time, the remaining spots
 * and the activity name. A cancelled entry shows its reason in red and cannot be tapped. Any other
 * entry opens the activity detail screen, passing its id, date and a 24-hour time string in a
 * Bundle. Holders are recycled, so both branches set the text colour and the click listener on
 * every bind.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidNetworking.ZauiTypes.Upcoming.ZauiUpComingActivityElement

import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R

import kotlinx.android.synthetic.main.item_select_category.view.*

import java.text.SimpleDateFormat
import java.util.Locale

class CatagoriesAdapter(val context: Context?, val list: List<ZauiUpComingActivityElement>?)
    : RecyclerView.Adapter<CatagoriesAdapter.Viewholder>() {

    inner class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The layout's original colours are captured once per holder, so a row that was painted
         * red for a cancelled entry can be put back when it is reused.
         */
        private val defaultTextColors = itemView.textView?.textColors


        fun mydata(list: ZauiUpComingActivityElement, posit: Int) {
            Log.d("", "" + posit)
            println(list.cancelled)
            if (list.cancelled) {
                // Only the first entry of activityTime is used, here and in the other branch.
                itemView.textView?.text = list.activityTimes.activityTime[0].dateTime + " - [Cancelled] " + list.activityName
                itemView.item_category_count.text = ""
                itemView.item_category_name.text = list.cancelledReason
                itemView.textView?.setTextColor(Color.RED)
                // Clearing the listener matters because a reused holder may still carry the tap
                // handler from an earlier clickable row.
                itemView.setOnClickListener(null)
            } else {
                itemView.textView?.text = list.activityTimes.activityTime[0].dateTime
                defaultTextColors?.let { itemView.textView?.setTextColor(it) }
                // The shown time is parsed in 12-hour form and reformatted as 24-hour for the
                // detail screen, e.g. "02:30PM" becomes "14:30:00". A string not in that form
                // makes parse throw.
                val targetFormat = SimpleDateFormat("HH:mm:ss", Locale.US);
                val startTime = SimpleDateFormat("hh:mma", Locale.US);
                val dates = startTime.parse(list.activityTimes.activityTime[0].dateTime)!!;
                println(startTime.format(dates) + " = " + targetFormat.format(dates));

                // Large spot counts are shown as unlimited
                var count: String = list.activityTimes.activityTime[0].remainingSpots
                // remainingSpots has to be an integer string: "600" shows "Unlimited" and "12"
                // shows "12 Left". A non-numeric value throws NumberFormatException.
                if (Integer.parseInt(count) > 500) {
                    itemView.item_category_count?.text = "Unlimited"
                } else {
                    itemView.item_category_count?.text = list.activityTimes.activityTime[0].remainingSpots + " Left"
                }

                itemView.item_category_name?.text = list.activityName

                // The lambda captures this row's element and parsed time. Navigation passes them
                // under the keys itemId, dateOfActivity and timeOfActivity.
                itemView.setOnClickListener { view: View ->
                    val bundle = Bundle()
                    bundle.putString("itemId", list.activityId)
                    bundle.putString("dateOfActivity", list.activityDate)
                    bundle.putString("timeOfActivity", targetFormat.format(dates))
                    view.findNavController().navigate(R.id.activityDetailFragment, bundle)
                }


                // The remote image is used only when it is non-null, non-empty and does not
                // contain "image_not_available" in any letter case. Otherwise the bundled
                // placeholder is shown.
                if (list.activityImage != null &&
                        !list.activityImage.contains("image_not_available", true) &&
                        !list.activityImage.equals("", true))
                    itemView.imageView?.setImageURI(list.activityImage)
                else
                    itemView.imageView?.setActualImageResource(R.drawable.dummybackground)
            }
        }
    }

    data class Namecount(var type: String, var count: Int, var codename : String)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        val l = LayoutInflater.from(context).inflate(R.layout.item_select_category, parent, false)
        return Viewholder(l)
    }

    override fun getItemCount() = list?.size ?: 0

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        // The list can be treated as non-null here because getItemCount returns 0 when it is null,
        // so no bind happens.
        holder.mydata(list!![position], position)
    }


}
