/*
 * Lists configured time options as radio rows for ActivityDetailFragment. The adapter keeps no
 * selection of its own: the checked row comes from the fragment's selectedTimeOptionIndex on each
 * bind. Taps are reported only as positions through TimeOptionCallback, so the index has to be
 * updated and the list rebound before the check moves.
 */
package com.ixbedor.zauimobile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidNetworking.ZauiTypes.ZauiSystemConfiguredTime

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.ActivityDetailFragment

class TimeOptionAdapter(private var fragment: ActivityDetailFragment, private var callback: TimeOptionCallback, private var timeOptions: List<ZauiSystemConfiguredTime>) : RecyclerView.Adapter<TimeOptionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeOptionAdapter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_time_slot, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: TimeOptionAdapter.ViewHolder, position: Int) {

        val time = timeOptions[position]
        holder.time.text = time.optionName
        // An index outside the list, such as -1, leaves every radio unchecked; with index 1 of
        // three options, only the second row is checked.
        holder.radioButton.isChecked = fragment.selectedTimeOptionIndex in 0 until timeOptions.size && fragment.selectedTimeOptionIndex == position


        holder.itemView.setOnClickListener {
            // position is fixed at bind time, so the reported index matches the row as it was last
            // bound.
            callback.onTimeOptionSelected(position)
        }

    }

    override fun getItemCount(): Int {
        return if (!timeOptions.isEmpty()) {
            timeOptions.size
        } else 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var time: TextView
        internal var message: TextView
        internal var radioButton: RadioButton

        init {
            time = itemView.findViewById(R.id.item_timeslot_time)
            message = itemView.findViewById(R.id.item_timeslot_message)
            radioButton = itemView.findViewById(R.id.item_timeslot_radio)
        }
    }

    interface TimeOptionCallback {
        fun onTimeOptionSelected(index: Int)
    }

}
