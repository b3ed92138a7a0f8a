/*
 * Runs the checkout screen: it shows the cart's customer details, pre-filled from autocomplete
 * settings or string resources, and lists the payment methods through PaymentMethodAdapter. A
 * tapped ZauiPaymentMethod is mapped to the PaymentMethod enum. The customer details are then sent
 * with NetworkManager.updateCustomerDetails, and the choice either opens the pay-later override
 * dialog or goes to the host through PayNowListener. The fragment registers itself with the
 * NetworkManager singleton in onCreate and unregisters in onDestroy. Between those two calls,
 * payment, network-error and customer-detail results come back through the delegate methods, which
 * dismiss the progress dialog or show toasts.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Cache.ZauiCartCustomerDetails
import androidNetworking.Cache.ZauiCartIdCache
import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.Delegates.CartPaymentDelegate
import androidNetworking.Delegates.CartUpdateCustomerDetailsDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.Definitions
import androidNetworking.ZauiTypes.ZauiPaymentMethod
import androidNetworking.ZauiTypes.ZauiTransactionResult

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.DialogAction
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.PaymentMethodAdapter
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.databinding.FragmentPayNowBinding
import com.ixbedor.zauimobile.util.DialogUtils
import com.ixbedor.zauimobile.util.gone
import com.ixbedor.zauimobile.util.visible

class PayNowFragment : BaseFragment(), View.OnClickListener, CartPaymentDelegate, NetworkErrorDelegate, CartUpdateCustomerDetailsDelegate {

    /**
     * Set only when the host context implements PayNowListener; otherwise every mListener?. call
     * in this class does nothing, so chosen methods and payment successes go nowhere.
     */
    private var mListener: PayNowListener? = null
    private lateinit var mContext: Context
    /**
     * Null unless the host is a MainActivity, in which case the runOnUiThread blocks posted
     * through it never run.
     */
    private var mActivity: MainActivity? = null
    /**
     * Built in onCreateView, shown only after the pay-later override is confirmed, and dismissed
     * by the payment-result and network-error callbacks.
     */
    private lateinit var mNetworkIndicator: Dialog
    private lateinit var mFirstName: EditText
    private lateinit var mLastName: EditText
    private lateinit var mMobileNumber: EditText
    private lateinit var mEmail: EditText
    private lateinit var mAutofillBtn: RelativeLayout
    private lateinit var mCustomerDetailsBtn: RelativeLayout
    private lateinit var mPaymentMethodsView : RecyclerView
    private val mPaymentMethodsAdapter = PaymentMethodAdapter(this)
    /**
     * This single instance is reused: autofillPressed and paymentMethodPressed write into it and
     * then hand it to the cart's setCustomerDetails.
     */
    private var mCustomerDetails = ZauiCartCustomerDetails()
    lateinit var binding : FragmentPayNowBinding
    /**
     * Internal and not assigned in this class; while it is null, tapping the terminal view does
     * nothing.
     */
    internal var terminalPaymentMethod: ZauiPaymentMethod? = null
    /**
     * Setting collapsed to true here, before the view exists, means onViewCreated starts with the
     * terminal view hidden.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (context is MainActivity) {
            this.mActivity = context as MainActivity?
        }
        if (context is PayNowListener) {
            mListener = context
        }
        mPaymentMethodsAdapter.collapsed = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any view exists, so callbacks can arrive while the screen is not
        // shown; the payment and network handlers guard against this with isVisible.
        NetworkManager.getInstance().registerDelegate(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pay_now, container, false)
        // Created here, not in onAttach, but it uses the context stored there, so it needs
        // onAttach to have run first.
        mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The terminal view mirrors the adapter's collapsed flag, which onAttach has just set to
        // true.
        if(mPaymentMethodsAdapter.collapsed)  requireView().findViewById<ConstraintLayout>(R.id.terminalView)?.gone()
        else  requireView().findViewById<ConstraintLayout>(R.id.terminalView)?.visible()
        // Sets the static PaymentFragment.isTerminalPayment flag before dispatching, and never
        // clears it here, so it stays true for later payments in the process.
        requireView().findViewById<ConstraintLayout>(R.id.terminalView)?.setOnClickListener {
            if (terminalPaymentMethod!= null){
                PaymentFragment.isTerminalPayment = true
                    onPaymentMethodPressed(terminalPaymentMethod)
            }
        }
        setupHeader(binding.include2, "Checkout", true)
        requireView().findViewById<ImageView>(R.id.ivCart)?.setVisibility(View.GONE)
        mFirstName = view.findViewById(R.id.pay_now_first_name)
        mLastName = view.findViewById(R.id.pay_now_last_name)
        mMobileNumber = view.findViewById(R.id.pay_now_mobile_number)
        mEmail = view.findViewById(R.id.pay_now_email)
        mAutofillBtn = view.findViewById(R.id.pay_now_autofill_btn)
        mCustomerDetailsBtn = view.findViewById(R.id.customer_edit_btn)
        mPaymentMethodsView = view.findViewById(R.id.pay_now_methods_table)
        mCustomerDetailsBtn.setOnClickListener(this)
        mAutofillBtn.setOnClickListener(this)
        // showHideCustomerDetails flips whatever visibility mFirstName has, so the fields start in
        // the opposite state from the one the layout declares.
        showHideCustomerDetails()
        // When the current cart holds no customer details yet, autofillPressed stores its values
        // in it, so the cache read just below returns those values.
        val idCache = ZauiCartCache.getInstance().currentCartIdCache
        if (idCache.customerDetails == null) autofillPressed()

        val customerCache = idCache.customerDetails
        if (customerCache != null) {
            mFirstName.setText(customerCache.getCustomerFirstName())
            mLastName.setText(customerCache.getCustomerLastName())
            mMobileNumber.setText(customerCache.getCustomerCellularNumber())
            mEmail.setText(customerCache.getCustomerEmail())
        }

        // Vertical scrolling is turned off, so this list never scrolls on its own.
        mPaymentMethodsView.layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mPaymentMethodsView.adapter = mPaymentMethodsAdapter
        mPaymentMethodsAdapter.notifyDataSetChanged()

    }
    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    /**
     * Only the autofill and edit buttons are handled; clicks from any other view fall through the
     * when.
     */
    override fun onClick(p0: View?) {
        val id = p0?.id
        when(id) {
            R.id.pay_now_autofill_btn -> autofillPressed()
            R.id.customer_edit_btn -> showHideCustomerDetails()
        }
    }

    /**
     * The state is read only from mFirstName: the other three fields and the autofill button
     * follow it, and the edit button takes the opposite visibility.
     */
    private fun showHideCustomerDetails() {
        if(mFirstName.visibility == View.VISIBLE) {
            mFirstName.visibility = View.GONE
            mLastName.visibility = View.GONE
            mMobileNumber.visibility = View.GONE
            mEmail.visibility = View.GONE
            mAutofillBtn.visibility = View.GONE
            mCustomerDetailsBtn.visibility = View.VISIBLE
        } else {
            mFirstName.visibility = View.VISIBLE
            mLastName.visibility = View.VISIBLE
            mMobileNumber.visibility = View.VISIBLE
            mEmail.visibility = View.VISIBLE
            mAutofillBtn.visibility = View.VISIBLE
            mCustomerDetailsBtn.visibility = View.GONE
        }
    }


    /**
     * Each field takes its autocomplete value, or the matching string resource when
     * autocompleteFields or that field is null. For example, if firstName is null but lastName is
     * set, only the first name comes from cd_first_name. The result replaces anything the user
     * typed and is stored in the current cart.
     */
    private fun autofillPressed() {
        val autocompleteFields = ZauiInventoryCache.getInstance().systemInfo.autocompleteFields

        val first_name = autocompleteFields?.firstName ?: resources.getString(R.string.cd_first_name)
        mCustomerDetails.setCustomerFirstName(first_name)

        val last_name = autocompleteFields?.lastName ?: resources.getString(R.string.cd_last_name)
        mCustomerDetails.setCustomerLastName(last_name)

        val mobile = autocompleteFields?.mobile ?: resources.getString(R.string.cd_mobile_number)
        mCustomerDetails.setCustomerCellularNumber(mobile)

        val email = autocompleteFields?.email ?: resources.getString(R.string.cd_email)
        mCustomerDetails.setCustomerEmail(email)

        mFirstName.setText(mCustomerDetails.getCustomerFirstName())
        mLastName.setText(mCustomerDetails.getCustomerLastName())
        mMobileNumber.setText(mCustomerDetails.getCustomerCellularNumber())
        mEmail.setText(mCustomerDetails.getCustomerEmail())

        val cache = ZauiCartCache.getInstance()
        val idCache = cache.currentCartIdCache
        idCache.setCustomerDetails(mCustomerDetails)

        // The details are read back from the cart cache and override both mCustomerDetails and the
        // fields, so the cached values are what the screen finally shows.
        val cacheDetails = idCache.customerDetails
        if(cacheDetails != null) {
            mCustomerDetails.setCustomerFirstName(cacheDetails.getCustomerFirstName())
            mCustomerDetails.setCustomerLastName(cacheDetails.getCustomerLastName())
            mCustomerDetails.setCustomerCellularNumber(cacheDetails.getCustomerCellularNumber())
            mCustomerDetails.setCustomerEmail(cacheDetails.getCustomerEmail())
            mFirstName.setText(cacheDetails.getCustomerFirstName())
            mLastName.setText(cacheDetails.getCustomerLastName())
            mMobileNumber.setText(cacheDetails.getCustomerCellularNumber())
            mEmail.setText(cacheDetails.getCustomerEmail())
        }
    }
    /**
     * Ignores a null method. It is the entry point for the terminal-view tap and is public for
     * other callers.
     */
    fun onPaymentMethodPressed(method: ZauiPaymentMethod?) {
        if(method == null) return

        val systemValue = method.systemValue!!
        // Maps the numeric systemValue to a PaymentMethod. A code missing from this list leads to
        // no action, and a null systemValue throws at the line above.
        val paymentMethod: PaymentMethod? = when(systemValue.toInt()) {
            Definitions.kPaymentMethodCreditCard -> PaymentMethod.PAYMENT_CREDIT_CARD
            Definitions.kPaymentMethodDebit -> PaymentMethod.PAYMENT_DEBIT
            Definitions.kPaymentMethodGiftCertificate -> PaymentMethod.PAYMENT_GIFT_CERTIFICATE
            Definitions.kPaymentMethodCash -> PaymentMethod.PAYMENT_CASH
            Definitions.kPaymentMethodOverridePayLater -> PaymentMethod.PAYMENT_PAY_LATER
            Definitions.kPaymentMethodVoucher -> PaymentMethod.PAYMENT_VOUCHER
            Definitions.kPaymentMethodTravellersCheque -> PaymentMethod.PAYMENT_TRAVELLER_CHEQUE
            Definitions.kPaymentMethodCheque -> PaymentMethod.PAYMENT_CHEQUE
            Definitions.kPaymentMethodDiscount -> PaymentMethod.PAYMENT_DISCOUNT
            Definitions.kPaymentMethodCashCredit -> PaymentMethod.PAYMENT_CASH_CREDIT
            Definitions.kPaymentMethodCreditCardCredit -> PaymentMethod.PAYMENT_CREDIT_CARD_CREDIT
            Definitions.kPaymentMethodGiftCard -> PaymentMethod.PAYMENT_GIFT_CARD
            Definitions.kPaymentMethodPromoCode -> PaymentMethod.PAYMENT_PROMO_CODE
            else -> null
        }
        // A systemValue that matches none of the Definitions codes falls to null here, and nothing
        // happens.
        if(paymentMethod != null) paymentMethodPressed(paymentMethod)
    }

    /**
     * Only refreshes the adapter rows on the UI thread; the terminal view's visibility is not
     * updated here.
     */
    fun onPaymentMethodsExpanded() {
        this.mActivity?.runOnUiThread {
            mPaymentMethodsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The empty-field check runs only when the cart has no customer details yet: any one empty
     * field shows a toast and stops the payment. Once the cart holds details, empty fields are not
     * checked.
     */
    private fun paymentMethodPressed(paymentMethod: PaymentMethod) {
        val cache = ZauiCartCache.getInstance()
        val idCache = cache.currentCartIdCache
        val cache_cd = idCache.customerDetails
        val empty_details = mFirstName.text.isEmpty() || mLastName.text.isEmpty() || mMobileNumber.text.isEmpty() || mEmail.text.isEmpty()
        if(cache_cd == null) {
            if (empty_details) {
                Toast.makeText(mContext, resources.getString(R.string.customer_details_msg), Toast.LENGTH_SHORT).show()
                return
            } else {
                mCustomerDetails.setCustomerFirstName(mFirstName.text.toString())
                mCustomerDetails.setCustomerLastName(mLastName.text.toString())
                mCustomerDetails.setCustomerCellularNumber(mMobileNumber.text.toString())
                mCustomerDetails.setCustomerEmail(mEmail.text.toString())
                idCache.setCustomerDetails(mCustomerDetails)
            }
        }
        idCache.customerDetails
        val networkManager = NetworkManager.getInstance()
        // Sends whatever the four fields show now, whether or not the cart already had details.
        // The update is not awaited: its outcome reaches updateCustomerDetailsSuccess or Failure
        // while the payment flow continues below.
        networkManager.updateCustomerDetails(requireView().findViewById<EditText>(R.id.pay_now_first_name)?.text.toString(),requireView().findViewById<EditText>(R.id.pay_now_last_name)?.text.toString(),requireView().findViewById<EditText>(R.id.pay_now_mobile_number)?.text.toString(),requireView().findViewById<EditText>(R.id.pay_now_email)?.text.toString())

        // Pay later opens the override dialog. The two credit (refund) methods go to the listener
        // without the balance check. Every other method is blocked while the balance is negative:
        // with remainingBalanceAsFloat at -5.0, PAYMENT_CASH shows the refund dialog, but
        // PAYMENT_CASH_CREDIT is forwarded.
        when (paymentMethod) {
            PayNowFragment.PaymentMethod.PAYMENT_PAY_LATER -> this.overridePayLater()
            PayNowFragment.PaymentMethod.PAYMENT_CASH_CREDIT,
            PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD_CREDIT -> mListener?.paymentMethodPressed(paymentMethod)
            else -> {
                if (idCache.remainingBalanceAsFloat < 0.0f) {
                    DialogUtils.createBasicDialog(mContext, "Balance is Negative", "Please transact as refund instead.", "Okay")
                } else {
                    mListener?.paymentMethodPressed(paymentMethod)
                }
            }
        }
    }
    /**
     * Asks for confirmation before sending the pay-later request; nothing is sent unless the
     * positive button is pressed.
     */
    private fun overridePayLater() {
        val pin_dialog_title = getString(R.string.override_pay_later_title)
        val pin_dialog_content = getString(R.string.override_pay_later_content)
        val pin_positive_btn_title = getString(R.string.process)
        val pin_negative_btn_title = getString(R.string.cancel)
        val dialog = DialogUtils.createBasicDialog(mContext,pin_dialog_title,pin_dialog_content,
            pin_positive_btn_title,pin_negative_btn_title,R.color.colorZauiTint)
        // The request goes out before the progress dialog appears. The processing dialog then
        // stays up until processCartPaymentSuccess, processCartPaymentFailure or networkError
        // dismisses it.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener {
            val networkManager = NetworkManager.getInstance()
            networkManager.cartProcessPaymentPaylater(null)
            dialog.dismiss()
            DialogUtils.setDialogMsgAndShow(mNetworkIndicator,"Processing")
            mNetworkIndicator.show()
        }
    }
    // Payment Delegate
    override fun processCartPaymentSuccess(transactionResult: ZauiTransactionResult?) {
        // When the fragment is not visible, the result is dropped: the progress dialog is not
        // dismissed and the listener is not told.
        if(!isVisible) return

        mNetworkIndicator.dismiss()
        this.mActivity?.runOnUiThread {
            val cache = ZauiCartCache.getInstance()
            val idCache = cache.currentCartIdCache
            // Builds a separate ZauiCartIdCache from the current cart, adding the transaction
            // result. The transaction and product arrays are replaced with new ArrayLists filled
            // from the current cart, so adding to or removing from the current cart's lists
            // afterwards does not change the snapshot's lists.
            val successCart = ZauiCartIdCache()
            successCart.setThis(idCache)
            successCart.setTransactionResult(transactionResult)

            successCart.setTransactionArray(ArrayList())
            successCart.getTransactionArray().addAll(idCache.transactionArray)
            successCart.setRemainingBalance(idCache.remainingBalance)

            successCart.setProductArray(ArrayList())
            successCart.getProductArray().addAll(idCache.productArray)
            successCart.setTotals(idCache.totals)

            // Named for pay later, but it receives any payment success delivered to this delegate;
            // within this class, only the pay-later request is started.
            mListener?.payLaterSuccess(successCart)
        }
    }

    /**
     * Only the progress dialog is closed; the error code and message are not shown.
     */
    override fun processCartPaymentFailure(errorCode: String?, errorMessage: String?) {
        if(!isVisible) return
        mNetworkIndicator.dismiss()
    }

    override fun networkError(errorCode: String?, errorMessage: String?) {
        // As with payment failure, a network error is not reported to the user, and it is ignored
        // while the screen is not visible.
        if(!isVisible) return
        mNetworkIndicator.dismiss()
    }

    // Customer Details Delegates
    override fun updateCustomerDetailsSuccess() {
        // Unlike the payment callbacks, this one has no isVisible check; it is skipped only when
        // the fragment has no activity.
        activity?.runOnUiThread{
            Toast.makeText(activity!!, "Customer Details Saved to Cart", Toast.LENGTH_SHORT).show()
        }
    }

    override fun updateCustomerDetailsFailure() {
        activity?.runOnUiThread{
            Toast.makeText(activity!!, "Save Customer Details to Cart Failed", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Implemented by the host context. paymentMethodPressed receives every selected method except
     * pay later, and payLaterSuccess receives the cart snapshot built in
     * processCartPaymentSuccess.
     */
    interface PayNowListener {
        fun paymentMethodPressed(paymentMethod: PaymentMethod)
        fun payLaterSuccess(successCart: ZauiCartIdCache)
    }

    /**
     * The order of these constants is not used here: onPaymentMethodPressed maps Definitions codes
     * to them by name, one case each.
     */
    enum class PaymentMethod {
        PAYMENT_CASH,
        PAYMENT_PAY_LATER,
        PAYMENT_CREDIT_CARD,
        PAYMENT_VOUCHER,
        PAYMENT_PROMO_CODE,
        PAYMENT_DISCOUNT,
        PAYMENT_CHEQUE,
        PAYMENT_TRAVELLER_CHEQUE,
        PAYMENT_DEBIT,
        PAYMENT_GIFT_CARD,
        PAYMENT_GIFT_CERTIFICATE,
        PAYMENT_CASH_CREDIT,
        PAYMENT_CREDIT_CARD_CREDIT
    }
}
