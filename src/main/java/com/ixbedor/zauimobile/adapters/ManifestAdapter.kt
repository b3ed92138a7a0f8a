/*
 * Binds a list of bookings into manifest rows, filling in each row's guest name, booking number,
 * notes, passengers, pickup and dropoff, flights, time, balance and check-in color from one
 * booking. The activity name acts as a group header: it shows on the first row and on any row
 * whose activity differs from the row before, so grouping appears only where bookings of one
 * activity sit next to each other. Taps and long presses go to the owning fragment with that row's
 * booking number or booking. The currency symbol is read from the shared inventory cache at bind
 * time.
 */
package com.ixbedor.zauimobile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.ZauiTypes.ZauiBooking
import androidx.recyclerview.widget.RecyclerView
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.ManifestFragment
import com.ixbedor.zauimobile.util.DateFormatter
import com.ixbedor.zauimobile.util.StringUtils
import com.ixbedor.zauimobile.util.gone
import com.ixbedor.zauimobile.util.visible

class ManifestAdapter (private var mFragment: ManifestFragment, var mAllBookings: List<ZauiBooking>) : RecyclerView.Adapter<ManifestAdapter.ViewHolder>() {


    /**
     * Holds the activity name of the row bound most recently, and every bind overwrites it.
     */
    var activityName=""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_manifest, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val booking = mAllBookings[position]
        holder.guestName.setText(booking.getGuestFirstName() + " " + booking.getGuestLastName())
        holder.bookingId.setText("#" + booking.getBookingNumber())
        holder.notes.setText(booking.getNotes()?:"")
        holder.passengers.setText(booking.getPassengersAsString())
        val pickupLoc = if (booking.getPickupLocation() != null) booking.getPickupLocation() else ""
        val dropoffLoc = if (booking.getDropoffLocation() != null) booking.getDropoffLocation() else ""
        holder.pickup.setText(StringUtils.fromHtml("<b>Pickup:</b> $pickupLoc <br><b>Dropoff:</b> $dropoffLoc"))
        // With no arrival flight, each safe call yields null and the template prints it as text,
        // giving "null null null". The check below strips the whitespace and compares the result
        // with "nullnullnull" so that an empty label is shown instead.
        val arriving = "${booking.getArrivalFlight()?.flightName} ${booking.getArrivalFlight()?.flightNumber} ${booking.getArrivalFlight()?.flightTime}"
        val departing = "${booking.getDepartureFlight()?.flightName} ${booking.getDepartureFlight()?.flightNumber} ${booking.getDepartureFlight()?.flightTime}"
        val dropoffLabel = "<b>Arrival Flight:</b> ${if (arriving.replace("\\s".toRegex(), "") != "nullnullnull") {
            arriving
        } else {
            ""
        }}" + " <br><b>Departure Flight:</b> ${if (departing.replace("\\s".toRegex(), "") != "nullnullnull") {
            departing
        } else {
            ""
        }}"
        holder.dropoff.setText(StringUtils.fromHtml(dropoffLabel))

        //check if its null or empty
        if (!(booking.getNotes() != null)){
            holder.itemView.findViewById<LinearLayout>(R.id.notesLayout).visibility =
                    View.GONE
        }
        else if (booking.getNotes().trim() == "")
        {
            holder.itemView.findViewById<LinearLayout>(R.id.notesLayout).visibility =
                View.GONE
        }
        else
        {
            holder.itemView.findViewById<LinearLayout>(R.id.notesLayout).visibility =
                View.VISIBLE
        }

        // A row after the first hides the activity header when its activity name equals the
        // previous row's, so each run of equal names gets a single header.
        if (position>0){
            if (booking.activityNameOfBooking == mAllBookings[position-1].activityNameOfBooking){
                holder.itemView.findViewById<TextView>(R.id.activityName)?.gone()
            }
            else{
                holder.itemView.findViewById<TextView>(R.id.activityName)?.visible()
            }
        }

        holder.itemView.findViewById<TextView>(R.id.activityName)?.text = booking.activityNameOfBooking
        activityName = booking.activityNameOfBooking


        // A balance of "0" or null counts as paid: the paid label shows and the balance hides. Any
        // other string, such as "12.50", shows the balance instead.
        if (!(booking.outstandingBalance == "0") && !(booking.outstandingBalance == null))
        {
            holder.itemView.findViewById<TextView>(R.id.paid)?.gone()
            holder.balance.visible()
        }
        else
        {
            holder.itemView.findViewById<TextView>(R.id.paid)?.visible()
            holder.balance.gone()
        }
        //if first item then show activity name view

        if (position == 0)
        {
            // The first row shows its header only when the activity name is non-empty.
            if (booking.activityNameOfBooking != "")
            {
                holder.itemView.findViewById<TextView>(R.id.activityName)?.visible()
            }
        }


        // A rental with both a start and an end time shows the range "start - end"; every other
        // booking shows its pickup time.
        if (booking.getRentalStartTime() != null && booking.getRentalEndTime() != null)
        {
            holder.time.setText(DateFormatter.formatDate(booking.getRentalStartTime()) + " - " + DateFormatter.formatDate(booking.getRentalEndTime()))
        }
        else if ((booking.getActivityTypeId() == "504"))
        {
            holder.time.setText(DateFormatter.formatDate(booking.getPickupTime()))
        }
        else{
            holder.time.setText(DateFormatter.formatDate(booking.getPickupTime()))
        }

        val systemInfo = ZauiInventoryCache.getInstance().getSystemInfo();
        // When system info is cached, the balance gets the system currency symbol as a prefix, so
        // "$" and "12.50" give "$12.50". Without system info the balance is shown bare.
        holder.balance.setText((if (systemInfo != null) systemInfo.getCurrencySymbol() else "") + booking.getOutstandingBalance())

        // Only the exact status "Not Checked In" gets the not-checked-in color; any other value,
        // null included, gets the checked-in color.
        if (booking.getCheckedInStatus() == "Not Checked In")
        {
            holder.checkedIn.setBackgroundResource(R.color.colorZauiNotCheckedIn)
        }
        else
        {
            holder.checkedIn.setBackgroundResource(R.color.colorZauiCheckedIn)
        }
        // The listeners are set on every bind so they capture this row's booking rather than the
        // one the recycled view showed before.
        holder.itemView.setOnClickListener {
            mFragment.onBookingPress(booking.getBookingNumber()) }
        holder.itemView.setOnLongClickListener {
            mFragment.onBookingLongPress2(booking)
            true
        }
    }


    override fun getItemCount(): Int {
        return mAllBookings!!.size
    }

    /**
     * Looks up each row view once when the holder is created, so later binds reuse the references
     * instead of searching the layout again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var checkedIn: View
        internal var guestName: TextView
        internal var bookingId: TextView
        internal var pickup: TextView
        internal var dropoff: TextView
        internal var time: TextView
        internal var passengers: TextView
        internal var notes: TextView
        internal var balance: TextView

        init {
            checkedIn = itemView.findViewById(R.id.manifest_checked_in)
            guestName = itemView.findViewById(R.id.manifest_guest_name)
            bookingId = itemView.findViewById(R.id.manifest_booking_id)
            pickup = itemView.findViewById(R.id.manifest_pickup)
            dropoff = itemView.findViewById(R.id.manifest_dropoff)
            time = itemView.findViewById(R.id.manifest_time)
            passengers = itemView.findViewById(R.id.manifest_passengers)
            notes = itemView.findViewById(R.id.manifest_notes)
            balance = itemView.findViewById(R.id.manifest_balance)
        }
    }

}
