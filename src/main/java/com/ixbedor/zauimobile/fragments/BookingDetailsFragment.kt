/*
 * Shows one booking in a sectioned list and lets staff check in its activities, contact the client
 * and print its tickets. The booking number comes from the fragment arguments. The booking is
 * fetched through the NetworkManager singleton unless the cached mCurrentBooking already has that
 * number, and every search result redraws the list through initBookingViews. The fragment
 * registers as a network delegate in onCreate and unregisters in onDestroy, so callbacks can
 * arrive while no view exists. The callbacks that change views post that work with runOnUiThread.
 * A successful check-in starts a new search, so the list is redrawn from the booking the server
 * returns.
 */
package com.ixbedor.zauimobile.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Delegates.CancelBookingDelegate
import androidNetworking.Delegates.CartCacheUpdatedDelegate
import androidNetworking.Delegates.CheckInDelegate
import androidNetworking.Delegates.GetTicketsByBookingIdDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.Delegates.SearchBookingsDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.Definitions
import androidNetworking.ZauiTypes.ZauiActivityTicket
import androidNetworking.ZauiTypes.ZauiBookingActivities
import androidNetworking.ZauiTypes.ZauiMessage

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.internal.MDButton
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.BookingDetailsAdapter
import com.ixbedor.zauimobile.adapters.BookingDetailsProductAdapter
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.data.UserProfile
import com.ixbedor.zauimobile.databinding.FragmentBookingDetailsBinding
import com.ixbedor.zauimobile.util.DialogUtils
import com.ixbedor.zauimobile.util.SimpleSectionedRecyclerViewAdapter
import com.ixbedor.zauimobile.util.printer.ZebraPrinterController
import com.ixbedor.zauimobile.util.printer.ZebraPrinterReceipt

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Receives results for booking search, check-in, cart cache updates, ticket lookup, cancellation
 * and generic network errors through the delegate interfaces it implements.
 */
