/*
 * Shows one booking in a RecyclerView: adapter position 0 is a guest-details card and each later
 * position is one booked activity. getItemCount, getItemViewType and onBindViewHolder all rely on
 * that one-row offset. A check-in tap stores the tapped row's spinner and checked-in views in
 * adapter-wide fields and reports the position to the fragment, which then drives showSpinner,
 * hideSpinner and resetSelectedItem. The more-options icon opens a dialog whose cart, cancel,
 * transfer and print actions call the NetworkManager singleton. Transfers write static fields of
 * CatagoryTransferDetails before navigating. mCurrentBooking must be set before any rows appear.
 */
package com.ixbedor.zauimobile.adapters

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.ZauiBookingActivities
import androidNetworking.ZauiTypes.ZauiBookingActivity

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.joanzapata.iconify.widget.IconTextView
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.BookingDetailsFragment
import com.ixbedor.zauimobile.fragments.CatagoryTransferDetails
import com.ixbedor.zauimobile.util.DateFormatter
import com.ixbedor.zauimobile.util.StringUtils
import com.ixbedor.zauimobile.util.printer.ZebraPrinterManager

import java.text.SimpleDateFormat
import java.util.Locale

class BookingDetailsAdapter
/**
 * Constructor sets member variables
 */
(fragment: BookingDetailsFragment, val mContext: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // The fragment supplies the dialog context, the navigation controller, the network indicator
    // and the callClient and onActivityClick callbacks.
    private var mFragment: BookingDetailsFragment = fragment
    // Used only in the rental branch, to format the start and end dates as year-month-day with a
    // fixed Canadian locale.
    private val mDateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.CANADA)
    // Spinner container of the row whose check-in is in progress; while it is non-null, check-in
    // taps on every row are ignored.
    private var mSelectedSpinner: RelativeLayout? = null
    // Checked-in icon of that same row, which showSpinner hides while the request runs.
    private var mSelectedCheckedIn: ImageView? = null
    // The booking being shown; null yields zero items. Assigning it does not refresh the list by
    // itself.
    var mCurrentBooking: ZauiBookingActivities? = null
    // Fails if mContext is not an Activity. It first tries the manager's own setup, and if still
    // no printer is selected, falls back to the printer at index 0.
    private fun setupPrinterManager() {
        val instance = ZebraPrinterManager.getInstance(mContext as Activity)
        if (instance.selectedPrinter == null) {
            instance.setupPrinterManager()
        }
        if (instance.selectedPrinter == null) instance.makeSelectedPrinterByIndex(0)
    }

    // Only requests the booking's tickets through NetworkManager; nothing here sends data to a
    // printer.
    private fun printTicket(bookingID: String) {
        NetworkManager.getInstance().getTicketsByBookingId(bookingID)
    }

    // Builds the per-activity action dialog; bookingId may be null, but the transfer and print
    // actions force-unwrap it and throw in that case.
    private fun opendialog(bookingId: String?, holder: ViewHolderReservation, activity: ZauiBookingActivity?) {

        val dialog = Dialog(mFragment.requireContext())
        dialog.setContentView(R.layout.item_dialog_for_booking_details)
        dialog.setTitle("Dialog")

        // Prepares a printer when the dialog opens, so one is selected before the print action is
        // tapped.
        setupPrinterManager()
        (dialog.findViewById<View>(R.id.cancel_button) as CardView).setOnClickListener { dialog.cancel() }
        (dialog.findViewById<View>(R.id.editCheck) as TextView).setOnClickListener {
            // Loads the booking into the cart, then asks MainActivity to change its start
            // destination, which requires mContext to be a MainActivity.
            NetworkManager.getInstance().loadBookingInCart(bookingId)
            Toast.makeText(mFragment.context, "Booking Added to cart", Toast.LENGTH_SHORT).show()
            (mContext as MainActivity).changeStartDestination()
            dialog.cancel()
        }
        // Looked up as nullable, so a layout without this view simply has no cancel action.
        val cancelAction = dialog.findViewById<View>(R.id.cancel) as TextView?
        cancelAction?.setOnClickListener {
            // Asks for confirmation first; "yes" shows the fragment's network indicator, requests
            // the cancellation and closes the action dialog, and "no" only closes the alert.
            AlertDialog.Builder(mFragment.context)
                    .setTitle("Cancel Booking")
                    .setMessage("Are you sure you want to cancel this booking?")
                    .setPositiveButton(android.R.string.yes) { _, _ ->
                        mFragment.mNetworkIndicator.show()
                        NetworkManager.getInstance().cancelBooking(bookingId)
                        dialog.dismiss()
                    }
                    .setNegativeButton(android.R.string.no, null).setIcon(android.R.drawable.ic_dialog_alert)
                    .show()
        }
        (dialog.findViewById<View>(R.id.transfer) as TextView).setOnClickListener {
            // Offers two transfer choices, and the tapped item index selects the destination
            // screen.
            val builder = AlertDialog.Builder(mFragment.context)
            builder.setTitle("Booking #$bookingId")
            val activityArray = arrayOf("View all transfer option", "Select category transfer option ")
            builder.setItems(activityArray) { listDialog: DialogInterface, item: Int ->
                when (item) {
                    // Index 0 fixes the category to "0" and opens the transfer-details screen.
                    0 -> {
                        // These static fields are written before navigate runs; activity!! throws
                        // if the row had no activity.
                        CatagoryTransferDetails.activityId = activity!!.getActivityId()
                        CatagoryTransferDetails.categoryId = "0"
                        CatagoryTransferDetails.bookingNumber = bookingId!!
                        CatagoryTransferDetails.attribute = activity.getAttributeId()
                        mFragment.findNavController().navigate(R.id.catagoryTransferDetails)
                        listDialog.dismiss()
                    }
                    // Index 1 leaves categoryId at whatever value was last stored and opens the
                    // category-option screen instead.
                    1 -> {
                        CatagoryTransferDetails.activityId = activity!!.getActivityId()
                        CatagoryTransferDetails.bookingNumber = bookingId!!
                        CatagoryTransferDetails.attribute = activity.getAttributeId()
                        mFragment.findNavController().navigate(R.id.catagoryTransferOption)
                        listDialog.dismiss()
                    }
                }
            }
            val listDialog = builder.create()
            listDialog.show()
            // The action dialog is dismissed as soon as the list appears, so only the list dialog
            // stays on screen.
            dialog.dismiss()
        }
        val txtActionText = dialog.findViewById<View>(R.id.actionText) as TextView
        txtActionText.text = "Action for #$bookingId"
        val printTicket = dialog.findViewById<View>(R.id.printTicket) as TextView
        printTicket.setOnClickListener { printTicket(bookingId!!) }
        // The dialog is placed at the bottom of the screen over a transparent background, and the
        // dim-behind flag is masked out with and/inv so content behind it stays undimmed.
        val window = dialog.window
        val wlp = window?.attributes
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        wlp!!.gravity = Gravity.BOTTOM
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = wlp
        dialog.show()
    }

    /**
     * ViewHolderGuest holds the guest's name, mobile, email and balance views
     */
    inner class ViewHolderGuest(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var name: TextView = itemView.findViewById(R.id.booking_detail_name)
        internal var mobile: TextView = itemView.findViewById(R.id.booking_detail_mobile)
        internal var email: TextView = itemView.findViewById(R.id.booking_detail_email)
        internal var balance: TextView = itemView.findViewById(R.id.booking_detail_balance)
        /**
         * Only the mobile view is registered with this listener, so a tap on the phone number is
         * what triggers the fragment's call.
         */
        override fun onClick(v: View?) {
            if (v == mobile) {
                mFragment.callClient()
            }
        }

        init {
            mobile.setOnClickListener(this)
        }
    }

    /**
     * ViewHolderReservation holds the views of one booked activity row
     */
    inner class ViewHolderReservation(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var activityName: TextView = itemView.findViewById(R.id.booking_item_activity_name)
        internal var datetime: TextView = itemView.findViewById(R.id.booking_item_date_time)
        internal var pickup: TextView = itemView.findViewById(R.id.booking_item_pickup)
        internal var dropoff: TextView = itemView.findViewById(R.id.booking_item_dropoff)
        internal var passengers: TextView = itemView.findViewById(R.id.booking_item_guests)
        internal var notes: TextView = itemView.findViewById(R.id.booking_item_notes)
        internal var buttoncheckin: TextView = itemView.findViewById(R.id.buttoncheckin)
        /**
         * Private to the holder; the adapter reaches it afterwards only through mSelectedSpinner.
         */
        private val spinnerContainer: RelativeLayout = itemView.findViewById(R.id.booking_item_spinner_container)
        private val spinnerText: IconTextView = itemView.findViewById(R.id.booking_item_spinner_text)
        internal var checkedIn: ImageView = itemView.findViewById(R.id.booking_item_checked_in)
        internal var moreOptions: ImageView = itemView.findViewById(R.id.moreOptions)
        internal var sideViewIndicator: RelativeLayout = itemView.findViewById(R.id.sideViewIndicator)

        /**
         * The first tap claims the selection for this row. adapterPosition counts the guest card,
         * so the first activity row reports position 1.
         */
        init {
            (itemView.findViewById<View>(R.id.buttoncheckin) as TextView).setOnClickListener {
                if (mSelectedSpinner == null) {
                    mSelectedSpinner = spinnerContainer
                    mSelectedCheckedIn = checkedIn
                    mFragment.onActivityClick(adapterPosition)
                }
            }
        }
    }

    /**
     * onCreateViewHolder will inflate the appropriate view layout based on its type (either
     * guest details or reservation row item, where the first item is the guest details)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder
        // Type 0 comes only from position 0 in getItemViewType; every other position gets a
        // reservation row.
        if (viewType == 0) {
            val guestHolder = inflater.inflate(R.layout.item_guest_details, parent, false)
            holder = ViewHolderGuest(guestHolder)
        } else {
            val reservationHolder = inflater.inflate(R.layout.item_reservation_details, parent, false)
            holder = ViewHolderReservation(reservationHolder)
        }
        return holder
    }

    /**
     * onBindViewHolder binds ZauiBooking object to the layout, along with its activities
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Removes the guest-card offset: adapter position 0 becomes -1 for the guest card, and
        // adapter position 3 maps to activities[2].
        val position = position - 1
        if (position < 0) {
            val guestHolder = holder as ViewHolderGuest
            // Missing name parts become empty, so a booking with no names shows a single space.
            val name = (mCurrentBooking?.firstName ?: "") + " " + (mCurrentBooking?.lastName ?: "")
            guestHolder.name.text = name
            guestHolder.mobile.text = mCurrentBooking?.mobileString ?: ""
            guestHolder.mobile.setTextIsSelectable(true)
            guestHolder.email.text = mCurrentBooking?.email ?: ""
            guestHolder.email.setTextIsSelectable(true)
            guestHolder.balance.text = mCurrentBooking?.outstandingBalance ?: ""
        } else {
            // If activities is null, activity is null here and the text fields below receive null.
            val activity = mCurrentBooking?.activities?.get(position)
            val reservationHolder = holder as ViewHolderReservation
            reservationHolder.activityName.text = activity?.activityName
            // The pickup line appears only when both the pickup and the dropoff times are present.
            if (activity?.pickupLocationTime != null && activity.dropoffLocationTime != null) {
                reservationHolder.pickup.visibility = View.VISIBLE
                reservationHolder.pickup.text = StringUtils.fromHtml(
                        "<b>Pickup:</b> " + activity.pickupLocationTime + " <br><b>Dropoff:</b> " + activity.dropoffLocationTime)
            } else {
                reservationHolder.pickup.visibility = View.GONE
            }
            // A null flight makes each part print as "null". Only a flight with all three parts
            // missing is cleared below; a flight missing some parts keeps the word "null" in its
            // text.
            var flightA = activity?.arrivalFlight?.flightName.toString() + ' ' + activity?.arrivalFlight?.flightNumber + ' ' + activity?.arrivalFlight?.flightTime
            var flightD = activity?.departureFlight?.flightName.toString() + ' ' + activity?.departureFlight?.flightNumber + ' ' + activity?.departureFlight?.flightTime
            // A flight with no data at all is rendered as "null null null"
            if (flightA.replace("\\s".toRegex(), "") == "nullnullnull")
                flightA = ""
            if (flightD.replace("\\s".toRegex(), "") == "nullnullnull")
                flightD = ""
            // This view shows flights only, and it is hidden when neither flight has data.
            if (flightA == "" && flightD == "") {
                reservationHolder.dropoff.visibility = View.GONE
            } else {
                reservationHolder.dropoff.visibility = View.VISIBLE
                reservationHolder.dropoff.text = StringUtils.fromHtml(
                        "<b>Arrival Flight:</b> ${flightA} <br><b>Departure Flight:</b> ${flightD}")
            }
            // The notes are inserted into a string resource and then rendered as HTML.
            if (activity?.notes != null) {
                reservationHolder.notes.visibility = View.VISIBLE
                reservationHolder.notes.text = StringUtils.fromHtml(mFragment.getString(R.string.booking_detail_notes, activity.notes))
            } else {
                reservationHolder.notes.visibility = View.GONE
            }
            reservationHolder.passengers.text = activity?.passengersAsString
            // A rental span needs the start time, the end time and the end date, while its start
            // date comes from activityDate. Otherwise activityDateTime is force-unwrapped and
            // throws if the activity or its time is null.
            if (activity?.rentalStartTime != null && activity.rentalEndTime != null && activity.rentalEndDate != null) {
                reservationHolder.datetime.text = (mDateFormatter.format(activity.activityDate) + " @ " + DateFormatter.formatDate(activity.rentalStartTime)
                        + " -\n" + mDateFormatter.format(activity.rentalEndDate) + " @ " + DateFormatter.formatDate(activity.rentalEndTime))
            } else {
                reservationHolder.datetime.text = DateFormatter.formatDateToNew(activity?.activityDateTime!!)
            }

            // An isCheckedIn value of 1 means checked in: the icon is shown, the button offers to
            // undo it and the side bar turns green. Any other value shows the red bar. Both
            // branches require mContext to be non-null.
            if (activity != null && activity.isCheckedIn!=null && activity.isCheckedIn!!.toInt() ==1) {
                reservationHolder.checkedIn.visibility = View.VISIBLE
                reservationHolder.buttoncheckin.text = "Un Check in"
                reservationHolder.sideViewIndicator.setBackgroundColor(ContextCompat.getColor(mContext!!,R.color.colorRefreshGreen))
            } else {
                reservationHolder.checkedIn.visibility = View.INVISIBLE
                reservationHolder.buttoncheckin.text = "Check in"
                reservationHolder.sideViewIndicator.setBackgroundColor(ContextCompat.getColor(mContext!!,R.color.colorCartBtnRed))
            }
            // The listener is replaced on every bind, so it always captures this row's current
            // activity.
            reservationHolder.moreOptions.setOnClickListener {
                opendialog(mCurrentBooking?.bookingNumber, holder, activity) }
        }
    }

    /**
     * Returns the number of items in the RecyclerView
     */
    override fun getItemCount(): Int {
        // Example: a booking with 3 activities gives 1 guest card plus 3 rows, which is 4 items; a
        // null activities list gives 1.
        if (mCurrentBooking == null) {
            return 0
        }
        var numActivities = 1
        // Add number of activities
        if (mCurrentBooking?.activities != null) {
            numActivities += mCurrentBooking?.activities?.size!!
        }
        return numActivities
    }

    /**
     * Shows the spinner on the selected item while it is being checked in or unchecked in
     */
    fun showSpinner(isCheckedIn: Boolean) {
        // Requires a prior check-in tap to have set mSelectedSpinner, because the null case throws
        // on this cast. The container's first child must be a TextView.
        val spinner: TextView = mSelectedSpinner?.getChildAt(0) as TextView
        // True means the row is currently checked in and is being unchecked, so it shows the
        // not-checked-in colour and the unchecking text.
        if (isCheckedIn) {
            mSelectedSpinner?.setBackgroundResource(R.color.colorZauiNotCheckedInTrans)
            spinner.text = mFragment.getString(R.string.unchecking_in_spinner)
        } else {
            mSelectedSpinner?.setBackgroundResource(R.color.colorZauiCheckedInTrans)
            spinner.text = mFragment.getString(R.string.checking_in_spinner)
        }
        mSelectedSpinner?.visibility = View.VISIBLE
        // The checked-in icon stays hidden until the row is bound again.
        mSelectedCheckedIn?.visibility = View.INVISIBLE
    }

    /**
     * Hides the spinner of the selected item
     */
    fun hideSpinner() {
        // The selection remains set, so other check-in taps stay blocked until resetSelectedItem
        // runs.
        mSelectedSpinner?.visibility = View.INVISIBLE
    }

    /**
     * Clears the selected item so that another item can be checked in
     */
    fun resetSelectedItem() {
        // Only the spinner is cleared; mSelectedCheckedIn is overwritten on the next check-in tap.
        mSelectedSpinner = null
    }

    /**
     * getItemViewType will retrieve the type of the itemView
     */
    override fun getItemViewType(position: Int): Int {
        // Matches the type check in onCreateViewHolder and the minus-one shift in
        // onBindViewHolder.
        return if (position == 0) 0 else 1
    }

}
