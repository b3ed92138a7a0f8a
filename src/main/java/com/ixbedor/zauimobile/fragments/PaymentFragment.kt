/*
 * Runs one payment screen for the tender type passed as "paymentMethod", which decides the
 * PaymentAdapter rows, the seeded amount and the NetworkManager request sent. The string
 * mAmountToProcess is the shared state: resetAmountToProcess seeds it, the pay pad, pickers and
 * text callbacks rewrite it, and calculateTransactionAmount and getChangeDue parse it back. Card
 * screens also drive a uniMagReader, whose card-data callback posts parseCreditInfo to fill the
 * card rows. They also start a PosLink sale on a separate thread and may pass through a gratuity
 * dialog before charging. Results arrive through the delegates registered in onCreate and go to
 * the PaymentListener found in onAttach.
 */
package com.ixbedor.zauimobile.fragments

import IDTech.MSR.XMLManager.StructConfigParameters
import IDTech.MSR.uniMag.uniMagReader
import IDTech.MSR.uniMag.uniMagReaderMsg

import android.app.Dialog
import android.content.Context
import android.media.AudioManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidNetworking.Cache.ZauiCartActivity
import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Cache.ZauiCartCustomerDetails
import androidNetworking.Cache.ZauiCartIdCache
import androidNetworking.Cache.ZauiCartItem
import androidNetworking.Cache.ZauiCartProduct
import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.Delegates.ApplyPromoCodeDelegate
import androidNetworking.Delegates.CartPaymentDelegate
import androidNetworking.Delegates.GetGratuitiesForAmountDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.ZauiCalculatedGratuity
import androidNetworking.ZauiTypes.ZauiCreditCardInfo
import androidNetworking.ZauiTypes.ZauiPaymentMethodOption
import androidNetworking.ZauiTypes.ZauiPaymentMethodOptionInfo
import androidNetworking.ZauiTypes.ZauiPaymentMethodSurcharge
import androidNetworking.ZauiTypes.ZauiTransactionResult

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.pax.poslink.CommSetting
import com.pax.poslink.PaymentRequest
import com.pax.poslink.PosLink
import com.pax.poslink.ProcessTransResult
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.GratuityAdapter
import com.ixbedor.zauimobile.adapters.PaymentAdapter
import com.ixbedor.zauimobile.data.UserProfile
import com.ixbedor.zauimobile.data.paymentMethods.AmountChargedView
import com.ixbedor.zauimobile.data.paymentMethods.CCDetailsView
import com.ixbedor.zauimobile.data.paymentMethods.CartItemView
import com.ixbedor.zauimobile.data.paymentMethods.ChangeDueView
import com.ixbedor.zauimobile.data.paymentMethods.DiscountItemView
import com.ixbedor.zauimobile.data.paymentMethods.DiscountOverrideView
import com.ixbedor.zauimobile.data.paymentMethods.GiftCertificateAmountView
import com.ixbedor.zauimobile.data.paymentMethods.GiftCertificateDetailsView
import com.ixbedor.zauimobile.data.paymentMethods.OrderDetailsView
import com.ixbedor.zauimobile.data.paymentMethods.PayPadView
import com.ixbedor.zauimobile.data.paymentMethods.PaymentView
import com.ixbedor.zauimobile.data.paymentMethods.ProcessPaymentView
import com.ixbedor.zauimobile.data.paymentMethods.PromoCodeDetailsView
import com.ixbedor.zauimobile.data.paymentMethods.RefundAmountView
import com.ixbedor.zauimobile.data.paymentMethods.RefundPNREFView
import com.ixbedor.zauimobile.data.paymentMethods.RefundTransactionsView
import com.ixbedor.zauimobile.data.paymentMethods.SelectedCurrencyView
import com.ixbedor.zauimobile.data.paymentMethods.VoucherCompanyView
import com.ixbedor.zauimobile.data.paymentMethods.VoucherDetailsView
import com.ixbedor.zauimobile.util.DialogUtils
import com.ixbedor.zauimobile.util.KeyboardUtils
import com.ixbedor.zauimobile.util.LogUtils
import com.ixbedor.zauimobile.util.RecyclerTouchListener
import com.ixbedor.zauimobile.util.SimpleSectionedRecyclerViewAdapter
import com.ixbedor.zauimobile.util.StringUtils
import com.ixbedor.zauimobile.util.drawer.DrawerController
import com.ixbedor.zauimobile.util.drawer.DrawerManager

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Locale

import kotlin.text.Charsets

/**
 * One instance is its own click listener and PaymentAdapter row listener. It is also the
 * NetworkManager delegate for payments, promo codes, gratuities and errors, and the uniMagReader
 * message receiver, so every event on this screen lands in one of the methods below.
 */
