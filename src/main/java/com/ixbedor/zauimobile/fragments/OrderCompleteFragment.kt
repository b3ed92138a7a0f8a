/*
 * Shows the result of a finished order from the completed cart in Constant.mSuccessCartData:
 * booking label and number, amount tendered, change due, remaining balance, the transaction list,
 * booked activities and products, and any cart notes. setData fills the screen and then starts a
 * new cart session on NetworkManager. It runs once from onViewCreated and again whenever
 * cartPaymentSuccess or payLaterSuccess supplies a new cart. Receipts and tickets print through
 * the Zebra printer classes. Tickets may first have to be fetched through the delegate registered
 * in onCreate; the success callback then replays the tickets button click. The companion amounts
 * are shared by all instances and reset to "0.00" when the view is destroyed or order details are
 * opened.
 */
package com.ixbedor.zauimobile.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidNetworking.Cache.ZauiCartIdCache
import androidNetworking.Delegates.GetTicketsByBookingIdDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.ZauiActivityTicket
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.ActivityBookingComplete
import com.ixbedor.zauimobile.adapters.OrderCompleteTransactionAdapter
import com.ixbedor.zauimobile.adapters.ProductBookingComplete
import com.ixbedor.zauimobile.util.Constant
import com.ixbedor.zauimobile.util.printer.ZebraPrinterController
import com.ixbedor.zauimobile.util.printer.ZebraPrinterManager
import com.ixbedor.zauimobile.util.printer.ZebraPrinterReceipt

