/*
 * Lists bookings with their number, guest name and mobile number, and a tap on a row hands the
 * booking number to the fragment's bookingPressed.
 */
package com.ixbedor.zauimobile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidNetworking.ZauiTypes.ZauiBooking

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.BookingsFragment

/**
 * Rows come from mFragment.searchedBooking while a search is active and its results are in, else from
 * mFragment.recentBooking, read again on every bind and count, so the fragment's current list is
 * what gets shown.
 */
class BookingsAdapter(fragment: BookingsFragment) : RecyclerView.Adapter<BookingsAdapter.ViewHolder>() {

    private var mFragment: BookingsFragment

    /**
     * Search results are turned into new ZauiBooking objects that carry only bookingNumber, first
     * name, last name and mobile. If no search is active or searchedBooking is null, recentBooking
     * is used as it is. Because this is a getter, every call rebuilds the mapped list.
     */
    private val rows: List<ZauiBooking>?
        get() = mFragment.searchedBooking?.takeIf { mFragment.mIsSearchActive }?.map {
            ZauiBooking().apply { bookingNumber = it.bookingNumber; guestFirstName = it.firstName; guestLastName = it.lastName; mobile = it.mobile }
        } ?: mFragment.recentBooking

    init {
        mFragment = fragment
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_activity_selection, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val booking: ZauiBooking? = rows?.get(position)
        val bookingId = booking?.bookingNumber
        val guestFirstName = booking?.guestFirstName
        val guestLastName = booking?.guestLastName
        holder.bookingId.text = "# $bookingId"
        // Last name comes before first name.
        holder.guestName.text = "$guestLastName $guestFirstName"

        // The number is only written when mobile is non-empty; otherwise the view is cleared.
        if (booking?.mobile?.isNotEmpty() == true){
            holder.number.text =booking.mobile?: ""
        } else {
            holder.number.text = ""
        }

        // A null booking number leaves id unchanged, so the holder keeps the value it held before,
        // which is the empty string for a new holder.
        if (bookingId != null) {
            holder.id = bookingId
        }
    }

    override fun getItemCount(): Int =
            if (rows.isNullOrEmpty()) 0
            else rows!!.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var bookingId: TextView
        internal var guestName: TextView
        internal var number: TextView
        /**
         * Updated on each bind and read only when the row is tapped, so the click goes to
         * whichever booking was bound most recently.
         */
        internal var id = ""

        init {
            bookingId = itemView.findViewById(R.id.activity_selection_title)
            guestName = itemView.findViewById(R.id.activity_selection_details)
            number = itemView.findViewById(R.id.textViewNumber)
            // Set once per holder; it does not capture a booking, only reads the holder's current
            // id.
            itemView.setOnClickListener { mFragment.bookingPressed(id) }
        }
    }
}