class BookingDetailsFragment : BaseFragment(),
        SearchBookingsDelegate,
        CheckInDelegate,
        CartCacheUpdatedDelegate,
        NetworkErrorDelegate,
        GetTicketsByBookingIdDelegate,
        CancelBookingDelegate
        {

    // Both set in onAttach; mActivity stays null if the host is not a MainActivity, and then every
    // runOnUiThread call on it is skipped.
    private var mContext: Context? = null
    private var mActivity: MainActivity? = null
    // Created in onCreateView and dismissed in onDestroyView, so it only exists while a view does.
    lateinit var mNetworkIndicator: Dialog

    private var mListener: BookingDetailsListener? = null
    private var mCurrentBooking: ZauiBookingActivities? = null
    private var mBookingId: String? = null
    private lateinit var mSectionedAdapter: SimpleSectionedRecyclerViewAdapter
    private val mSections: MutableList<SimpleSectionedRecyclerViewAdapter.Section> = ArrayList()
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: BookingDetailsAdapter
    // Both formatters use the device locale; the parsing in onActivityClick builds its other
    // formatters with Locale.US.
    private val mDateTimeFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private val mTimeFormatter = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    // Holds the last ticket list received, which printTicket reads.
    private var mActivityTickets: List<ZauiActivityTicket>? = null

    lateinit var binding: FragmentBookingDetailsBinding

            // Stores the tickets and prints them at once, without waiting for a user action.
            override fun getTicketsByBookingIdSuccess(activityTickets: List<ZauiActivityTicket>?) {
                // Print the tickets here
                mActivityTickets = activityTickets
                printTicket()
                Log.d("printTicketModule", ">>> " + mActivityTickets)
            }

            // A failed ticket lookup is only logged; nothing is shown to the user and nothing is
            // printed.
            override fun getTicketsByBookingIdFailure(bookingId: String?, errorCode: String?, errorMessage: String?) {
                Log.d("printTicketModule", ">>> " + bookingId + " >>>>>> errorcode" + errorCode + " >>message" + errorMessage)

            }
            // Turns the stored tickets into a ZPL document and sends it to the shared printer
            // controller obtained with the host activity.
            private fun printTicket() {
                val zebraPrinterReceipt =
                        ZebraPrinterReceipt().generateZebraReceiptFromActivityTickets(mActivityTickets)
                val printerController = ZebraPrinterController.getInstance(mActivity)
                printerController.printZPLDoc(zebraPrinterReceipt, 1, 0)
            }

    // mListener is set only when the host activity implements BookingDetailsListener; otherwise
    // cartCacheUpdated does not report the loaded booking.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (context is MainActivity) mActivity = context
        if (context is BookingDetailsFragment.BookingDetailsListener)
            mListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here rather than in onCreateView, so searches and check-ins keep reporting
        // until onDestroy even while the view is gone.
        NetworkManager.getInstance().registerDelegate(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_booking_details, container, false)
        // A missing argument leaves mBookingId null, and the header then reads "#null".
        mBookingId = arguments?.getString("bookingId")
        mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)

        // The adapter is given this fragment, which provides onActivityClick and callClient.
        mAdapter = BookingDetailsAdapter(this, mContext)

        val title = "#$mBookingId"
        setupHeader(binding.include2,title,true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mRecyclerView = view.findViewById(R.id.booking_details_list)

        val layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.layoutManager = layoutManager
        val dividerDrawable = ContextCompat.getDrawable(mContext!!, R.drawable.divider_recycler_view)
        val dividerItemDecoration = DividerItemDecoration(dividerDrawable)
        mRecyclerView.addItemDecoration(dividerItemDecoration)

        // Reuses the booking already held when its number matches the requested one; otherwise
        // shows the indicator and searches, and searchBookingsSuccess builds the views later.
        if (mCurrentBooking != null && mBookingId == mCurrentBooking?.bookingNumber) {
            initBookingViews()
        } else {
            val fetchBookingMessage = getString(R.string.fetching_booking_details)
            DialogUtils.setDialogMsgAndShow(mNetworkIndicator, fetchBookingMessage)
            NetworkManager.getInstance().searchBookingsByBookingNumber(mBookingId)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Remove any alert dialogs is visible before view is destroyed
        mNetworkIndicator.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops any later callback from reaching this fragment.
        NetworkManager.getInstance().unregisterDelegate(this)
    }


    // Rebuilds the list from mCurrentBooking, then fills the products list and shows or hides its
    // title.
    private fun initBookingViews() {

            // Clearing first keeps repeated calls, one per search result, from piling up duplicate
            // section headers.
            if (mSections.isNotEmpty()) mSections.clear()
            mSections.add(SimpleSectionedRecyclerViewAdapter.Section(0, getString(R.string.booking_details)))
            mSections.add(SimpleSectionedRecyclerViewAdapter.Section(1, getString(R.string.activities)))

            mAdapter.mCurrentBooking = mCurrentBooking
            mAdapter.resetSelectedItem()
            // A new sectioned adapter wraps mAdapter on every call so that it picks up the current
            // section list.
            mSectionedAdapter = SimpleSectionedRecyclerViewAdapter(mContext, R.layout.section_manifest_booking, R.id.manifest_section_text, mAdapter)
            mSectionedAdapter.setSections(mSections.toTypedArray())
            mRecyclerView.adapter = mSectionedAdapter

        // Any exception here, such as requireView throwing when the view is gone or
        // mCurrentBooking being null, returns before the product title is touched.
        try {
        var productsList = requireView().findViewById<RecyclerView>(R.id.booking_details_products)
        if (productsList != null) {
            var products  = mCurrentBooking!!.products
            productsList.adapter = BookingDetailsProductAdapter(mContext!!, products)
            }
            }catch (e :Exception){
            return
             }
        // An empty products list hides the product title; any other size shows it again, so a
        // redraw after products change keeps the title in step.
        if (mCurrentBooking!!.products.size == 0){
            var productsTitleLayout = requireView().findViewById<LinearLayout>(R.id.productTitle)
            productsTitleLayout?.visibility = View.GONE
        }else{
            var productsTitleLayout = requireView().findViewById<LinearLayout>(R.id.productTitle)
            productsTitleLayout?.visibility = View.VISIBLE
        }


    }

    // Only shows the indicator; cartCacheUpdated or networkError hide it later, and both do so
    // only while the fragment is visible.
    fun loadBookingPressed() {
        val loadingOrder = resources.getString(R.string.loading_order)
        DialogUtils.setDialogMsgAndShow(mNetworkIndicator, loadingOrder)
        mNetworkIndicator.show()

    }

    // Calls the booking's mobile number, or offers phone or WhatsApp when the user profile enables
    // WhatsApp.
    fun callClient() {


        val user = UserProfile.getUser(mActivity)

        // Removes all whitespace, so "12 34 56" becomes "123456" before it is put into a tel: or
        // WhatsApp URI.
        var mobileNumber = mCurrentBooking?.mobileString?.replace("\\s".toRegex(), "");

        if (user.isEnableWhatsApp) { // Enable WhatApp calling
            val builder = AlertDialog.Builder(mContext)
            builder.setTitle("How do you want to contact?")
            builder.setNeutralButton("Phone Call") { dialog, position ->

                makePhoneCall(mobileNumber)
            }

            builder.setPositiveButton("WhatsApp") { dialog, position ->
                whatsAppCall(mobileNumber)
            }

            builder.show()
        } else { // Just simple phone call
            makePhoneCall(mobileNumber)
        }
    }

    // ACTION_DIAL opens the dialer with the number filled in and places no call itself; a device
    // with no dialer app throws, which is caught and reported in a toast.
    private fun makePhoneCall(phone: String?) {
        val callIntent = Intent(Intent.ACTION_DIAL)
        val data = "tel:$phone"
        Log.d("call client", data)
        callIntent.data = Uri.parse(data)
        try {
            startActivity(callIntent)
        } catch (e: java.lang.Exception) {
            Log.e("BookingDetailsFragment", "Failed to perform call, you're probably on a tablet!")
            Toast.makeText(mContext, "Can't make call, you are probably on a device that doesn't support calling.", Toast.LENGTH_LONG).show()
        }
    }

    // Opens the WhatsApp web endpoint with the number as the phone query parameter, for any app or
    // browser that handles the view intent.
    private fun whatsAppCall(phone: String?) {

        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_VIEW
        sendIntent.data = Uri.parse("http://api.whatsapp.com/send?phone=$phone")
        startActivity(sendIntent)
    }


    // Maps the tapped list position to an activity of the booking, works out the activity time and
    // sends a check-in for it.
    fun onActivityClick(position: Int) {
        val defaultTime = "12:00:00"

        val sectionedPosition = mSectionedAdapter.sectionedPositionToPosition(position)
        // Subtracting one treats item 0 of the wrapped adapter as the booking details row and
        // later items as activities, so wrapped item 3 selects activities[2].
        val activityPosition = sectionedPosition - 1
        // activity
        val mCurrentActivity = if (mCurrentBooking != null && mCurrentBooking!!.activities != null) mCurrentBooking!!.activities[activityPosition] else null
        // Runs when the activity is not checked in, or when its type id is not 507; a checked-in
        // activity of type 507 is ignored.
        if (mCurrentActivity?.isCheckedIn == 0 || mCurrentActivity?.activityTypeId?.toInt() != 507) {
            val now = Calendar.getInstance().time

            // Placeholder so that activityDate is never null when formatted below. If no form
            // parses, no check-in is sent.
            var activityDate = mDateTimeFormatter.parse("2020-03-01 11:20:35")
            var activityDateParsed = false
            // Shown when the activity's time can't be read; no check-in is sent then.
            fun showCheckInTimeError() {
                MaterialDialog.Builder(mContext!!)
                        .title(R.string.warning)
                        .content(R.string.check_in_time_error)
                        .positiveText(R.string.dismiss)
                        .show()
            }
            // First form, "yyyy-MM-dd HH:mm:ss"; a null date time shows the error and stops at
            // once, while a parse failure leaves activityDateParsed false for the later forms.
            try {
                if (mCurrentActivity?.activityDateTime == null) {
                    showCheckInTimeError()
                    return
                }
                activityDate = mDateTimeFormatter.parse(mCurrentActivity!!.activityDateTime)
                activityDateParsed = true

            } catch (ignored: java.lang.Exception) {
            }

            // A time of 14:05 read by the first form gives "14:05:00"; if no form parses, the
            // placeholder's time is kept here only until the error check below returns.
            var activityTime = mTimeFormatter.format(activityDate)

            // sometimes the activity just returns an activity date time with no offset
            try {
                // Second form, such as "Sun, Mar 1 2020 11:20:35", read in English as the server
                // writes it. If this parse succeeds, its time replaces the one taken above.
                val activityDateNoTZ =  SimpleDateFormat("EEE, MMM d yyyy HH:mm:ss", Locale.US).parse(mCurrentActivity?.activityDateTime)
                // A successful parse here skips the third form entirely.
                activityTime = SimpleDateFormat("HH:mm:ss").format(activityDateNoTZ ?: defaultTime)
             }catch (eee :Exception){
                 try {
                     // Third form, with "hh:mm a", for example "Sun, Mar 1 2020 11:20 AM". If all
                     // three parses fail, no check-in is sent.
                     val activityDateNoTZ =  SimpleDateFormat("EEE, MMM d yyyy hh:mm a", Locale.US).parse(mCurrentActivity?.activityDateTime)
                     activityTime = SimpleDateFormat("HH:mm:ss").format(activityDateNoTZ ?: defaultTime)
                 }catch (e :Exception){
                     Log.d("DATEPARCINGPARSING", "ERROR " + e)
                     // When the first form succeeded, its time is still used even though both
                     // later forms failed.
                     if (!activityDateParsed) {
                         showCheckInTimeError()
                         return
                     }
                 }
             }

           Log.d("DATEPARCINGPARSING", activityTime )
            // The fourth and later arguments are passed unchanged for every check-in; only the
            // activity id, date, computed time and booking number vary.
            if (mCurrentBooking != null) {
                NetworkManager.getInstance().checkInActivityId(mCurrentActivity?.activityId,
                        mCurrentActivity?.activityDate, activityTime,
                        mCurrentBooking?.bookingNumber, "true", "", "", null)
                // The spinner flag depends on whether the activity was checked in before the
                // request was sent.
                if (mCurrentActivity?.isCheckedIn == 0) {
                    // Check-in attempt
                    mAdapter.showSpinner(false)
                } else {

                    mAdapter.showSpinner(true)
                }
            }
        }
    }

    // An empty or null result keeps the previous mCurrentBooking, and the views are still rebuilt
    // from it.
    override fun searchBookingsSuccess(bookings: List<ZauiBookingActivities?>?) {
        if (bookings != null && !bookings.isEmpty()) {
            mCurrentBooking = bookings[0]

        }

        // Posted to the UI thread because the callback may come from a network thread and these
        // calls touch views.
        mActivity?.runOnUiThread {

            mNetworkIndicator.hide()
            initBookingViews()
        }
    }

    override fun searchBookingsFailure(errorCode: String?) {


        mActivity?.runOnUiThread {

            mNetworkIndicator.hide()
        }
    }

    override fun checkInSuccess(isCheckedIn: Int?, messages: MutableList<ZauiMessage>?, balance: Double?) {
        // After hiding the spinner and showing the server's messages, searches again so the
        // redrawn list shows the updated check-in state.
        mActivity?.runOnUiThread { // if we showed the spinner now hide it
            mAdapter.hideSpinner() // Show any messages sent back from the API, WSDL
            showMessages(messages)
            // Update the activity status
            NetworkManager.getInstance().searchBookingsByBookingNumber(mCurrentBooking?.bookingNumber)
        }
    }

    override fun checkInFailure(errorCode: String?, errorMessage: String?) {
        mActivity?.runOnUiThread { // if we showed the spinner now hide it
            mAdapter.hideSpinner()
            // Wraps the failure as one error-priority message so it goes through the same dialog
            // path as server messages.
            val error = ZauiMessage(Definitions.kZauiMessagePriorityError, "Error $errorCode", errorMessage)
            val messages: MutableList<ZauiMessage> = ArrayList()
            messages.add(error)
            showMessages(messages)
        }
    }

    override fun cartCacheUpdateFailure() {}
    override fun cartCacheUpdated() {
        // Returns when the fragment is not visible, so neither the indicator nor the listener is
        // touched then.
        if (!isVisible) return
        mActivity?.runOnUiThread { if (mNetworkIndicator.isShowing) mNetworkIndicator.hide() }
        if (mListener != null) {
            // The number reported is the modifyBookingNumber of the cached cart totals, not
            // mBookingId.
            val bookingNumber = ZauiCartCache.getInstance()
                    ?.currentCartIdCache
                    ?.totals
                    ?.modifyBookingNumber
            mListener!!.bookingLoadedIntoCart(bookingNumber!!)
        }
    }

    override fun networkError(errorCode: String?, errorMessage: String?) {
        if (!isVisible) return
        mActivity?.runOnUiThread {
            if (mNetworkIndicator.isShowing) mNetworkIndicator.hide()
            mAdapter.hideSpinner()
        }
    }

    /**
     * Determines what colour and image to apply and opens up a dialog
     * @param messages All messages to show in the dialog
     */
    private fun showMessages(messages: MutableList<ZauiMessage>?) {
        // Shows the first message in a dialog and, when that dialog is dismissed, removes it from
        // the list and recurses, so messages appear one at a time in list order. With two
        // messages, dismissing the first removes it and shows the second; dismissing that empties
        // the list and the next call returns here.
        if (messages == null || messages.size == 0) return
        val nextMessage = messages[0]

        var headerColour: Int
        var headerImage: Int

        // Priority picks the button background and header icon; an unknown priority gets a
        // transparent button and the plain warning icon.
        when (nextMessage.priority) {
            Definitions.kZauiMessagePrioritySuccess -> {
                headerColour = R.drawable.dialog_button_success
                headerImage = R.drawable.ic_success
            }
            Definitions.kZauiMessagePriorityWarning -> {
                headerColour = R.drawable.dialog_button_warning
                headerImage = R.drawable.ic_warning_yellow
            }
            Definitions.kZauiMessagePriorityError -> {
                headerColour = R.drawable.dialog_button_error
                headerImage = R.drawable.ic_error
            }
            else -> {
                headerColour = R.color.transparent
                headerImage = R.drawable.ic_warning
            }
        }

        val messageTitle = nextMessage.title
        val messageBody = nextMessage.content
        val okText = getString(R.string.dismiss)

        val dialog = DialogUtils.createCenteredDialogWithIcon(mContext, messageTitle, messageBody, okText, headerImage)
        // Touching outside cannot close the dialog, so each message must be dismissed with its
        // button before the next one appears.
        dialog.setCanceledOnTouchOutside(false)

        // Style the text
        val actionButton: MDButton = dialog.getActionButton(DialogAction.POSITIVE)
        DialogUtils.styleDialogButton(mContext!!, actionButton, 20, headerColour, R.color.white)

        // Remove the current message and show the next
        dialog.setOnDismissListener {
            // Changes the caller's list, which the queue relies on.
            if (messages.size > 0) {
                messages.removeAt(0)
                showMessages(messages)
            }
        }
    }

    // Clearing the cached booking makes onViewCreated fetch it again, even for the same booking
    // number.
    fun resetCurrentBooking() {
        mCurrentBooking = null
    }

    // Callback invoked when the booking was cancelled.
    override fun cancelBookingSuccess(hasOutstandingBalance: String?, balanceFormatted: String?, bookingId: String?) {
        // Uses the fragment's own activity; after the success toast, the back press leaves this
        // screen.
        activity?.runOnUiThread{
            mNetworkIndicator.hide()
            activity?.onBackPressed()
            Toast.makeText(activity, "Booking Canceled Successfully", Toast.LENGTH_SHORT).show()
        }
    }

    // Shows the server's error text as given; a null message still produces a toast.
    override fun cancelBookingFailure(errorCode: String?, errorMessage: String?) {
        activity?.runOnUiThread{
            mNetworkIndicator.hide()
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }


    // Callbacks with the parent activity
    interface BookingDetailsListener {
        /**
         * Called by cartCacheUpdated with the booking number taken from the cart cache.
         */
        fun bookingLoadedIntoCart(bookingId: String)
    }
}