class OrderCompleteFragment : Fragment(), View.OnClickListener, GetTicketsByBookingIdDelegate,
    PayNowFragment.PayNowListener, PaymentFragment.PaymentListener {

    // required variables
    private lateinit var mPrintReceiptBtn: RelativeLayout
    private lateinit var mPrintTicketsBtn: RelativeLayout
    private lateinit var mNewOrderBtn: RelativeLayout
    private lateinit var mAmountTendered: TextView
    private lateinit var order_complete_print_email: RelativeLayout
    var mAmountTenderedString: String? = null
    private lateinit var mChangeDue: TextView
    var mChangeDueString: String? = null
    private lateinit var mBookingLabel: TextView
    private lateinit var mRemainingBalance: TextView
    private lateinit var mBookingNumber: TextView
    /**
     * The cart this screen shows and prints. Each payment callback replaces it and calls setData
     * again.
     */
    var mSuccessCart: ZauiCartIdCache? = null
    private lateinit var mTransactions: RecyclerView
    private lateinit var mTransactionsAdapter: OrderCompleteTransactionAdapter

    private var mListener: OrderCompleteListener? = null
    private var mContext: Context? = null
    private var mActivity: MainActivity? = null
    /**
     * Tickets fetched for this booking. They stay null until getTicketsByBookingIdSuccess arrives,
     * and that null decides whether the tickets button fetches or prints.
     */
    private var mActivityTickets: List<ZauiActivityTicket>? = null

    /**
     * Static strings shared by every instance. remainingOnComplete is shown as the change due. All
     * four are reset to "0.00" in onDestroyView and before navigating to order details.
     */
    companion object {
        var remainingOnComplete = "0.00"
        var totalAmount = "0.00"
        var transAmount = "0.00"
        var chargedamount = "0.00"
    }

    // region onCreate initializers
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // If the host is not MainActivity, mActivity stays null, and that null is what the printer
        // singletons and the ticket callback receive.
        if (context is MainActivity) {
            mActivity = context
        }

        if (context is OrderCompleteListener) {
            mListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here and unregistration in onDestroy tie ticket callbacks to the fragment's
        // whole life, not just its view.
        NetworkManager.getInstance().registerDelegate(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order_complete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup UI
        mPrintReceiptBtn = view.findViewById(R.id.order_complete_print_receipt)
        mPrintTicketsBtn = view.findViewById(R.id.order_complete_print_tickets)
        order_complete_print_email = view.findViewById(R.id.order_complete_print_email)
        mNewOrderBtn = view.findViewById(R.id.order_complete_new_order)
        mBookingLabel = view.findViewById(R.id.order_complete_booking_label)
        mBookingNumber = view.findViewById(R.id.order_complete_booking_number)
        mAmountTendered = view.findViewById(R.id.order_complete_amount_tendered)
        mChangeDue = view.findViewById(R.id.order_complete_change_due)
        mRemainingBalance = view.findViewById(R.id.order_complete_remaining_balance)
        mTransactions = view.findViewById(R.id.order_complete_transactions)
        // setData reads everything from mSuccessCart, so the cart must be copied from Constant
        // before it runs.
        mSuccessCart = Constant.mSuccessCartData
        setData()

        view.findViewById<RelativeLayout>(R.id.see_order_details)?.setOnClickListener {
            remainingOnComplete = "0.00"
            totalAmount = "0.00"
            transAmount = "0.00"
            chargedamount = "0.00"
            // The shared amounts are cleared first. Navigation happens only when the transaction
            // result carries a booking id.
            mSuccessCart?.transactionResult?.bookingId?.let { bookingId ->
                (activity as MainActivity).changeStartDestination(bookingId)
            }
        }
        view.findViewById<TextView>(R.id.txtVwHeader)?.text = "Booking Created"
        view.findViewById<ImageView>(R.id.ivBack)?.visibility = View.GONE
        view.findViewById<ImageView>(R.id.ivCart)?.visibility = View.GONE

        order_complete_print_email.setOnClickListener {
            val networkManager = NetworkManager.getInstance()
            networkManager.emailBookingWithBookingId(mSuccessCart?.transactionResult?.bookingId)
            Toast.makeText(context, "Email sent", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Because this runs again after payment callbacks, each step must be repeatable. Listeners and
     * adapters are simply replaced, the divider is added only once, and every call ends by opening
     * a new cart session.
     */
    private fun setData() {

        // "created" for a single transaction, "updated" once there are more
        var mBookingLabelText = ""
        // A null cart, a null array, or 0 or 1 transactions gives "created". For example, 2
        // transactions give "updated".
        if ((mSuccessCart?.transactionArray?.size ?: 0) <= 1) {
            mBookingLabelText = resources.getString(R.string.booking_created)
        } else {
            mBookingLabelText = resources.getString(R.string.booking_updated)
        }

        mBookingLabel.text = mBookingLabelText
        mBookingNumber.text =
            resources.getString(R.string.number, mSuccessCart?.transactionResult?.bookingId)

        // Should we show the remaining balance in the local currency?
        val shouldShowLocalCurrency =
            mSuccessCart?.selectedCurrency?.isLocalCurrency == false

        // Set amount tendered
        try {
            // The amount string is parsed and printed with two decimals: "12.5" becomes "12.50"
            // before currency formatting. If parsing throws, the catch shows the raw string
            // instead.
            val remainingBalanceDouble = mSuccessCart?.transactionResult?.transactionAmount?.toFloat()
            val remainingBalanceString = String.format("%.2f", remainingBalanceDouble)
            mAmountTendered.text =
                mSuccessCart?.formatAsLocalCurrencyWithAmount(remainingBalanceString)
        } catch (e: Exception) {
            mAmountTendered.text = mSuccessCart?.transactionResult?.transactionAmount
        }

        // Set change due
        mChangeDue.text = remainingOnComplete

        // Set remaining balance; these transaction methods use the selected currency
        mRemainingBalance.text = when (mSuccessCart?.transactionResult?.transactionMethod?.toInt()) {
            // shouldShowLocalCurrency is true only when a selected currency exists and is flagged
            // non-local. A null currency gives false. A null method falls to the else branch, and
            // a null cart leaves the text null on either branch.
            2002,
            2000,
            2005,
            2018,
            -> mSuccessCart?.let {
                it.formatAsCurrency(
                    it.selectedCurrency,
                    it.remainingBalance,
                    false,
                    shouldShowLocalCurrency
                )
            }
            else -> mSuccessCart?.formatAsLocalCurrencyWithAmount(mSuccessCart?.remainingBalance)
        }


        // Setup click listeners
        mPrintReceiptBtn.setOnClickListener(this)
        mPrintTicketsBtn.setOnClickListener(this)
        mNewOrderBtn.setOnClickListener(this)

        // Setup transactions
        mTransactions.layoutManager = object : LinearLayoutManager(mContext) {
            // Disabling vertical scrolling keeps this list from scrolling on its own.
            override fun canScrollVertically() = false
        }

        // mContext is set in onAttach, so this needs the fragment to be attached.
        val divider = ContextCompat.getDrawable(mContext!!, R.drawable.divider_recycler_view)
        // Without this check, each repeat call of setData would stack one more divider.
        if (mTransactions.itemDecorationCount == 0) {
            mTransactions.addItemDecoration(DividerItemDecoration(divider))
        }

        // A missing transaction array becomes an empty list, so the adapter always gets a list.
        val mTransactionsArray = mSuccessCart?.transactionArray ?: ArrayList()

        mTransactionsAdapter = OrderCompleteTransactionAdapter(mTransactionsArray)
        mTransactions.adapter = mTransactionsAdapter

        // view is null outside the view lifecycle, and these lookups then do nothing. The lateinit
        // views above are set only in onViewCreated.
        view?.findViewById<RecyclerView>(R.id.rvActivities)?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        view?.findViewById<RecyclerView>(R.id.rvProducts)?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // A null activity or product array leaves that RecyclerView without an adapter.
        view?.findViewById<RecyclerView>(R.id.rvActivities)?.adapter =
            mSuccessCart?.activityArray?.let { ActivityBookingComplete(context, it) }

        view?.findViewById<RecyclerView>(R.id.rvProducts)?.adapter =
            mSuccessCart?.productArray?.let { ProductBookingComplete(context, it) }

        // A missing or empty list hides its heading.
        view?.findViewById<TextView>(R.id.activities)?.visibility =
            if (mSuccessCart?.activityArray.isNullOrEmpty()) View.GONE else View.VISIBLE
        view?.findViewById<TextView>(R.id.products)?.visibility =
            if (mSuccessCart?.productArray.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Notes are written only when present, so text set by an earlier call stays if a later
        // cart has none.
        if (mSuccessCart?.cartNotes?.notes != null) {
            view?.findViewById<TextView>(R.id.notesText)?.text = mSuccessCart?.cartNotes?.notes
        }

        // The session is started after the old cart has been shown. mSuccessCart keeps the
        // finished cart for printing and email.
        NetworkManager.getInstance().createNewCartSession()

    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.getInstance().unregisterDelegate(this)
    }
    // endregion

    // region OnClickListener
    override fun onClick(view: View?) {
        // All three buttons registered in setData share this dispatcher, keyed by view id.
        when (view?.id) {
            R.id.order_complete_print_receipt -> {
                if (mSuccessCart != null) {
                    // A printer must be selected before the controller is asked to print.
                    setupPrinterManager()
                    ZebraPrinterReceipt().generateZebraReceiptFromCart(mSuccessCart)
                        ?.let { doc ->
                            ZebraPrinterController.getInstance(mActivity).printZPLDoc(doc, 0, 0)

                        }

                }
            }
            R.id.order_complete_print_tickets -> {
                if (mSuccessCart != null) {
                    setupPrinterManager()

                    var doTicketPrint = false
                    var receipt = ZebraPrinterReceipt()
                    // There are three cases. If the booking number parses above zero, tickets
                    // print from the cart; "0" or null skips this case. If no tickets are cached
                    // yet, a fetch is started and nothing prints now. Once tickets are cached,
                    // they print from the fetched list.
                    val bookingId = mSuccessCart?.totals?.bookingNumber
                    if (bookingId != null && bookingId.toInt() > 0) {
                        doTicketPrint = true
                        receipt = receipt.generateZebraReceiptFromCart(mSuccessCart)
                    } else if (mActivityTickets == null) {
                        // tickets are fetched first; the success callback clicks this button again
                        NetworkManager.getInstance()
                            .getTicketsByBookingId(mSuccessCart?.transactionResult?.bookingId)
                    } else {
                        doTicketPrint = true
                        receipt = receipt.generateZebraReceiptFromActivityTickets(mActivityTickets!!)
                    }

                    // The flag stays false on the fetch path, so printing waits for the replayed
                    // click.
                    if (doTicketPrint) {
                        ZebraPrinterController.getInstance(mActivity).printZPLDoc(receipt, 1, 0)

                    }
                }
            }

            // If the host does not implement OrderCompleteListener, mListener is null and nothing
            // happens.
            R.id.order_complete_new_order -> {
                mListener?.newOrderPressed()
            }
        }
    }
    // endregion


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the shared amounts here means the next instance starts at "0.00" rather than
        // the last order's values.
        remainingOnComplete = "0.00"
        totalAmount = "0.00"
        transAmount = "0.00"
        chargedamount = "0.00"
    }

    // region Printer Manager
    private fun setupPrinterManager() {
        // This first tries the manager's own setup. If that still leaves no printer selected, it
        // falls back to the printer at index 0.
        val manager = ZebraPrinterManager.getInstance(mActivity)
        if (manager.selectedPrinter == null) {
            manager.setupPrinterManager()
        }
        if (manager.selectedPrinter == null) {
            manager.makeSelectedPrinterByIndex(0)
        }
    }

    // endregion

    // region Delegate
    override fun getTicketsByBookingIdFailure(
        bookingId: String?, errorCode: String?,
        errorMessage: String?,
    ) {
    }

    /**
     * Tickets are cached before the click is replayed, so the replay takes the print-from-tickets
     * branch instead of fetching again.
     */
    override fun getTicketsByBookingIdSuccess(activityTickets: List<ZauiActivityTicket>) {
        mActivityTickets = activityTickets
        // The click is posted to the UI thread because it touches views. With no MainActivity
        // host, nothing is replayed.
        mActivity?.runOnUiThread { mPrintTicketsBtn.callOnClick() }
    }

    /**
     * Refreshes the whole screen for the cart returned by pay later.
     */
    override fun payLaterSuccess(successCart: ZauiCartIdCache) {
        mSuccessCart = successCart
        setData()
    }

    // endregion

    // region OnComplete Listener
    interface OrderCompleteListener {
        /**
         * Implemented by the host activity, which onAttach stores as mListener.
         */
        fun newOrderPressed()
    }
    // endregion

    // region PayNowListener
    override fun paymentMethodPressed(paymentMethod: PayNowFragment.PaymentMethod) {}

    // endregion

    // region PaymentListener
    override fun onSurchargeCancelled() {

    }

    /**
     * Refreshes the whole screen for the cart returned by a payment.
     */
    override fun cartPaymentSuccess(successCart: ZauiCartIdCache) {
        mSuccessCart = successCart
        setData()
    }
    // endregion
}
