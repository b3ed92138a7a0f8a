/*
 * Renders a list of activity time slots as rows with a time, a status line and a radio button. The
 * radio reflects a selection index held on the ActivityDetailFragment, not any state in the
 * adapter. Binding reads mSelectedTimeSlotIndex or mSelectedEndTimeIndex depending on the mode. A
 * row tap only reports the slot through TimeSlotCallback, so the checked row changes once the
 * fragment updates its index and the list is rebound.
 */
package com.ixbedor.zauimobile.adapters

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidNetworking.ZauiTypes.ZauiActivityTime

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.ActivityDetailFragment

/**
 * Binds one row per time slot. timeSlotType picks the mode: "1" shows availability and the
 * start-time selection, and any other value shows the end-time selection. timeSlotType is passed
 * back to the callback so the caller can tell which list was tapped.
 */
class TimeSlotAdapter(
    private val fragment: ActivityDetailFragment,
    private val callback: TimeSlotCallback,
    private val timeSlots: List<ZauiActivityTime>,
    val timeSlotType: String
) : RecyclerView.Adapter<TimeSlotAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_time_slot, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val time = timeSlots[position]
        if (timeSlotType == "1") {
            holder.time.setText(time.time)
            // A slot counts as open when either activityTimeAvailable reads as true or status is
            // exactly "AVAILABLE"; open slots get a plain grey line, others an italic red one
            // showing activityTimeAvailableMessage.
            if (time.activityTimeAvailable!!.toBoolean() || time.status == "AVAILABLE") {
                holder.message.setTextColor(Color.GRAY)
                holder.message.setTypeface(null, Typeface.NORMAL)
                holder.message.setText(time.activityTimeSpotsRemaining + " spots remaining")
                // Without a spot count the concatenation would show "null spots remaining", so the
                // availability message replaces it.
                if (time.activityTimeSpotsRemaining == null) {
                    holder.message.setText(time.activityTimeAvailableMessage)
                }
            } else {
                holder.message.setTextColor(Color.RED)
                holder.message.setTypeface(null, Typeface.ITALIC)
                holder.message.setText(time.activityTimeAvailableMessage)
            }
            // Checked only for the row whose position equals the fragment's index; an index of -1
            // or one past the list leaves every radio unchecked, while index 2 of 5 slots checks
            // row 2 alone.
            holder.radioButton.setChecked(
                (0 <= fragment.mSelectedTimeSlotIndex
                        && fragment.mSelectedTimeSlotIndex < timeSlots.size)
                        && fragment.mSelectedTimeSlotIndex == position
            )
        } else {
            holder.time.setText(time.time)
            // Same rule as the start list, but driven by the fragment's end-time index.
            holder.radioButton.setChecked(
                (0 <= fragment.mSelectedEndTimeIndex
                        && fragment.mSelectedEndTimeIndex < timeSlots.size)
                        && fragment.mSelectedEndTimeIndex == position
            )
            holder.message.setText(time.activityTimeSpotsRemaining + " spots remaining")
        }
        holder.itemView.setOnClickListener { v ->
            callback.onTimeSlotSelected(position, time, timeSlotType)
        }
    }

    override fun getItemCount(): Int {
        if (!timeSlots.isEmpty()) {
            return timeSlots.size
        } else {
            return 0
        }
    }

    interface TimeSlotCallback {
        fun onTimeSlotSelected(index: Int, timeSlot: ZauiActivityTime, timeSlotType: String)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var time: TextView = itemView.findViewById(R.id.item_timeslot_time)
        internal var message: TextView = itemView.findViewById(R.id.item_timeslot_message)
        internal var radioButton: RadioButton = itemView.findViewById(R.id.item_timeslot_radio)
    }
}