class PaymentFragment :
    Fragment(),
    View.OnClickListener,
    PaymentAdapter.PaymentViewListener,
    CartPaymentDelegate,
    uniMagReaderMsg,
    NetworkErrorDelegate,
    ApplyPromoCodeDelegate,
    GetGratuitiesForAmountDelegate
{
    // Read from the arguments in onCreateView; nearly every later step branches on it, so nothing
    // may touch it before onCreateView has run.
    private lateinit var mPaymentMethod: PayNowFragment.PaymentMethod
    // Set only on card screens, from the inventory cache. When non-null, the surcharge is added to
    // the amounts shown before charging, and onDestroyView asks for fresh cart contents.
    private var mSurchargeDetails: ZauiPaymentMethodSurcharge? = null
    // Created by initializeReader, restarted in onResume, stopped in onPause and released in
    // onDestroyView; it stays null on screens that are not card payments.
    private var mUniMagReader: uniMagReader? = null
    private var mSurchargeDialog: MaterialDialog? = null
    private var mListener: PaymentListener? = null
    // Built in onCreate from mContext; networkError hides it and onDestroyView dismisses it, both
    // assuming it is non-null.
    private var mNetworkIndicator: Dialog? = null
    private var mContext: Context? = null
    // True only for PAYMENT_CREDIT_CARD; it gates the reader, the volume save and restore, the
    // surcharge dialog and the PosLink sale.
    private var mIsCredit: Boolean=false
    private var mActivity: MainActivity? = null
    private lateinit var mRecyclerView: RecyclerView
    private var mTransactionsView: RecyclerView? = null
    // Set when the reader delivers card data, and cleared while it processes a swipe or when the
    // reader is recreated. While it is true, processPaymentPressed offers to copy the swiped name
    // into the customer details.
    private var mDataReceived: Boolean = false
    private var mDrawerManager: DrawerManager? = null
    private var mDrawerController: DrawerController? = null
    private var mFixedBillTendered: Boolean = false
    // Music-stream volume saved before the reader starts, and put back in onDestroyView.
    private var mStreamVolume: Int = 0
    // The tendered amount as text, in whatever form the last writer left it: a plain number from
    // the pay pad or balance conversion, a formatted local-currency string, a discount percentage,
    // or empty. calculateTransactionAmount and getChangeDue strip the symbol, commas and ISO code
    // before parsing it.
    private lateinit var mAmountToProcess: String
    // Both names are set only when the card name holds a '/', and are read later by
    // updateCustomerDetails.
    private lateinit var mFirstNameCC: String
    private lateinit var mLastNameCC: String
    // Filled from the voucher option array in onViewCreated. mCompanyStrings is built from it in
    // the same order, so a picker index selects the matching company.
    private lateinit var mVoucherCompanies: List<ZauiPaymentMethodOption>
    // Same pairing as mVoucherCompanies, with mDiscountStrings holding one display line per
    // discount in this order.
    private lateinit var mDiscountItems: List<ZauiPaymentMethodOption>

    // Cart item picked in selectCartItem. Discount and voucher processing stop while it is null,
    // and otherwise file its id under activities or products according to its type.
    var mSelectedCartItem: ZauiCartItem? = null
    // Header rows; each Section holds the index in mPaymentViews at which its title appears.
    private val mSections: MutableList<SimpleSectionedRecyclerViewAdapter.Section> = ArrayList()
    // Rows of the screen in display order, rebuilt from scratch by initPaymentViews;
    // PaymentAdapter.getViewPosition looks sections up in this list.
    private val mPaymentViews: MutableList<PaymentView> = ArrayList()

    private lateinit var mSectionedAdapter: SimpleSectionedRecyclerViewAdapter
    // Created with the fragment, so its row objects such as creditCardDetails and voucherDetails
    // are the ones processPaymentPressed reads back.
    private val mAdapter = PaymentAdapter(this, this)
    // Set by processCCPayment before the tip question. The gratuity dialog's process button sends
    // this card, so it must be set before getGratuitiesForAmountSuccess runs.
    lateinit var ccInfoCard: ZauiCreditCardInfo
    // -1 means nothing is chosen yet; it is also handed to the picker as the preselected index.
    private var mSelectedCompanyIndex = -1
    private val mCompanyStrings = ArrayList<String>()
    var mSelectedCompany: ZauiPaymentMethodOption? = null
    private val mCartItems: MutableList<ZauiCartItem> = ArrayList()
    private val mCartItemStrings = ArrayList<String>()
    private var mSelectedCartItemIndex = -1
    private val mDiscountStrings = ArrayList<String>()
    private var mSelectedDiscountItemIndex = -1
    var mSelectedDiscountItem: ZauiPaymentMethodOption? = null
    // Currency picker lines, built once on first use in selectCurrency. They are cleared in
    // onDestroyView so balances are recomputed for a new view.
    private var mCurrencyStrings: MutableList<String> = ArrayList()
    // True while mAmountToProcess still holds the pre-filled balance; the first pay-pad key clears
    // it and starts a fresh amount.
    private var mInitialAmountTendered: Boolean = true

    // Resolved on first use, in onViewCreated or later, after onAttach has set mContext.
    // onSurchargeAction adds to this collection, and onViewCreated skips the dialog for any id
    // already in it.
    private val mDisplayedSurchargeIds by lazy {
        UserProfile.getUser(mContext).displayedSurchargeIds
    }

    // Created without a Looper argument, so it uses the looper of the thread that constructs the
    // fragment; connectReader and parseCreditInfo run there.
    private val mHandler = Handler()

    // Copy of the raw bytes of the last accepted swipe.
    private var msrData = ByteArray(0)
    // Text of the last accepted swipe, written by onReceiveMsgCardData and parsed by
    // parseCreditInfo.
    private var strMsrData = ""
    // Display amount and title saved by processCCPayment; the gratuity dialog uses methodCard as
    // the title of its confirmation.
    private var amountCard = ""
    private var methodCard = ""

    // Keeps the context for dialogs and system services. If the host is not a MainActivity, or
    // does not implement PaymentListener, the matching field stays null and calls made through it
    // are skipped.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (context is MainActivity) {
            mActivity = context
        }
        if (context is PaymentListener) {
            mListener = context
        }
    }

    // Posted 250 ms after the reader is created. It connects only a reader that exists and is not
    // yet connected; onReceiveMsgConnected then starts the swipe.
    private val connectReader = Runnable {
        val reader = mUniMagReader
        if (reader != null ) {
            if (!reader.isReaderConnected) {
                reader.connect()
            }
        }
    }

    // Runs on mHandler after each accepted swipe and splits strMsrData at fixed marks. After "%B"
    // up to the first '^' is the card number, between the first and last '^' is the name, and from
    // the last '^' to the first '?' is the expiry. For "%B4111^DOE/JOHN^2512101?" that gives
    // "4111", "DOE/JOHN" and "2512101", so the month is "12" and the year "25". Each field is
    // written only when its text is not empty.
    private val parseCreditInfo = Runnable {
        val start = strMsrData.indexOf("%B")
        // A read without "%B" is reported as a swipe error and leaves the card fields as they
        // were.
        if (start == -1) {
            Toast.makeText(
                mContext,
                getString(R.string.swipe_error),
                Toast.LENGTH_LONG
            ).show()
            return@Runnable
        }
        // The substring bounds come straight from these indexes, so the parse expects two '^'
        // marks and a '?' after "%B".
        val firstNamePos = strMsrData.indexOf("^")
        val lastNamePos = strMsrData.lastIndexOf("^")
        val expStartPos = strMsrData.indexOf("?")
        val strName = strMsrData.substring(start + 2, firstNamePos)
        var strCardNum = strName.replace("(.{4})", "$1-")
        if (strCardNum[strCardNum.length - 1] == '-') {
            strCardNum = strCardNum.substring(0, strCardNum.length - 1)
        }
        val strFirstNSecondName = strMsrData.substring(firstNamePos + 1, lastNamePos)
        val strExpDate = strMsrData.substring(lastNamePos + 1, expStartPos)
        // Only the last four characters of the number are logged.
        LogUtils.debug("CARD NUMBER", strCardNum.takeLast(4))
        LogUtils.debug("NAME ON CARD", strFirstNSecondName)
        LogUtils.debug("EXP STRING", strExpDate)
        val ccDetails = mAdapter.creditCardDetails
        if (strCardNum.isNotEmpty()) {
            ccDetails.ccCardNumber.setText(strCardNum)
        }
        if (strFirstNSecondName.isNotEmpty()) {
            ccDetails.ccNameOnCard.setText(strFirstNSecondName)
        }
        if (strExpDate.isNotEmpty()) {
            // Track data stores the expiry as YYMM
            val strExpMonth = strExpDate.substring(2, 4)
            val strExpYear = strExpDate.substring(0, 2)
            ccDetails.ccExpiryMonth.setText(strExpMonth)
            ccDetails.ccExpiryYear.setText(strExpYear)
        }
        // A swipe carries no security code, so focus and the keyboard move to that field, with a
        // prompt to enter it.
        val focusedCard = ccDetails.ccSecurityCode
        focusedCard.requestFocus()
        KeyboardUtils.showKeyboard(mActivity)
        Toast.makeText(
            mContext,
            getString(R.string.enter_csv),
            Toast.LENGTH_SHORT
        ).show()
    }

    // Registration here, and unregistration in onDestroy, means callbacks can arrive while no view
    // exists. processCartPaymentSuccess and networkError return early when the fragment is not
    // visible.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetworkManager.getInstance().registerDelegate(this)
        mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_payment, container, false)
        // Must be passed under "paymentMethod"; the cast to a non-null type throws if the argument
        // is missing or of another type.
        mPaymentMethod = arguments?.getSerializable("paymentMethod") as PayNowFragment.PaymentMethod
        mIsCredit =  mPaymentMethod == PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD
        // Card screens start a sale on the payment terminal through PosLink. ProcessTrans is
        // called on a new thread rather than the main thread, and each outcome is only printed.
        if(mIsCredit){
            var poslink= PosLink(this.context)
            var setting= CommSetting()
            setting.type= "AIDL"
            setting.timeOut= "60000"
            setting.serialPort="COM1"
            setting.baudRate="9600"
            setting.destIP="172.16.20.15"
            setting.destPort="10009"
            setting.macAddr=""
            setting.setEnableProxy(true)
            poslink.SetCommSetting(setting)

            var request= PaymentRequest()
            request.TenderType= request.ParseTenderType("CREDIT")
            request.TransType= request.ParseTransType("SALE")
            request.ECRRefNum="1"
            request.Amount="2600"
            poslink.PaymentRequest= request

            Thread {
                val ptRes=poslink.ProcessTrans()
                // The branches cover OK, TimeOut, ERROR and any other result code; an OK result
                // with a null ResultCode is printed as an unknown error.
                if(ptRes.Code== ProcessTransResult.ProcessTransResultCode.OK)
                {
                    print("Process Transaction was OK message")
                    val response = poslink.PaymentResponse
                    if (response.ResultCode != null)
                    {
                        val result = response.ResultTxt
                        print(result)
                        val pan = response.BogusAccountNum
                        print(pan)
                        val authCode = response.AuthCode
                        print(authCode)
                        val refNum = response.RefNum
                        print(refNum)
                    }
                    else
                    {
                        print("Unknown error: paxProcess.PaymentResponse is null.")
                    }
                }
                else if(ptRes.Code== ProcessTransResult.ProcessTransResultCode.TimeOut)
                {
                    print("Process Transaction was timed out")
                }
                else if(ptRes.Code== ProcessTransResult.ProcessTransResultCode.ERROR)
                {
                    print("Process Trans Result had an error")
                }
                else
                {
                    print("Process Transaction was unexpected")
                }
            }.start()
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cash drawer objects are prepared only when the shared isTerminalPayment flag is set,
        // which no code in this class does. processPaymentPressed opens the drawer for cash under
        // the same flag.
        if(isTerminalPayment) {
            mDrawerManager = DrawerManager.getInstance(mActivity)
            // Sets up the drawer manager only when it has no selected drawer yet.
            if (mDrawerManager?.selectedDrawer == null) {
                mDrawerManager?.setupDrawerManager()
            }
            mDrawerController = DrawerController.getInstance(mActivity)
            mDrawerController?.initController()
        }

        // Header views are looked up in this fragment's own layout; the back arrow forwards to the
        // activity's back handling.
        requireView().findViewById<ImageView>(R.id.ivBack)?.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivCart)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.txtVwHeader)?.setText("Payment")
        requireView().findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            activity?.onBackPressed()}

        mRecyclerView = view.findViewById(R.id.payment_recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)

        val currentCart = ZauiCartCache.getInstance().getCurrentCartIdCache()
        // Seeds mAmountToProcess before initPaymentViews builds the amount rows that display it.
        resetAmountToProcess()


        // Card path: the volume is saved before initializeReader and the connect attempt is
        // delayed 250 ms. A surcharge is looked up for "2000", the id processCCPayment charges
        // under.
        if (mIsCredit) {
            val audio = mContext?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            mStreamVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
            initializeReader()
            mHandler.postDelayed(connectReader, 250)
            mSurchargeDetails = ZauiInventoryCache.getInstance().getSurcharge("2000")
            val surchargeId = mSurchargeDetails?.surchargeId
            // The surcharge dialog appears only for a positive numeric id that is not yet in
            // mDisplayedSurchargeIds and that has a description. An id of "0", or one already
            // acknowledged, shows nothing.
            if (surchargeId != null && surchargeId.toInt() > 0
                && !mDisplayedSurchargeIds.contains(surchargeId)
            ) {
                if (mSurchargeDetails!!.description() != null) {
                    // Not cancelable, so the user must pick: OK records the id via
                    // onSurchargeAction, and Cancel tells the listener.
                    mSurchargeDialog = MaterialDialog.Builder(mContext!!)
                            .title(mSurchargeDetails!!.description()!!)
                            .positiveText(getString(R.string.ok))
                            .negativeText(getString(R.string.cancel))
                            .cancelable(false)
                            .onPositive { _, _ -> onSurchargeAction(true) }
                            .onNegative { _, _ -> onSurchargeAction(false) }
                            .buttonsGravity(GravityEnum.CENTER)
                            .titleGravity(GravityEnum.CENTER)
                            .show()
                }
            }
            buttonName = "Process Payment"
            // Asks for cart contents with the card id and the seeded amount; onDestroyView calls
            // the no-argument form when a surcharge was found.
            NetworkManager.getInstance().getCartContents("2000", mAmountToProcess)
        }
        else {
            // Voucher path: companies come from the supported payment type whose systemValue is
            // "2004", the id voucher payments are sent under.
            if (mPaymentMethod === PayNowFragment.PaymentMethod.PAYMENT_VOUCHER) {
                val paymentMethods = ZauiInventoryCache.getInstance().supportedPaymentTypes
                val voucherMethod =
                    paymentMethods?.firstOrNull { it.systemValue == "2004" }
                val companies = voucherMethod?.optionArray
                if (companies != null) {
                    mVoucherCompanies = companies
                }

                // Display names are appended in the same order as mVoucherCompanies, so picker
                // indexes line up.
                for (company in mVoucherCompanies) {
                    mCompanyStrings.add(company.optionName)
                }

                // Must run before initPaymentViews, which adds the cart-item row only when
                // mCartItemStrings is not empty.
                getCartItems()
                buttonName = "Process Payment"
            } else if (mPaymentMethod === PayNowFragment.PaymentMethod.PAYMENT_DISCOUNT) {
                // Discount path: options come from the supported type whose systemValue is "2007",
                // the id discounts are sent under.
                val paymentMethods = ZauiInventoryCache.getInstance().supportedPaymentTypes
                val discountMethod =
                    paymentMethods?.firstOrNull { it.systemValue == "2007" }
                val discounts = discountMethod?.optionArray
                if (discounts != null) {
                    mDiscountItems = discounts
                }

                // Each line is the name, a newline and the rate. Rates of type "Percentage" print
                // with two decimals and '%' in the default locale (12.5 gives "12.50%" where the
                // locale uses a point); others print as a local-currency amount.
                for (discount in mDiscountItems) {
                    var amountString =
                            discount.optionName + "\n"
                    amountString += if (discount.optionType == "Percentage") {
                        String.format(Locale.getDefault(), "%.2f", discount.optionRate.toDouble()) + "%"
                    } else {
                        currentCart.formatAsLocalCurrencyWithAmount(discount.optionRate.toString())
                    }
                    mDiscountStrings.add(amountString)
                }
                getCartItems()
                buttonName = "Process Discount"
            }
        }
        // Runs last, after the strings it checks have been built.
        initPaymentViews()
    }
    // Stops waiting for a swipe while the screen is paused.
    override fun onPause() {
        mUniMagReader?.stopSwipeCard()
        super.onPause()
    }

    // Restarts the swipe only on a connected reader; a reader that connects later starts it in
    // onReceiveMsgConnected.
    override fun onResume() {
        super.onResume()
        if (mUniMagReader != null ) {
            if (mUniMagReader!!.isReaderConnected) {
                mUniMagReader!!.startSwipeCard()
            }
        }
    }

    // Undoes onViewCreated: card screens get the volume back, the reader released and, if a
    // surcharge was found, fresh cart contents. Selections and picker strings are reset because
    // the fragment's fields outlive its view. getCartItems and the discount and voucher loops
    // append to these lists without clearing them.
    override fun onDestroyView() {
        super.onDestroyView()
        if (mIsCredit) {
            val audio = mContext?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, mStreamVolume, 0)
            if (mUniMagReader != null) {
                mUniMagReader!!.release()
            }
            if (mSurchargeDetails != null) {
                NetworkManager.getInstance().getCartContents()
            }
        }
        mNetworkIndicator!!.dismiss()
        mSelectedCompanyIndex = -1
        mSelectedCompany = null
        mCompanyStrings.clear()
        mSelectedCartItemIndex = -1
        mSelectedCartItem = null
        mCartItemStrings.clear()
        mSelectedDiscountItemIndex = -1
        mSelectedDiscountItem = null
        mDiscountStrings.clear()
        mCurrencyStrings.clear()

    }
    // Pairs with the registration in onCreate.
    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    // Builds mCartItems as activities followed by products, and appends one line per item to
    // mCartItemStrings in that order so picker indexes map back to items. Each line is the name, a
    // newline and the product total or activity total cost; any other item type shows an empty
    // amount.
    private fun getCartItems() {
        val currentCart = ZauiCartCache.getInstance().getCurrentCartIdCache()
        mCartItems.clear()
        val activities = currentCart.activityArray
        if (activities.size > 0) {
            mCartItems.addAll(activities)
        }
        val products = currentCart.productArray
        if (products.size > 0) {
            mCartItems.addAll(products)
        }
        for (item in mCartItems) {
            val amountString =
                item.name +
                        '\n' +
                        if (item is ZauiCartProduct) {
                            item.total
                        } else if (item is ZauiCartActivity) {
                            item.totalCost
                        } else {
                            ""
                        }
            mCartItemStrings.add(amountString)
        }
    }

    // OK adds the surcharge id to mDisplayedSurchargeIds so onViewCreated does not ask again;
    // Cancel leaves the id out and lets the listener react.
    private fun onSurchargeAction(isConfirmed: Boolean) {
        if (isConfirmed) {
            mSurchargeDialog?.dismiss()
            mDisplayedSurchargeIds.add(mSurchargeDetails?.surchargeId)
        } else {
            mSurchargeDialog?.dismiss()
            mListener?.onSurchargeCancelled()
        }
    }

    // Rebuilds the rows and section headers for mPaymentMethod; extraOffset counts the rows placed
    // so far and is the index of the next insert. Cash with two currencies gives order details 0,
    // selected currency 1, amount charged 2, change due 3, pay pad 4 and process 5, under one
    // header. A discount with cart items and discounts gives order details 0, cart item 1,
    // discount 2, override 3, amount charged 4 and process 5.
    private fun initPaymentViews() {
        buttonName = "Process Payment"
        if (mPaymentViews.isNotEmpty()) {
            mPaymentViews.clear()
        }
        if (mSections.isNotEmpty()) {
            mSections.clear()
        }

        //Always add this one for all payments
        mSections.add(
            SimpleSectionedRecyclerViewAdapter.Section(
                0,
                resources.getString(R.string.order_details)
            )
        )
        // Order details is row 0, and its header sits at index 0 for every method.
        mPaymentViews.add(0, OrderDetailsView())
        var extraOffset = 1
        // Method-specific rows go at index 1 onward, under a header at 1. Methods with no case
        // here, such as cash, debit or gift card, add nothing in this step.
        when (mPaymentMethod) {
            PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD -> {
                extraOffset += 1
                mSections.add(
                    SimpleSectionedRecyclerViewAdapter.Section(
                        1,
                        resources.getString(R.string.cc_details)
                    )
                )
                mPaymentViews.add(1, CCDetailsView())
                buttonName = "Process Payment"
            }
            PayNowFragment.PaymentMethod.PAYMENT_DISCOUNT -> {
                mSections.add(
                    SimpleSectionedRecyclerViewAdapter.Section(
                        1,
                        resources.getString(R.string.discount_details)
                    )
                )
                // These picker rows are optional and added only when their strings exist. Each add
                // bumps extraOffset first, so extraOffset - 1 is its slot.
                if (mCartItemStrings.isNotEmpty()) {
                    extraOffset += 1
                    mPaymentViews.add(1, CartItemView())
                }
                if (mDiscountStrings.isNotEmpty()) {
                    extraOffset += 1
                    mPaymentViews.add(extraOffset - 1, DiscountItemView())
                }
                extraOffset += 1
                mPaymentViews.add(extraOffset - 1, DiscountOverrideView())
                buttonName = "Process Discount"
            }
            PayNowFragment.PaymentMethod.PAYMENT_VOUCHER -> {
                mSections.add(
                    SimpleSectionedRecyclerViewAdapter.Section(
                        1,
                        resources.getString(R.string.voucher_details)
                    )
                )
                if (mCartItemStrings.isNotEmpty()) {
                    extraOffset += 1
                    mPaymentViews.add(1, CartItemView())
                }
                if (mCompanyStrings.isNotEmpty()) {
                    extraOffset += 1
                    mPaymentViews.add(extraOffset - 1, VoucherCompanyView())
                }
                extraOffset += 1
                mPaymentViews.add(extraOffset - 1, VoucherDetailsView())
                buttonName = "Process Payment"
            }
            PayNowFragment.PaymentMethod.PAYMENT_PROMO_CODE -> {
                extraOffset += 1
                mSections.add(
                    SimpleSectionedRecyclerViewAdapter.Section(
                        1,
                        resources.getString(R.string.promo_code)
                    )
                )
                mPaymentViews.add(1, PromoCodeDetailsView())
                buttonName = "Apply Promo Code"
            }
            PayNowFragment.PaymentMethod.PAYMENT_GIFT_CERTIFICATE -> {
                extraOffset += 1
                mSections.add(
                    SimpleSectionedRecyclerViewAdapter.Section(
                        1,
                        resources.getString(R.string.gift_certificate_details)
                    )
                )
                mPaymentViews.add(1, GiftCertificateDetailsView())
                extraOffset += 1
                mPaymentViews.add(2, GiftCertificateAmountView())
                buttonName = "Process Payment"
            }
            // Cash refund gets two headers: refund details over the amount row at 1, and a
            // transaction-list header over row 2.
            PayNowFragment.PaymentMethod.PAYMENT_CASH_CREDIT -> {
                extraOffset += 1
                mSections.add(
                    SimpleSectionedRecyclerViewAdapter.Section(
                        1,
                        resources.getString(R.string.refund_details)
                    )
                )
                mPaymentViews.add(1, RefundAmountView())
                extraOffset += 1
                mSections.add(
                    SimpleSectionedRecyclerViewAdapter.Section(
                        2,
                        resources.getString(R.string.refund_select_transaction)
                    )
                )
                mPaymentViews.add(2, RefundTransactionsView())
                buttonName = "Process Payment"
            }
            // Card refund places the amount at 1 and the PNREF at 2 under one refund header, then
            // a second header at 3 over the transaction list.
            PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD_CREDIT -> {
                extraOffset += 1
                mSections.add(
                    SimpleSectionedRecyclerViewAdapter.Section(
                        1,
                        resources.getString(R.string.refund_details)
                    )
                )
                mPaymentViews.add(1, RefundAmountView())
                extraOffset += 1
                mPaymentViews.add(2, RefundPNREFView())
                extraOffset += 1
                mSections.add(
                    SimpleSectionedRecyclerViewAdapter.Section(
                        3,
                        resources.getString(R.string.refund_select_transaction_details)
                    )
                )
                mPaymentViews.add(3, RefundTransactionsView())
                buttonName = "Process Payment"
            }
            else -> {
                print("IllegalStateException - Someone forgot to add enough fragment cases to 'when' clause!")
            }
        }
        // A currency picker row is added only for the methods that resetAmountToProcess and
        // calculateTransactionAmount price in the selected currency, and only when the system has
        // more than one currency.
        when (mPaymentMethod) {
            PayNowFragment.PaymentMethod.PAYMENT_CASH, PayNowFragment.PaymentMethod.PAYMENT_CHEQUE, PayNowFragment.PaymentMethod.PAYMENT_CASH_CREDIT, PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD_CREDIT -> {
                val systemInfo = ZauiInventoryCache.getInstance().systemInfo
                if (systemInfo.currencies.size > 1) {
                    mPaymentViews.add(extraOffset, SelectedCurrencyView())
                    extraOffset += 1
                }
            }
            else -> {
                print("IllegalStateException - Someone forgot to add enough fragment cases to 'when' clause!")
            }
        }
        // Every method gets the amount row. Only the tender types listed next get the pay pad, and
        // only cash also gets the change-due row before it.
        mPaymentViews.add(extraOffset, AmountChargedView(mPaymentMethod))
        extraOffset += 1
        if (arrayOf(
                PayNowFragment.PaymentMethod.PAYMENT_CASH,
                PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD,
                PayNowFragment.PaymentMethod.PAYMENT_CHEQUE,
                PayNowFragment.PaymentMethod.PAYMENT_TRAVELLER_CHEQUE,
                PayNowFragment.PaymentMethod.PAYMENT_DEBIT,
                PayNowFragment.PaymentMethod.PAYMENT_GIFT_CARD
            ).contains(mPaymentMethod)
        ) {
            if (mPaymentMethod === PayNowFragment.PaymentMethod.PAYMENT_CASH) {
                mPaymentViews.add(extraOffset, ChangeDueView())
                extraOffset += 1
            }
            mPaymentViews.add(extraOffset, PayPadView())
            extraOffset += 1
        }
        // The process row always comes last.
        mPaymentViews.add(extraOffset, ProcessPaymentView())

        // The sectioned adapter wraps mAdapter and inserts header rows, so RecyclerView positions
        // differ from indexes in mPaymentViews; notifySectionChanged converts between them.
        mAdapter.setPaymentViews(mPaymentViews)
        mSectionedAdapter =
            SimpleSectionedRecyclerViewAdapter(mContext, R.layout.section_item_detail, R.id.section_text, mAdapter)
        mSectionedAdapter.setSections(mSections.toTypedArray())
        mRecyclerView.adapter = mSectionedAdapter
    }
    // Clears focus from any field, then routes by view id. All sixteen pay-pad ids go to
    // payPadButtonPressed, and ids not listed do nothing.
    override fun onClick(view: View?) {
        mActivity?.currentFocus?.clearFocus()
        when (view?.id) {
            R.id.payment_process_root -> processPaymentPressed()
            R.id.payment_voucher_root -> selectVoucherCompany()
            R.id.payment_cart_item_root -> selectCartItem()
            R.id.payment_discount_root -> selectDiscount()
            R.id.payment_selected_currency_root -> selectCurrency()
            R.id.payment_button_0, R.id.payment_button_1, R.id.payment_button_2, R.id.payment_button_3, R.id.payment_button_4, R.id.payment_button_5, R.id.payment_button_6, R.id.payment_button_7, R.id.payment_button_8, R.id.payment_button_9, R.id.payment_button_decimal, R.id.payment_button_clear, R.id.payment_button_backspace, R.id.payment_button_10, R.id.payment_button_20, R.id.payment_button_50 -> payPadButtonPressed(view!!.id)
        }
    }

    // Asks before sending. Process first calls mAdapter.processPaymentPressed, then runs the
    // action, then closes the dialog; Cancel sends nothing. The failure callbacks later call
    // mAdapter.processPaymentFailure.
    private fun confirmTransaction(
        method: String,
        message: CharSequence,
        confirmAction: () -> Unit
    ) {
        MaterialDialog.Builder(mContext!!)
            .title(getString(R.string.process_transaction_type, method))
            .content(message)
            .positiveText(R.string.process)
            .negativeText(R.string.cancel)
            .onPositive { dialog, _ ->
                mAdapter.processPaymentPressed()
                confirmAction()
                dialog.dismiss()
            }
            .onNegative { dialog, _ -> dialog.dismiss() }
            .show()
    }

    // The same confirmation, with the amount put into the transaction_amount string as the
    // message.
    private fun confirmTransactionAmount(
        method: String,
        amount: String,
        confirmAction: () -> Unit
    ) {
        val message = getString(R.string.transaction_amount, amount)
        confirmTransaction(method, message) { confirmAction() }
    }

    // Validates the rows for mPaymentMethod and shows a "Payment Error" dialog on the first
    // problem; otherwise it confirms and sends one request. The OrderCompleteFragment statics are
    // reset first, so only a confirmed cash, traveller cheque or debit payment leaves non-zero
    // values.
    private fun processPaymentPressed() {
        val currentCart = ZauiCartCache.getInstance().getCurrentCartIdCache()
        OrderCompleteFragment.remainingOnComplete = "0.00"
        OrderCompleteFragment.totalAmount = "0.00"
        OrderCompleteFragment.transAmount = "0.00"
        when (mPaymentMethod) {
            // Card: all five fields must be filled; otherwise the first empty one gets focus.
            PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD -> {
                val ccDetails = mAdapter.creditCardDetails
                val nameOnCard = ccDetails.ccNameOnCard.text.toString()
                val cardNumber = ccDetails.ccCardNumber.text.toString()
                val cardCSV = ccDetails.ccSecurityCode.text.toString()
                val cardExpMonth = ccDetails.ccExpiryMonth.text.toString()
                val cardExpYear = ccDetails.ccExpiryYear.text.toString()

                if (nameOnCard.isNotEmpty() &&
                    cardNumber.isNotEmpty() &&
                    cardExpMonth.isNotEmpty() &&
                    cardExpYear.isNotEmpty() &&
                    cardCSV.isNotEmpty()) {
                    // Only a swiped name is checked for a '/'. The part after it becomes the first
                    // name and the part before it the last name, so "DOE/JOHN" takes its first
                    // name from "JOHN" and its last name from "DOE". Typed names go straight to
                    // processCCPayment.
                    if (mDataReceived){
                        val indexOfSlash = nameOnCard.indexOf("/")
                        if (indexOfSlash != -1) {
                            val substringAfterSlash = nameOnCard.substring(indexOfSlash+1, nameOnCard.length)
                            mFirstNameCC = StringUtils.capitalize(substringAfterSlash)
                            val substringBeforeSlash = nameOnCard.substring(0, indexOfSlash)
                            mLastNameCC = StringUtils.capitalize(substringBeforeSlash)
                            val mNewFullName = "$mFirstNameCC $mLastNameCC"

                            // The update offer appears only when both halves are non-empty, so
                            // "DOE/" skips it. Update saves the names and then pays; Cancel pays
                            // without saving.
                            if (mFirstNameCC.isNotEmpty() && mLastNameCC.isNotEmpty() && mNewFullName.trim().isNotEmpty()){
                                MaterialDialog.Builder(mContext!!)
                                    .title(R.string.customer_details)
                                    .content(R.string.customer_details_alert, mFirstNameCC, mLastNameCC)
                                    .positiveText(R.string.update)
                                    .negativeText(R.string.cancel)
                                    .onPositive { dialog, _ ->
                                        updateCustomerDetails(nameOnCard, cardNumber, cardExpYear, cardExpMonth, cardCSV)
                                        dialog.dismiss()
                                    }
                                    .onNegative { dialog, _ ->
                                        processCCPayment(
                                            nameOnCard,
                                            cardNumber,
                                            cardExpYear,
                                            cardExpMonth,
                                            cardCSV
                                        )
                                        dialog.dismiss()
                                    }
                                    .show()
                            } else {
                                processCCPayment(
                                    nameOnCard,
                                    cardNumber,
                                    cardExpYear,
                                    cardExpMonth,
                                    cardCSV
                                )
                            }
                        } else {
                            processCCPayment(
                                nameOnCard,
                                cardNumber,
                                cardExpYear,
                                cardExpMonth,
                                cardCSV
                            )
                        }
                    } else {
                        processCCPayment(
                            nameOnCard,
                            cardNumber,
                            cardExpYear,
                            cardExpMonth,
                            cardCSV
                        )
                    }
                } else {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "All credit card details must be specified", "Okay")
                    findFirstEmptyField(ccDetails)
                }
            }
            // Discount: needs a cart item and a discount. The request sends "2007" with the
            // discount id, the override text and the item's id in the list that matches its type,
            // plus an empty amount string.
            PayNowFragment.PaymentMethod.PAYMENT_DISCOUNT -> {
                if (mSelectedCartItem == null) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Please select a cart item", "Okay")
                } else if (mSelectedDiscountItem == null) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Please select a discount", "Okay")
                } else {
                    val methodName = ZauiInventoryCache.getInstance().getPaymentMethodName("2007")
                    val message = "Are you sure you want to process this $methodName?"
                    confirmTransaction(methodName, message) {
                        val options = ZauiPaymentMethodOptionInfo()
                        options.discountId = mSelectedDiscountItem?.optionId
                        options.discountAmount = mAdapter.getDiscountOverrideString()
                        val activityArray = ArrayList<String>()
                        val productArray = ArrayList<String>()
                        // An item that is neither type leaves both id lists empty.
                        if (mSelectedCartItem is ZauiCartActivity) {
                            activityArray.add((mSelectedCartItem as ZauiCartActivity).cartItemId)
                        }
                        if (mSelectedCartItem is ZauiCartProduct) {
                            productArray.add((mSelectedCartItem as ZauiCartProduct).cartItemId)
                        }
                        options.cartItemIdActivityArray = activityArray
                        options.cartItemIdProductArray = productArray
                        NetworkManager.getInstance()
                            .processSingleTransaction("2007", options, "", null, null, null)
                    }
                }
            }
            // Voucher: needs a cart item, a company and a non-blank number, checked in that order.
            // The request mirrors the discount one, carrying the company id and the voucher
            // number.
            PayNowFragment.PaymentMethod.PAYMENT_VOUCHER -> {
                val voucherNumber = mAdapter.voucherDetails.voucherNumber.text.toString()

                if (mSelectedCartItem == null) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Please select a cart item", "Okay")
                } else if (mSelectedCompany == null) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Please choose a voucher company", "Okay")
                } else if (voucherNumber.trim().isEmpty()) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Please specify a voucher number", "Okay")
                } else {
                    val methodName = ZauiInventoryCache.getInstance().getPaymentMethodName("2004")
                    val message = "Are you sure you want to process this $methodName?"
                    confirmTransaction(methodName, message) {
                        val options = ZauiPaymentMethodOptionInfo()
                        options.companyId = mSelectedCompany?.optionId
                        options.voucherNumber = voucherNumber
                        val activityArray = ArrayList<String>()
                        val productArray = ArrayList<String>()
                        if (mSelectedCartItem is ZauiCartActivity) {
                            activityArray.add((mSelectedCartItem as ZauiCartActivity).cartItemId)
                        }
                        if (mSelectedCartItem is ZauiCartProduct) {
                            productArray.add((mSelectedCartItem as ZauiCartProduct).cartItemId)
                        }
                        options.cartItemIdActivityArray = activityArray
                        options.cartItemIdProductArray = productArray
                        NetworkManager.getInstance()
                            .processSingleTransaction("2004", options, "", null, null, null)
                    }
                }
            }
            // The result returns through applyPromoCodeSuccess or applyPromoCodeFailure, not
            // through the cart payment callbacks.
            PayNowFragment.PaymentMethod.PAYMENT_PROMO_CODE -> {
                val promoCode = mAdapter.promoCodeDetails.promoCode.text.toString()

                if (promoCode.trim().isEmpty()) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Please specify a promo code", "Okay")
                } else {
                    val methodName = ZauiInventoryCache.getInstance().getPaymentMethodName("2037")
                    val message = "Are you sure you want to process this $methodName?"
                    confirmTransaction(methodName, message) {
                        NetworkManager.getInstance().cartApplyPromoCode(promoCode)
                    }
                }
            }
            // Gift certificate: a non-numeric amount parses as 0 and fails the greater-than-zero
            // check, so the toFloat comparison after it only sees numbers. The typed amount, not
            // mAmountToProcess, is sent under "2001".
            PayNowFragment.PaymentMethod.PAYMENT_GIFT_CERTIFICATE -> {
                val amount = mAdapter.getGiftCertificateAmountString()
                val cardSerial = mAdapter.giftCertificateDetails.giftCertificateNumber.text.toString()

                if (cardSerial.trim().isEmpty()) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Please specify a gift certificate number", "Okay")
                } else if (amount.trim().isEmpty()) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Please specify a gift certificate amount", "Okay")
                } else if ((amount.toDoubleOrNull() ?: 0.0) <= 0) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Tender Amount must be greater than 0", "Okay")
                } else if (amount.toFloat() > currentCart.getRemainingBalanceAsFloat()) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Tender Amount cannot be greater than remaining balance", "Okay")
                } else {
                    val methodName = ZauiInventoryCache.getInstance().getPaymentMethodName("2001")
                    val formattedAmount = ZauiCartCache.getInstance().getCurrentCartIdCache().formatAsLocalCurrencyWithAmount(amount)
                    confirmTransactionAmount(methodName, formattedAmount) {
                        val options = ZauiPaymentMethodOptionInfo()
                        options.giftCertificateNumber = cardSerial
                        NetworkManager.getInstance()
                            .processSingleTransaction("2001", options, amount, null, null, null)
                    }
                }
            }
            // Cash refund checks only that an amount was typed. It sends that amount as typed
            // under "2002", the id cash uses below, with no options.
            PayNowFragment.PaymentMethod.PAYMENT_CASH_CREDIT -> {
                val amount = mAdapter.getRefundAmountString()

                if (amount.trim().isEmpty()) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Please specify a refund amount", "Okay")
                } else {
                    val methodName = ZauiInventoryCache.getInstance().getPaymentMethodName("2002") + " Refund"
                    val currentCart = ZauiCartCache.getInstance().getCurrentCartIdCache()
                    val formattedAmount = currentCart.formatAsLocalCurrencyWithAmount(amount)

                    confirmTransactionAmount(methodName, formattedAmount) {
                        NetworkManager.getInstance()
                            .processSingleTransaction("2002", null, amount, null, null, null)
                    }
                }
            }
            // Card refund also needs a PNREF, which goes in the options sent under "2000".
            PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD_CREDIT -> {
                val amount = mAdapter.getRefundAmountString()

                val transRef = mAdapter.getRefundPNREFString()
                if (amount.trim().isEmpty()) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Please specify a refund amount", "Okay")
                } else if (transRef.trim().isEmpty()) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Please specify a pnref", "Okay")
                } else {
                    val methodName = ZauiInventoryCache.getInstance().getPaymentMethodName("2000") + " Refund"
                    val currentCart = ZauiCartCache.getInstance().getCurrentCartIdCache()
                    val formattedAmount = currentCart.formatAsLocalCurrencyWithAmount(amount)
                    val options = ZauiPaymentMethodOptionInfo()
                    options.pnrefNum = transRef

                    confirmTransactionAmount(methodName, formattedAmount) {
                        NetworkManager.getInstance()
                            .processSingleTransaction("2000", options, amount, null, null, null)
                    }
                }
            }
            // Cash, traveller cheque and debit: the tendered amount must be positive. Only the
            // non-cash tenders are held to the remaining balance, since cash over the balance
            // becomes change in getChangeDue.
            PayNowFragment.PaymentMethod.PAYMENT_CASH, PayNowFragment.PaymentMethod.PAYMENT_TRAVELLER_CHEQUE, PayNowFragment.PaymentMethod.PAYMENT_DEBIT -> {
                if (getAmountToProcess().toDouble() <= 0) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Tender Amount must be greater than 0", "Okay")
                }
                else if (mPaymentMethod !== PayNowFragment.PaymentMethod.PAYMENT_CASH && getAmountToProcess().toFloat() > currentCart.getRemainingBalanceAsFloat()) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Tender Amount cannot be greater than remaining balance", "Okay")
                }
                else {
                    // The confirmation shows calculateTransactionAmount, formatted in the selected
                    // currency.
                    val amount = currentCart.formatAsCurrency(
                        currentCart.getSelectedCurrency(),
                        calculateTransactionAmount().toString(),
                        false,
                        true
                    )
                    var paymentMethodId =
                        when (mPaymentMethod) {
                            PayNowFragment.PaymentMethod.PAYMENT_CASH -> 2002
                            PayNowFragment.PaymentMethod.PAYMENT_TRAVELLER_CHEQUE -> 2005
                            PayNowFragment.PaymentMethod.PAYMENT_DEBIT -> 2018
                            PayNowFragment.PaymentMethod.PAYMENT_CHEQUE -> 2006
                            else -> 0
                        }

                    val paymentMethodString = paymentMethodId.toString()
                    val methodName = "${currentCart.getSelectedCurrency().isoCode} ${
                        ZauiInventoryCache.getInstance().getPaymentMethodName(
                            paymentMethodString
                        )
                    }"

                    confirmTransactionAmount(methodName, amount){

                        // Filled inside the confirm action, before the request is sent: the change
                        // due, the tendered text, and the remaining balance as read at that
                        // moment.
                        OrderCompleteFragment.remainingOnComplete = getChangeDue()
                        OrderCompleteFragment.transAmount = getAmountToProcess()
                        OrderCompleteFragment.totalAmount = currentCart.getRemainingBalanceAsFloat().toString()
                        // Sends calculateTransactionAmount, which divides the tendered amount by
                        // the currency rate, together with the selected currency's ISO code.
                        NetworkManager.getInstance().processSingleTransaction(
                            paymentMethodString,
                            null,
                            calculateTransactionAmount().toString(),
                            currentCart.getSelectedCurrency().isoCode,
                            null,
                            null, null
                        )
                        // After sending, a cash payment on a terminal opens the selected drawer.
                        // Exceptions are caught and ignored, and the request has already gone out.
                        if (mPaymentMethod === PayNowFragment.PaymentMethod.PAYMENT_CASH) {
                            try {
                                if (isTerminalPayment) {
                                    if (mDrawerManager != null && mDrawerManager!!.hasSelectedDrawer()
                                    ) {
                                        mDrawerController?.openDrawer()
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
            // Cheque uses the selected currency and its rate; gift card uses the local currency at
            // rate 1. The limit scales the balance by the rate, so a balance of 100 at rate 0.75
            // allows at most 75 tendered.
            PayNowFragment.PaymentMethod.PAYMENT_CHEQUE, PayNowFragment.PaymentMethod.PAYMENT_GIFT_CARD -> {
                val isCheque = mPaymentMethod === PayNowFragment.PaymentMethod.PAYMENT_CHEQUE
                val currency = if (isCheque) currentCart.getSelectedCurrency() else currentCart.getLocalCurrency()
                val rate = if (isCheque) currency.rate.toFloat() else 1f
                if (getAmountToProcess().toDouble() <= 0) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Tender Amount must be greater than 0", "Okay")
                } else if (getAmountToProcess().toFloat() > currentCart.getRemainingBalanceAsFloat() * rate) {
                    DialogUtils.createBasicDialog(mContext, "Payment Error", "Tender Amount cannot be greater than remaining balance", "Okay")
                } else{
                    // Gift card amounts are always in the local currency. They are sent as typed,
                    // with no currency code. Cheques use the selected currency, as cash does.
                    val amount = if (isCheque) currentCart.formatAsCurrency(currency, calculateTransactionAmount().toString(), false, true) else currentCart.formatAsLocalCurrencyWithAmount(getAmountToProcess())
                    var paymentMethodId =
                        when (mPaymentMethod) {
                            PayNowFragment.PaymentMethod.PAYMENT_CHEQUE -> 2006
                            PayNowFragment.PaymentMethod.PAYMENT_GIFT_CARD -> 2035
                            else -> 0
                        }
                    val paymentMethodString = paymentMethodId.toString()
                    val methodName = "${currency.isoCode} ${
                        ZauiInventoryCache.getInstance().getPaymentMethodName(
                            paymentMethodString
                        )
                    }"

                    confirmTransactionAmount(methodName, amount) {
                        NetworkManager.getInstance().processSingleTransaction(
                            paymentMethodString,
                            null,
                            if (isCheque) calculateTransactionAmount().toString() else this@PaymentFragment.getAmountToProcess(),
                            if (isCheque) currency.isoCode else null,
                            null,
                            null, null
                        )
                    }
                }
            }
            else -> {
            }
        }
    }

    // Keeps the cart's email and cellular number, replaces the names with the ones split from the
    // card and stores the result on the current cart. It then sends the update and continues with
    // the payment.
    private fun updateCustomerDetails(nameOnCard: String, cardNumber: String, cardExpYear: String, cardExpMonth: String, cardCSV: String){
        val currentCustomerInfo = ZauiCartCache.getInstance().getCurrentCartIdCache().customerDetails
        val newCustomerInfo = ZauiCartCustomerDetails()
        newCustomerInfo.customerEmail = currentCustomerInfo?.customerEmail
        newCustomerInfo.customerCellularNumberPrefix = currentCustomerInfo?.customerCellularNumberPrefix
        newCustomerInfo.customerCellularNumber = currentCustomerInfo?.customerCellularNumber
        newCustomerInfo.customerFirstName = mFirstNameCC
        newCustomerInfo.customerLastName = mLastNameCC
        ZauiCartCache.getInstance().getCurrentCartIdCache().customerDetails = newCustomerInfo
        NetworkManager.getInstance().updateCustomerDetails(mFirstNameCC,mLastNameCC, currentCustomerInfo?.customerCellularNumber, currentCustomerInfo?.customerEmail)
        processCCPayment(nameOnCard, cardNumber, cardExpYear, cardExpMonth, cardCSV)
    }

    // Prepares a card charge. The displayed amount adds the surcharge for
    // calculateTransactionAmount when one applies: a charge of 50.0 with a returned surcharge of
    // 1.5 shows 51.5. The request itself carries calculateTransactionAmount without the surcharge.
    private fun processCCPayment(nameOnCard: String, cardNumber: String, cardExpYear: String, cardExpMonth: String, cardCSV: String) {
        val currentCart = ZauiCartCache.getInstance().getCurrentCartIdCache()
        val amount: String
        if (mSurchargeDetails == null)
            amount = calculateTransactionAmount().toString() + ""
        else {
            val surchargeAmount =
                mSurchargeDetails!!.getSurchargeAmountAsDouble(calculateTransactionAmount().toString())
            amount = (calculateTransactionAmount().toDouble() + surchargeAmount).toString() + ""
        }
        val stringAmount =
            currentCart.formatAsCurrency(currentCart.getSelectedCurrency(), amount, false, true)

        val paymentMethodString = "2000"
        val paymentMethod =
            ZauiInventoryCache.getInstance().getPaymentMethodName(paymentMethodString)
        val methodName = "${currentCart.getSelectedCurrency().isoCode} $paymentMethod"
        // The card info and ccInfoCard are set before validation, so even a rejected attempt
        // replaces the card that the gratuity dialog would send.
        val infoCard = ZauiCreditCardInfo()
        infoCard.nameOnCard = nameOnCard
        infoCard.cardNumber = cardNumber
        infoCard.cardExpiryYear = cardExpYear
        infoCard.cardExpiryMonth = cardExpMonth
        infoCard.cardCSV = cardCSV
        ccInfoCard = infoCard
        // The same amount checks as the other tenders, with the tendered amount held to the
        // remaining balance.
        if (getAmountToProcess().toDouble() <= 0) {
            DialogUtils.createBasicDialog(mContext, "Payment Error", "Tender Amount must be greater than 0", "Okay")
        }
        else if (getAmountToProcess().toFloat() > currentCart.getRemainingBalanceAsFloat()) {
            DialogUtils.createBasicDialog(mContext, "Payment Error", "Tender Amount cannot be greater than remaining balance", "Okay")
        }
        else {
            // Saved for the gratuity path, which reads methodCard for its confirmation title.
            amountCard = stringAmount
            methodCard = methodName

            // Yes asks the server for gratuities on the tendered amount and continues in
            // getGratuitiesForAmountSuccess. No goes straight to the amount confirmation and the
            // charge.
            MaterialDialog.Builder(mContext!!)
                .title("Offer a Tip")
                .content("Do you want to add tip amount?")
                .positiveText("Yes")
                .negativeText("No")
                .onPositive { dialog, _ ->
                    //call get gratuities
                    NetworkManager.getInstance().getGratuitiesForAmount(getAmountToProcess())
                    dialog.dismiss()
                }
                .onNegative { dialog, _ ->
                    dialog.dismiss()
                    confirmTransactionAmount(methodName, stringAmount) {
                        // This path sends no gratuity.
                        NetworkManager.getInstance().processSingleTransaction(
                            paymentMethodString,
                            null,
                            calculateTransactionAmount().toString(),
                            currentCart.getSelectedCurrency().isoCode,
                            infoCard,
                            null,
                            null
                        )
                    }
                }
                .show()
        }
    }

    // Focus goes to the first empty field in form order: name, number, month, year. If those are
    // filled, the security code gets focus whether or not it is empty.
    private fun findFirstEmptyField(ccDetails: CCDetailsView) {
        var focusedCard: EditText?
        if (ccDetails.ccNameOnCard.text.isEmpty()) {
            focusedCard = ccDetails.ccNameOnCard
            focusedCard.requestFocus()
        } else if (ccDetails.ccCardNumber.text.isEmpty()) {
            focusedCard = ccDetails.ccCardNumber
            focusedCard.requestFocus()
        } else if (ccDetails.ccExpiryMonth.text.isEmpty()) {
            focusedCard = ccDetails.ccExpiryMonth
            focusedCard.requestFocus()
        } else if (ccDetails.ccExpiryYear.text.isEmpty()) {
            focusedCard = ccDetails.ccExpiryYear
            focusedCard.requestFocus()
        } else {
            focusedCard = ccDetails.ccSecurityCode
            focusedCard.requestFocus()
        }
        KeyboardUtils.showKeyboard(mActivity)
    }

    // Fills all five card rows from a scan result through the shared
    // PaymentAdapter.creditCardDetails. TextView shows null text as empty, so a field the scan did
    // not supply stays empty and findFirstEmptyField lands on it. The card row must exist, or the
    // final !! throws.
    fun cardScanSuccess(nameOnCard: String?, cardNumber: String?,
                        cardExpYear: String?,
                        cardExpMonth: String?,
                        cardCSV: String?) {
        val ccDetails = PaymentAdapter.creditCardDetails
        ccDetails?.ccNameOnCard?.setText(nameOnCard)
        ccDetails?.ccCardNumber?.setText(cardNumber)
        ccDetails?.ccExpiryYear?.setText(cardExpYear)
        ccDetails?.ccExpiryMonth?.setText(cardExpMonth)
        ccDetails?.ccSecurityCode?.setText(cardCSV)
        findFirstEmptyField(ccDetails!!)
    }

    // Single-choice picker over mCartItemStrings, with the current index preselected. The callback
    // returns true so the choice is accepted. Only a changed choice updates mSelectedCartItem,
    // through the matching index in mCartItems, and redraws its row.
    private fun selectCartItem() {
        MaterialDialog.Builder(mContext!!)
                .title(R.string.select_cart_item)
                .titleColorRes(R.color.colorZauiTint)
                .items(mCartItemStrings)
                .itemsCallbackSingleChoice(mSelectedCartItemIndex) { _, _, which, _ ->
                    if (mSelectedCartItemIndex != which) {
                        mSelectedCartItemIndex = which
                        mSelectedCartItem = mCartItems[which]
                        notifySectionChanged(PaymentView.ViewSection.SECTION_CART_ITEMS)
                    }
                    true
                }
                .positiveText(R.string.confirm)
                .show()
    }

    // When no override amount is typed, picking a discount also puts its rate into
    // mAmountToProcess and redraws the amount row. A Percentage rate of 10 gives "10.00%"; other
    // types give a local-currency amount.
    private fun selectDiscount() {
        MaterialDialog.Builder(mContext!!)
                .title(R.string.select_discount)
                .titleColorRes(R.color.colorZauiTint)
                .items(mDiscountStrings)
                .itemsCallbackSingleChoice(mSelectedDiscountItemIndex) { _, _, which, _ ->
                    if (mSelectedDiscountItemIndex != which) {
                        mSelectedDiscountItemIndex = which
                        mSelectedDiscountItem = mDiscountItems[which]
                        val discountOverrideString = mAdapter.getDiscountOverrideString()
                        if (discountOverrideString.isEmpty()) {
                            mAmountToProcess = if (mSelectedDiscountItem?.optionType == "Percentage") {
                                String.format(Locale.getDefault(), "%.2f", mSelectedDiscountItem!!.optionRate.toDouble()) + "%"
                            } else {
                                ZauiCartCache.getInstance().getCurrentCartIdCache().formatAsLocalCurrencyWithAmount(mSelectedDiscountItem?.optionRate.toString())
                            }
                            notifySectionChanged(PaymentView.ViewSection.SECTION_AMOUNT_CHARGED)
                        }
                        notifySectionChanged(PaymentView.ViewSection.SECTION_DISCOUNTS)
                    }
                    true
                }
                .positiveText(R.string.confirm)
                .show()
    }

    // Same pattern as selectCartItem, over the voucher companies.
    private fun selectVoucherCompany() {
        MaterialDialog.Builder(mContext!!)
                .title(R.string.select_voucher_company)
                .titleColorRes(R.color.colorZauiTint)
                .items(mCompanyStrings)
                .itemsCallbackSingleChoice(mSelectedCompanyIndex) { _, _, which, _ ->
                    if (mSelectedCompanyIndex != which) {
                        mSelectedCompanyIndex = which
                        mSelectedCompany = mVoucherCompanies[which]
                        notifySectionChanged(PaymentView.ViewSection.SECTION_VOUCHER_COMPANY)
                    }
                    true
                }
                .positiveText(R.string.confirm)
                .show()
    }

    // The current currency's index in the system list preselects the picker, or -1 if it is
    // absent. Each line shows the currency name and the remaining balance converted into that
    // currency.
    private fun selectCurrency(){
        val currentCart = ZauiCartCache.getInstance().getCurrentCartIdCache()
        val systemInfo = ZauiInventoryCache.getInstance().systemInfo
        val selectedCurrencyIndex = currentCart.getSelectedCurrency().let {
            systemInfo.currencies.indexOf(
                it
            )
        }
        if(mCurrencyStrings.isEmpty()) {
            for (currency in systemInfo.currencies) {
                val outstandingBalanceAtCurrency = currentCart.formatAsCurrency(currency, currentCart.getRemainingBalance(), true, true)
                val currencyString = currency.currencyName + "\n" + outstandingBalanceAtCurrency
                mCurrencyStrings.add(currencyString)
            }
        }
        MaterialDialog.Builder(mContext!!)
            .title(R.string.select_currency)
            .titleColorRes(R.color.colorZauiTint)
            .items(mCurrencyStrings)
            .itemsCallbackSingleChoice(selectedCurrencyIndex) { _, _, which, _ ->
                if (selectedCurrencyIndex != which) {
                    // The chosen index looks up the currency in systemInfo.currencies, the same
                    // list the lines were built from. Re-seeding then converts the balance at the
                    // new rate and sets mInitialAmountTendered, so the next pad key starts fresh.
                    currentCart.setSelectedCurrency(systemInfo.currencies[which].currencyId)
                    resetAmountToProcess()
                    notifySectionChanged(PaymentView.ViewSection.SECTION_SELECTED_CURRENCY)
                    notifySectionChanged(PaymentView.ViewSection.SECTION_AMOUNT_CHARGED)
                    notifySectionChanged(PaymentView.ViewSection.SECTION_CHANGE_DUE)
                    notifySectionChanged(PaymentView.ViewSection.SECTION_PAY_PAD)
                }
                true
            }
            .positiveText(R.string.confirm)
            .show()
    }

    // Turns a section into an mPaymentViews index, adds the header rows in front of it, and
    // refreshes that position. runOnUiThread runs at once on the main thread and posts otherwise;
    // with no MainActivity attached, nothing is refreshed.
    private fun notifySectionChanged(section: PaymentView.ViewSection) {
        val sectionIndex = mAdapter.getViewPosition(section)
        val position = mSectionedAdapter.positionToSectionedPosition(sectionIndex)

        //Then we call notifyItemChanged on that position
        mActivity?.runOnUiThread { mAdapter.notifyItemChanged(position) }
    }

    // A promo code hands the current cart itself to the listener, whereas
    // processCartPaymentSuccess passes a new cart built from it.
    override fun applyPromoCodeSuccess() {
        mActivity?.runOnUiThread {
            if (mListener != null) {
                val currentCart = ZauiCartCache.getInstance().getCurrentCartIdCache()
                mListener!!.cartPaymentSuccess(currentCart)
            }
        }
    }

    // Shows the server message and calls processPaymentFailure on the adapter, as every failure
    // path here does.
    override fun applyPromoCodeFailure(errorCode: String?, errorMessage: String?) {
        mActivity?.runOnUiThread {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            mAdapter.processPaymentFailure()
        }
    }

    // Ignored unless the fragment is visible. Builds a new cart from the current one with the
    // transaction result attached. Its transaction and product lists are new lists filled from the
    // current cart, so the listener can change them without touching the current cart's lists.
    override fun processCartPaymentSuccess(transactionResult: ZauiTransactionResult?) {
        if (!isVisible) {
            return
        }
        mActivity?.runOnUiThread {
            val currentCart = ZauiCartCache.getInstance().getCurrentCartIdCache()
            val newCart = ZauiCartIdCache()
            newCart.setThis(currentCart)
            newCart.transactionResult = transactionResult
            newCart.transactionArray = ArrayList()
            val transactions = newCart.transactionArray
            transactions.addAll(currentCart.getTransactionArray())
            newCart.remainingBalance = currentCart.getRemainingBalance()
            newCart.productArray = ArrayList()
            val products = newCart.productArray
            products.addAll(currentCart.productArray)
            newCart.totals = currentCart.totals
            newCart.setSelectedCurrency(currentCart.getSelectedCurrencyId())
            mListener?.cartPaymentSuccess(newCart)
        }
    }

    // Unlike networkError, this shows the message even when the fragment is not visible.
    override fun processCartPaymentFailure(errorCode: String?, errorMessage: String?) {
        mActivity?.runOnUiThread {
            Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show()
            mAdapter.processPaymentFailure()
        }
    }

    // Returns when not visible; otherwise it shows the message, hides the network indicator if it
    // is showing, and calls processPaymentFailure.
    override fun networkError(errorCode: String?, errorMessage: String?) {
        if (!isVisible) {
            return
        }
        mActivity?.runOnUiThread {
            Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show()
            if (mNetworkIndicator!!.isShowing) {
                mNetworkIndicator!!.hide()
            }
            mAdapter.processPaymentFailure()
        }
    }

    // Loads the reader configuration on AsyncTask's background thread; the result is null when no
    // reader was given.
    class downloadConfig(val uniMagReader: uniMagReader?) :
        AsyncTask<Void, Void, Boolean?>() {
        override fun doInBackground(vararg voids: Void): Boolean? {
            return uniMagReader?.loadingConfigurationXMLFile(true)
        }
    }


    /*Init unimag reader*/
    private fun initializeReader() {
        // Releases any earlier reader so only one is registered for messages.
        if (mUniMagReader != null) {
            mUniMagReader!!.unregisterListen()
            mUniMagReader!!.release()
            mUniMagReader = null
        }

        mUniMagReader = uniMagReader(this, mContext, uniMagReader.ReaderType.SHUTTLE)
        mUniMagReader?.setVerboseLoggingEnable(true)
        mUniMagReader?.registerListen()
        // A null path from the copy, or a path that does not exist, is passed to the reader as
        // null; mDataReceived then starts false.
        val xmlFileNameWithPath = getConfigurationFileFromRaw()
        var temp: String? = null
        if (isFileExist(xmlFileNameWithPath)) {
            temp = xmlFileNameWithPath
        }
        Log.d("ZAUI_MOBILE_UNIMAG", "File name path $temp")
        mUniMagReader?.setXMLFileNameWithPath(temp)
        mUniMagReader?.loadingConfigurationXMLFile(true)
        mUniMagReader?.setTimeoutOfSwipeCard(0)
        mDataReceived = false
    }

    /**
     * Get the file path for the reader config file
     * @return : the copied file path
     */
    private fun getConfigurationFileFromRaw(): String? {
        return getXMLFileFromRaw("idt_unimagcfg_default.xml")
    }

    /**
     * Copy the raw reader config into app storage and get its path
     * @param fileName: the name of the file
     * @return : the copied file path
     */
    private fun getXMLFileFromRaw(fileName:String): String? {
        // Copies the raw configuration resource into the app's private files under fileName,
        // replacing any earlier copy. It returns the full path, built from filesDir's parent and
        // name plus the file name. Any exception is printed and null is returned.
        try {
            val projectFileInputStream: InputStream = resources.openRawResource(R.raw.idt_unimagcfg_default)
            // Sizes the buffer from available() and reads once.
            val data = ByteArray(projectFileInputStream.available())
            projectFileInputStream.read(data)
            projectFileInputStream.close()

            mContext?.deleteFile(fileName)
            val readerFileWrite: FileOutputStream? = mContext?.openFileOutput(fileName, Context.MODE_PRIVATE)

            Log.d("ZAUI_MOBILE_UNIMAG", "File name path $data")
            readerFileWrite?.write(data)
            readerFileWrite?.close()
            val fileDir = mContext?.filesDir
            val xmlFileNameWithPath = "${fileDir?.parent}${File.separator}${fileDir?.name}" + File.separator + fileName

            Log.d("ZAUI_MOBILE_UNIMAG", "File name path $xmlFileNameWithPath")

            return xmlFileNameWithPath

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun isFileExist(path: String?): Boolean {
        Log.d("ZAUI_MOBILE_UNIMAG", "in isFileExist")
        // A null path counts as not existing.
        if (path == null) {
            return false
        }

        val file = File(path)
        Log.d("ZAUI_MOBILE_UNIMAG", "File contents " + file.readText())
        return file.exists()
    }

    /**
     * On receive msg to connect.
     */
    override fun onReceiveMsgToConnect() {
        println("[UniMag] - Device powered up")
    }

    /**
     * On receive msg connected. Start reading card.
     */
    override fun onReceiveMsgConnected() {
        println("[UniMag] - Device connected")
        // Starting the swipe here covers a reader that connects after onResume has already run.
        mUniMagReader?.startSwipeCard()
    }

    /**
     * On receive msg disconnected.
     */
    override fun onReceiveMsgDisconnected() {
        println("[UniMag] - Device disconnected")
    }

    /**
     * On receive msg timeout.
     */
    override fun onReceiveMsgTimeout(s: String) {
        println("[UniMag] - Device timeout")
    }

    /**
     * On receive msg to swipe card.
     */
    override fun onReceiveMsgToSwipeCard() {
        println("[UniMag] - Card swiped")
    }

    /**
     * On receive msg command result.
     */
    override fun onReceiveMsgCommandResult(i: Int, bytes: ByteArray) {
        println("[UniMag] - Command Result")

    }

    /**
     * On receive msg card data.
     *
     * @param flagOfCardData the flag of card data
     * @param bytes          the card data
     */
    override fun onReceiveMsgCardData(flagOfCardData: Byte, bytes: ByteArray) {
        println("[UniMag] - Card data received")

        // Reads longer than five bytes that begin with bytes 37 and 69 are shown as swipe errors
        // and dropped.
        if (bytes.isNotEmpty() && bytes.size > 5
            && java.lang.Byte.valueOf(bytes[0]).toInt() == 37
            && java.lang.Byte.valueOf(bytes[1]).toInt() == 69
        ) {
            Toast.makeText(
                    mContext,
                    getString(R.string.swipe_error),
                    Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The two flag tests cover bit 0x04 clear and set, and both decode the bytes the same way,
        // so every accepted read becomes UTF-8 text.
        if ((flagOfCardData.toInt() and 0x04) == 0) {
            strMsrData = String(bytes, Charsets.UTF_8)
        }
        if ((flagOfCardData.toInt() and 0x04) == 4) {
            strMsrData = String(bytes, Charsets.UTF_8)
        }
        msrData = ByteArray(bytes.size)
        System.arraycopy(bytes, 0, msrData, 0, bytes.size)
        // Parsing is posted to mHandler, and the reader is set at once to wait for the next swipe.
        mHandler.post(parseCreditInfo)
        mDataReceived = true
        mUniMagReader?.startSwipeCard()
    }
    /**
     * Grants every request from the reader.
     */
    override fun getUserGrant(type: Int, strMessage: String): Boolean {
        return true
    }

    /**
     * On receive msg processing card data.
     */
    override fun onReceiveMsgProcessingCardData() {
        println("[UniMag] - Processing Card Data")
        // Cleared while a swipe is processed, so processPaymentPressed treats the name as typed
        // until card data arrives.
        mDataReceived = false
    }

    /**
     * On receive msg to calibrate reader.
     */
    override fun onReceiveMsgToCalibrateReader() {
        println("[UniMag] - Reader calibrated")
    }

    /**
     * On receive msg sd card failed.
     */
    override fun onReceiveMsgSDCardDFailed(s: String) {
        println("[UniMag] - SDCard failed")
    }

    /**
     * On receive msg failure info.
     */
    override fun onReceiveMsgFailureInfo(i: Int, msg: String) {
        println("[UniMag] - Message failure info")
    }

    /**
     * On receive msg auto configProgress.
     */
    override fun onReceiveMsgAutoConfigProgress(i: Int) {
        println("[UniMag] - autoconfig1")
    }

    /**
     * On receive msg auto configProgress.
     */
    override fun onReceiveMsgAutoConfigProgress(
        i: Int,
        totalLength: Double,
        message: String
    ) {
        println("[UniMag] - autoconfig3")
    }

    /**
     * On receive msg auto configCompleted.
     *
     * @param structConfigParameters the struct config parameters
     */
    override fun onReceiveMsgAutoConfigCompleted(structConfigParameters: StructConfigParameters) {
        println("[UniMag] - autoconfig completed")
    }


    // Implemented by the attaching context. cartPaymentSuccess receives a new cart after payments,
    // or the current cart after a promo code; onSurchargeCancelled fires when the surcharge dialog
    // is declined.
    interface PaymentListener {
        fun cartPaymentSuccess(successCart: ZauiCartIdCache)
        fun onSurchargeCancelled()
    }

    companion object {
        /**
         * Shared by all instances; it decides whether cash drawers are prepared and opened.
         */
        var isTerminalPayment: Boolean = false
        /**
         * Process row label. Being shared, the value last written by any instance is the one every
         * instance reads.
         */
        var buttonName = "Process Payment"
    }

    // Throws if called before resetAmountToProcess or another writer has assigned
    // mAmountToProcess.
    fun getAmountToProcess(): String {
        return mAmountToProcess
    }
    // Pad-based tenders start from the remaining balance converted to their currency; the others
    // start empty. The balance text loses the system currency symbol and commas and is multiplied
    // by the rate, so "$1,234.50" at rate 2 gives "2469.0". Any exception leaves the previous
    // value in place.
    fun resetAmountToProcess() {
        try {
            val currentCart = ZauiCartCache.getInstance().getCurrentCartIdCache()
            val amount = currentCart?.remainingBalance
            // Same currency rule as calculateTransactionAmount: cash, cheque and both refund types
            // use the selected currency; the others use the local one.
            val selectedCurrency = when (mPaymentMethod) {
                PayNowFragment.PaymentMethod.PAYMENT_CASH, PayNowFragment.PaymentMethod.PAYMENT_CHEQUE, PayNowFragment.PaymentMethod.PAYMENT_CASH_CREDIT, PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD_CREDIT -> {
                    currentCart.selectedCurrency
                }
                else -> {
                    currentCart.localCurrency
                }
            }
            val currencySymbol = ZauiInventoryCache.getInstance().systemInfo.currencySymbol
            when(mPaymentMethod) {
                PayNowFragment.PaymentMethod.PAYMENT_DISCOUNT ,PayNowFragment.PaymentMethod.PAYMENT_VOUCHER, PayNowFragment.PaymentMethod.PAYMENT_PROMO_CODE, PayNowFragment.PaymentMethod.PAYMENT_GIFT_CERTIFICATE, PayNowFragment.PaymentMethod.PAYMENT_CASH_CREDIT, PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD_CREDIT-> {
                    mAmountToProcess = ""
                }
                else -> {
                    mInitialAmountTendered = true
                    mAmountToProcess = if (currencySymbol != null && amount != null) {
                        (amount.replace(currencySymbol, "").replace(",", "").toFloat() * selectedCurrency.rate.toFloat()).toString() + ""
                    } else {
                        "0"
                    }
                }
            }
        } catch (e: Exception) {
        }

    }
    // Turns the tendered text into the amount to charge by stripping the symbol, commas and ISO
    // code and dividing by the rate. Non-cash tenders are capped at the remaining balance, any
    // tender in the local currency is capped too, and pay-later returns 0. With a balance of 80,
    // foreign cash of 150 at rate 1.5 gives 100, uncapped; 150 in local cash at rate 1 is capped
    // at 80.
    internal fun calculateTransactionAmount(): Number {
        val currentCart = ZauiCartCache.getInstance().getCurrentCartIdCache()
        val currentCartBalance = currentCart.remainingBalanceAsFloat
        val currency = when (mPaymentMethod) {
            PayNowFragment.PaymentMethod.PAYMENT_CASH, PayNowFragment.PaymentMethod.PAYMENT_CHEQUE, PayNowFragment.PaymentMethod.PAYMENT_CASH_CREDIT, PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD_CREDIT -> {
                currentCart.getSelectedCurrency()
            }
            else -> {
                currentCart.getLocalCurrency()
            }
        }
        val currencySymbol = currency.currencySymbol

        // Expects a number once the symbol, commas and ISO code are gone; a '%' or an empty text
        // does not parse.
        val tenderedAmount = mAmountToProcess.replace(currencySymbol, "").replace(",", "").replace(currency.getIsoCode(), "").toFloat()
        var chargedAmount = tenderedAmount / currency.rate.toFloat()
        // Written as not-less-than, so an amount equal to the balance is also replaced by it.
        if (mPaymentMethod !== PayNowFragment.PaymentMethod.PAYMENT_CASH && !(chargedAmount < currentCartBalance)) {
            chargedAmount = currentCart.remainingBalanceAsFloat
        }
        if (currency.isLocalCurrency && chargedAmount > currentCart.remainingBalanceAsFloat) {
            chargedAmount = currentCart.remainingBalanceAsFloat
        }
        return if (mPaymentMethod === PayNowFragment.PaymentMethod.PAYMENT_PAY_LATER) 0f else chargedAmount
    }
    // Change is the tendered amount converted at the selected rate and rounded to cents, minus the
    // balance, or 0 when it is not over. Tendering 50 at rate 1 on a balance of 42.37 gives about
    // 7.63, formatted in the local currency. The local ISO code is added when the selected
    // currency is foreign.
    fun getChangeDue(): String {
        val currentCart = ZauiCartCache.getInstance().getCurrentCartIdCache()
        val currentCartBalance = currentCart.remainingBalanceAsFloat
        val selectedCurrency = currentCart.getSelectedCurrency()
        val currencySymbol = selectedCurrency.currencySymbol

        val tenderedAmount = mAmountToProcess.replace(currencySymbol, "").replace(",", "").replace(selectedCurrency.getIsoCode(), "").toFloat()
        //Round tendered amount
        val chargedAmount =
                (Math.rint((tenderedAmount * 100 / selectedCurrency.rate.toFloat()).toDouble()).toFloat()) / 100
        //Get the change due
        val changeDue =
                if (chargedAmount > currentCartBalance) {
                    chargedAmount - currentCartBalance
                } else {
                    0f
                }
        val showISOCode = selectedCurrency.isLocalCurrency == false
        var changeDueString =currentCart.formatAsCurrency(
                currentCart.getLocalCurrency(),
                changeDue.toString(),
                false,
                showISOCode
        )
        if (showISOCode) {
            changeDueString += " " + currentCart.getLocalCurrency().isoCode
        }
        return changeDueString
    }
    // Pass-throughs to the adapter's rows for callers outside this class.
    val changeDueView: ChangeDueView? get() {
        return mAdapter.changeDue
    }
    val amountChargedView: AmountChargedView? get() {
        return mAdapter.amountCharged
    }
    // Fills the refund rows from the cart transaction at index: the amount without the system
    // currency symbol, plus the PNREF for card refunds. It then calls refundAmountChanged so that
    // mAmountToProcess follows. The index must lie within the cart's transaction array.
    fun refundTransactionSelected(index: Int) {
        val currentCart = ZauiCartCache.getInstance().getCurrentCartIdCache()
        val transactionArray = currentCart.getTransactionArray()
        val selectedTransaction = transactionArray[index]

        val totalAmount = selectedTransaction.getTransactionAmount()

        val currencySymbol = ZauiInventoryCache.getInstance().systemInfo.currencySymbol
        val refundTotal = totalAmount.replace(currencySymbol, "")

        mAdapter.refundAmount.refundAmount.setText(refundTotal)

        if (mPaymentMethod === PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD_CREDIT) {
            mAdapter.refundPNREF.pnref.setText(selectedTransaction.pnrefNum)
        }

        refundAmountChanged(refundTotal)
    }

    // A typed override wins. When it is cleared, the selected discount's rate is shown again, and
    // with no discount selected the amount is empty. Each case redraws the amount row.
    override fun discountOverrideAmountChanged(amount: String) {
        if (amount.isNotEmpty()) {
            val formattedAmount = ZauiCartCache.getInstance().getCurrentCartIdCache().formatAsLocalCurrencyWithAmount(amount)
            mAmountToProcess = formattedAmount
        } else {
            if (mSelectedDiscountItemIndex >= 0) {
                mAmountToProcess =
                        if (mSelectedDiscountItem?.optionType == "Percentage") {
                            String.format(Locale.getDefault(), "%.2f", mSelectedDiscountItem!!.optionRate.toDouble()) + "%"
                        }
                        else {
                            val discountString = ZauiCartCache.getInstance().getCurrentCartIdCache().formatAsLocalCurrencyWithAmount(mSelectedDiscountItem?.optionRate.toString())
                            discountString
                        }
            }
            else {
                mAmountToProcess = ""
            }
        }
        notifySectionChanged(PaymentView.ViewSection.SECTION_AMOUNT_CHARGED)
    }

    // Stores the typed amount as formatted local currency, or empty.
    override fun giftCertificateAmountChanged(amount: String) {
        if (amount.isNotEmpty()) {
            val formattedAmount = ZauiCartCache.getInstance().getCurrentCartIdCache().formatAsLocalCurrencyWithAmount(amount)
            mAmountToProcess = formattedAmount
        } else {
            mAmountToProcess = ""
        }
        notifySectionChanged(PaymentView.ViewSection.SECTION_AMOUNT_CHARGED)
    }
    // Same as the gift certificate amount; refundTransactionSelected also calls this.
    override fun refundAmountChanged(amount: String) {
        if (amount.isNotEmpty()) {
            val formattedAmount = ZauiCartCache.getInstance().getCurrentCartIdCache().formatAsLocalCurrencyWithAmount(amount)
            mAmountToProcess = formattedAmount
        } else {
            mAmountToProcess = ""
        }
        notifySectionChanged(PaymentView.ViewSection.SECTION_AMOUNT_CHARGED)
    }
    /**
     * Pay pad: digits and the decimal point are typed into the tendered amount, 10/20/50 add that
     * sum, backspace drops the last character and clear starts again from 0. The first key after
     * the amount was pre-filled with the balance starts a new amount instead of appending to it.
     */
    private fun payPadButtonPressed(id: Int) {
        // Ordered 0 to 9, so a digit key's index in this list is the digit it appends.
        val digits = listOf(R.id.payment_button_0, R.id.payment_button_1, R.id.payment_button_2, R.id.payment_button_3, R.id.payment_button_4,
            R.id.payment_button_5, R.id.payment_button_6, R.id.payment_button_7, R.id.payment_button_8, R.id.payment_button_9)
        // A pre-filled amount or a bare "0" is discarded. After a pre-filled "100.0", pressing 5
        // gives "5", the decimal key then gives "5.", and 20 then gives "25.0".
        var amount = if (mInitialAmountTendered || mAmountToProcess == "0") "" else mAmountToProcess
        mInitialAmountTendered = false
        when (id) {
            R.id.payment_button_clear -> amount = ""
            R.id.payment_button_backspace -> amount = amount.dropLast(1)
            // A second decimal point is ignored; on an empty amount, this key gives "0.".
            R.id.payment_button_decimal -> if (!amount.contains(".")) amount = amount.ifEmpty { "0" } + "."
            // Quick-sum keys add to the current number, treating unparseable text as 0, and leave
            // Double's text form, such as "30.0" after "10".
            R.id.payment_button_10 -> amount = ((amount.toDoubleOrNull() ?: 0.0) + 10).toString()
            R.id.payment_button_20 -> amount = ((amount.toDoubleOrNull() ?: 0.0) + 20).toString()
            R.id.payment_button_50 -> amount = ((amount.toDoubleOrNull() ?: 0.0) + 50).toString()
            else -> if (id in digits) amount += digits.indexOf(id)
        }
        // Never empty, since the change-due row parses it as a number.
        mAmountToProcess = amount.ifEmpty { "0" }
        // Both the amount row and the change row change with every key.
        notifySectionChanged(PaymentView.ViewSection.SECTION_AMOUNT_CHARGED)
        notifySectionChanged(PaymentView.ViewSection.SECTION_CHANGE_DUE)
    }

    // To get Gratuities
    override fun getGratuitiesForAmountSuccess(calculatedGratuities: MutableList<ZauiCalculatedGratuity>?) {
        // Runs on the UI thread. The dialog starts with no preset highlighted, a zero tip, the
        // percent type and a custom gratuity of zero. The locals below are shared by the dialog's
        // listeners, and the process button sends whatever they hold last.
        activity?.runOnUiThread {
            var calculatedId = -1
            var tipTotal = 0.0
            var amountToProcess = getAmountToProcess().toDouble()
            var totalTip = tipTotal + amountToProcess
            var radioType = 2

            var tipText = "0"

            var IsView: Boolean = false
            var gratuityInfo: ZauiCalculatedGratuity? = calculategratutyInfo(tipTotal,amountToProcess,totalTip,radioType,tipText)
            val dialog = Dialog(context!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.gratuaty_dialog)
            val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerGratuity)
            // Each change rebuilds the adapter with the highlighted index.
            recyclerView?.adapter = GratuityAdapter(activity!!, calculatedGratuities!!, calculatedId )
            val clickListener = object : RecyclerTouchListener.ClickListener {
                override fun onClick(view: View, position: Int) {
                    // Picking a preset marks IsView, so the process button sends that preset's
                    // gratuity instead of building a custom one; the tip becomes the preset's
                    // calculated amount.
                    IsView = true
                    calculatedId = position
                    gratuityInfo = calculatedGratuities!![position]
                    tipTotal = gratuityInfo!!.calculatedAmount.toDouble()
                    totalTip = tipTotal + amountToProcess
                    recyclerView?.adapter = GratuityAdapter(activity!!, calculatedGratuities, calculatedId)
                    setAmount(dialog,tipTotal,amountToProcess,totalTip)
                }

                override fun onLongClick(view: View, position: Int) {
                }
            }
            recyclerView!!.addOnItemTouchListener(RecyclerTouchListener(context, recyclerView, clickListener))
            // Type 1 treats the typed value as a fixed tip. The percent button sets type 2, which
            // treats it as a percentage of the amount.
            dialog.findViewById<RadioButton>(R.id.radioAmount)?.setOnClickListener {
                radioType = 1
                tipTotal = CalculatetipAmount(tipText.toDoubleOrNull() ?: 0.0,radioType,amountToProcess)
                totalTip = tipTotal + amountToProcess
                setAmount(dialog,tipTotal,amountToProcess,totalTip)
            }
            dialog.findViewById<RadioButton>(R.id.radioPercent)?.setOnClickListener {
                radioType = 2
                tipTotal = CalculatetipAmount(tipText.toDoubleOrNull() ?: 0.0,radioType,amountToProcess)
                totalTip = tipTotal + amountToProcess
                setAmount(dialog,tipTotal,amountToProcess,totalTip)
            }
            dialog.findViewById<EditText>(R.id.customAmount)?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Typing clears any preset choice and recalculates. With an amount of 80, "15" as
                // a percentage gives a tip of 12.0 and a total of 92.0; as a fixed amount, it
                // gives 15.0 and 95.0.
                override fun afterTextChanged(s: Editable?) {
                    tipText = if (s.isNullOrEmpty()) "0" else s.toString()
                    IsView = false
                    calculatedId = -1
                    recyclerView.adapter = GratuityAdapter(activity!!, calculatedGratuities!!, calculatedId)
                    tipTotal = CalculatetipAmount(tipText.toDoubleOrNull() ?: 0.0,radioType,amountToProcess)
                    totalTip = tipTotal + amountToProcess
                    setAmount(dialog,tipTotal,amountToProcess,totalTip)
                }
            })
            setAmount(dialog,tipTotal,amountToProcess,totalTip)
            // The confirmation is titled with methodCard and shows the amount plus tip, plus the
            // surcharge when one applies. The request under "2000" sends
            // calculateTransactionAmount with the card from ccInfoCard, and the tip travels
            // separately in gratuityInfo.
            dialog.findViewById<Button>(R.id.processButton)?.setOnClickListener {
                val amount: String
                val methodName = methodCard
                val cart = ZauiCartCache.getInstance().getCurrentCartIdCache()
                if (mSurchargeDetails == null)
                    amount = totalTip.toString() + ""
                else {
                    val surchargeAmount =
                            mSurchargeDetails!!.getSurchargeAmountAsDouble(calculateTransactionAmount().toString())
                    amount = (totalTip + surchargeAmount).toString() + ""
                }
                // A custom tip is rebuilt here so it reflects the latest typed value and type.
                if(!IsView){
                    gratuityInfo = calculategratutyInfo(tipTotal,amountToProcess,totalTip,radioType,tipText)
                }
                confirmTransactionAmount(methodName, amount) {
                    dialog.dismiss()
                    NetworkManager.getInstance().processSingleTransaction(
                        "2000",
                        null,
                        calculateTransactionAmount().toString(),
                        cart.getSelectedCurrency().isoCode,
                        ccInfoCard,
                        gratuityInfo,
                        null
                    )
                }
            }
            dialog.show()
        }
    }
    // Builds the custom gratuity record with id 0 from the type code, the typed text and the
    // computed tip, with the tip also formatted in the local currency.
    private fun calculategratutyInfo(tipTotal:Double, amountToProcess:Double,totalTip : Double,radioType : Int,tipText : String) : ZauiCalculatedGratuity {
        val cart = ZauiCartCache.getInstance().getCurrentCartIdCache()
        return ZauiCalculatedGratuity(0,"Custom Gratuity", radioType,tipText,tipText,tipTotal.toString(),cart.formatAsLocalCurrencyWithAmount(tipTotal.toString()))
    }
    // Writes the amount, the tip and their sum to the dialog, each formatted in the local
    // currency.
    internal fun setAmount(dialog:Dialog, tipTotal : Double, amountToProcess:Double, totalTip : Double)
    {
        val cart = ZauiCartCache.getInstance().getCurrentCartIdCache()
        dialog.findViewById<TextView>(R.id.total)?.text =  cart.formatAsLocalCurrencyWithAmount(amountToProcess.toString())
        dialog.findViewById<TextView>(R.id.tipText)?.text = cart.formatAsLocalCurrencyWithAmount(tipTotal.toString())
        dialog.findViewById<TextView>(R.id.tipTotalText)?.text = cart.formatAsLocalCurrencyWithAmount(totalTip.toString())
    }
    // Type 1 returns the value as a fixed tip; any other type reads it as a percentage of the
    // amount, so 15 on 80 gives 12.0.
    internal fun CalculatetipAmount(tipValue : Double, selectedType : Int, amountToProcess: Double) : Double
    {
        return when (selectedType) {
            1 -> tipValue
            else -> {
                tipValue * (amountToProcess / 100)
            }
        }
    }
}
