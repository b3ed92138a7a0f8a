/*
 * Shows the current cart as four lists (products, activities, transactions, currencies) with
 * totals and buttons to check out, clear the cart and open orders or notes. refreshCart turns on
 * the pull-to-refresh spinner and asks NetworkManager for the cart contents. The result comes back
 * through the delegate callbacks, chiefly cartCacheUpdated. That callback reads the current cart
 * from ZauiCartCache and sets section visibility and button state. It then calls updateTotals for
 * a non-empty cart or resetTotals for an empty one, and finally notifies the adapters. resetTotals
 * needs the currency symbol from ZauiInventoryCache's systemInfo; when that is still null it sets
 * mWaitForSysInfo, and getSystemInfoSuccess reruns it later. User actions go either straight to
 * NetworkManager (clear, remove item, new session) or to the host through CartListener.
 */
package com.ixbedor.zauimobile.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidNetworking.Cache.ZauiCartActivity
import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Cache.ZauiCartProduct
import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.Delegates.CartCacheUpdatedDelegate
import androidNetworking.Delegates.CartClearDelegate
import androidNetworking.Delegates.CartRemoveItemDelegate
import androidNetworking.Delegates.GetSystemInfoDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.ZauiSystemInfo

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.afollestad.materialdialogs.DialogAction
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration
import com.joanzapata.iconify.widget.IconTextView
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.CartCurrencyAdapter
import com.ixbedor.zauimobile.adapters.CartItemAdapter
import com.ixbedor.zauimobile.adapters.CartTransactionAdapter
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.databinding.FragmentCartBinding
import com.ixbedor.zauimobile.util.DialogUtils
import com.ixbedor.zauimobile.util.gone
import com.ixbedor.zauimobile.util.invisible

import java.text.DecimalFormat
import java.util.regex.Pattern

/**
 * Implements the delegate interfaces so NetworkManager can report system info, cart updates, clear
 * and remove results and network errors back to this fragment. It is also the click listener for
 * the pay, clear and notes buttons.
 */
class CartFragment : BaseFragment(),
    GetSystemInfoDelegate,
    CartCacheUpdatedDelegate,
    CartClearDelegate,
    CartRemoveItemDelegate,
    View.OnClickListener,
    NetworkErrorDelegate {
    /**
     * These list and title views are looked up in onViewCreated. Because they are lateinit,
     * reading them before that point throws.
     */
    private lateinit var mProductsView: RecyclerView
    private lateinit var mActivitiesView: RecyclerView
    private lateinit var mTransactionsView: RecyclerView
    private lateinit var mCurrenciesView: RecyclerView
    private lateinit var mProductsTitle: TextView
    private lateinit var mActivitiesTitle: TextView
    private lateinit var mTransactionsTitle: TextView
    private lateinit var mCurrenciesTitle: TextView
    private var oldScrollY = 0
    /**
     * Set by resetTotals when systemInfo is not loaded yet, so that getSystemInfoSuccess knows to
     * zero the totals once a currency symbol exists. It is a nullable Boolean compared with ==
     * true, so null behaves like false.
     */
    @Volatile
    private var mWaitForSysInfo: Boolean? = false
    /**
     * Data-binding object for fragment_cart. Its include2 header is configured in onViewCreated.
     */
    lateinit var binding: FragmentCartBinding
    private lateinit var mClearCartBtn: RelativeLayout
    private lateinit var mClearCartIcon: IconTextView
    private lateinit var mPayNowBtn: RelativeLayout
    private lateinit var mPayNowIcon: IconTextView
    /**
     * Stops clearCart from stacking a second confirmation dialog while one is showing. The
     * dialog's dismiss listener resets it.
     */
    private var isdialogOpen = false
    private lateinit var mNotesBtn: RelativeLayout
    private lateinit var mSubTotalAmt: TextView
    private lateinit var mTaxAmt: TextView
    private lateinit var mSurplusAmt: TextView
    private lateinit var mTotalAmt: TextView
    private lateinit var mRemainingBalanceAmount: TextView
    private lateinit var mRemainingBalanceView: ConstraintLayout
    /**
     * Both are captured in onAttach. mActivity stays null unless the host is MainActivity, and in
     * that case every runOnUiThread block in the callbacks is skipped.
     */
    private var mContext: Context? = null
    private var mActivity: MainActivity? = null
    private var mCartActivities = ArrayList<ZauiCartActivity>()
    private var mCartProducts = ArrayList<ZauiCartProduct>()
    private lateinit var mScrollView: ScrollView
    private lateinit var mSwipeRefresh: SwipeRefreshLayout
    /**
     * The two item adapters differ only in their Boolean argument: true for the one bound to the
     * product list, false for the one bound to the activity list.
     */
    private val mActivityAdapter = CartItemAdapter(this, false)
    private val mProductAdapter = CartItemAdapter(this, true)
    private val mTransactionAdapter = CartTransactionAdapter(this)
    /**
     * lateinit because it is built in onViewCreated, not at construction.
     */
    lateinit var mCurrencyAdapter: CartCurrencyAdapter
    /**
     * Non-null only when the host context implements CartListener. Every forwarding call uses ?.,
     * so with any other host those taps do nothing.
     */
    private var mListener: CartListener? = null

    /**
     * Captures the context as MainActivity and as CartListener separately, so either role can be
     * missing without failing here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (context is MainActivity) {
            mActivity = context
        }
        if (context is CartListener) {
            mListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Registers for NetworkManager callbacks for the whole span from onCreate to onDestroy. That
     * span is longer than the view's lifetime, so the callbacks can fire while no view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetworkManager.getInstance().registerDelegate(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cart, container, false)
        return binding.root
    }

    /**
     * Binds views and listeners, then makes the first refreshCart. Most lookups through
     * requireView use ?. so an id absent from the inflated layout is skipped. imageView2 has no
     * ?., so it must be present.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader(binding.include2, resources.getString(R.string.cart), true)
        // The header's cart icon is hidden on the cart screen itself.
        binding.include2.ivCart.invisible()
        mPayNowBtn = view.findViewById(R.id.cart_pay_now_btn)
        mClearCartBtn = view.findViewById(R.id.cart_clear_btn)
        mNotesBtn = view.findViewById(R.id.cart_notes_btn)
        mPayNowIcon = view.findViewById(R.id.cart_pay_now_icon)
        mClearCartIcon = view.findViewById(R.id.cart_clear_btn_icon)
        mPayNowBtn.setOnClickListener(this)
        mClearCartBtn.setOnClickListener(this)
        mNotesBtn.setOnClickListener(this)
        mSubTotalAmt = view.findViewById(R.id.cart_sub_total_amount)
        mTaxAmt = view.findViewById(R.id.cart_tax_amount)
        mSurplusAmt = view.findViewById(R.id.cart_surplus_fees_amount)
        mTotalAmt = view.findViewById(R.id.cart_total_amount)
        mActivitiesView = view.findViewById(R.id.cart_activity_list)
        mActivitiesTitle = view.findViewById(R.id.cart_activities_title)
        mProductsView = view.findViewById(R.id.cart_product_list)
        mProductsTitle = view.findViewById(R.id.cart_products_title)
        mTransactionsView = view.findViewById(R.id.cart_transaction_list)
        mTransactionsTitle = view.findViewById(R.id.cart_transactions_title)
        mRemainingBalanceView = view.findViewById(R.id.cart_remaining)
        mRemainingBalanceAmount = view.findViewById(R.id.cart_remaining_amount)
        mCurrenciesView = view.findViewById(R.id.cart_currency_list)
        mCurrenciesTitle = view.findViewById(R.id.cart_currencies_title)
        mSwipeRefresh = view.findViewById(R.id.cart_refresh_layout)
        mScrollView = view.findViewById(R.id.cart_scroll_view)

        mSwipeRefresh.setOnRefreshListener {
            refreshCart()
        }

        // Each list gets a LinearLayoutManager that refuses vertical scrolling, so scrolling is
        // left to the enclosing scroll view and refresh layout.
        mProductsView.layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean = false
        }
        // One divider drawable is shared by all four lists. The !! requires onAttach to have set
        // mContext.
        val divider = ContextCompat.getDrawable(mContext!!, R.drawable.divider_recycler_view)
        mProductsView.addItemDecoration(DividerItemDecoration(divider))
        mProductsView.adapter = mProductAdapter

        mActivitiesView.layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean = false
        }
        mActivitiesView.addItemDecoration(DividerItemDecoration(divider))
        mActivitiesView.adapter = mActivityAdapter

        mTransactionsView.layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean = false
        }
        mTransactionsView.addItemDecoration(DividerItemDecoration(divider))
        mTransactionsView.adapter = mTransactionAdapter

        mCurrenciesView.layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean = false
        }
        mCurrenciesView.addItemDecoration(DividerItemDecoration(divider))
        mCurrencyAdapter = CartCurrencyAdapter(this)
        mCurrenciesView.adapter = mCurrencyAdapter

        requireView().findViewById<View>(R.id.imageView4)?.setOnClickListener {
            findNavController().navigate(R.id.notesFragmnet)
        }

        // Starts a new cart session and puts the clear button into its busy state: spinner icon
        // and disabled. clearCartSuccess is the only place here that restores the icon.
        requireView().findViewById<TextView>(R.id.newOrderPos)?.setOnClickListener {
            NetworkManager.getInstance().createNewCartSession()

            mClearCartIcon.text = resources.getString(R.string.spinner)
            mClearCartBtn.isEnabled = false
            (activity as MainActivity).changeStartDestination()
        }

        requireView().findViewById<LinearLayout>(R.id.select_order)?.setOnClickListener {
            cartOrdersPressed()
        }
        requireView().findViewById<LinearLayout>(R.id.notes_tab)?.setOnClickListener {
            cartNotesPressed()
        }
        requireView().findViewById<ImageView>(R.id.imageView2).setOnClickListener {
            clearCart()
        }
        requireView().findViewById<TextView>(R.id.clearOrderPos)?.setOnClickListener {
            clearCart()
        }
        // Navigation to payment is blocked only when the total label holds exactly the string
        // resetTotals writes, such as "$ 0.00" when the symbol is "$". Any other text lets it
        // through.
        requireView().findViewById<View>(R.id.textView4)?.setOnClickListener {
            val sym = ZauiInventoryCache.getInstance().systemInfo.currencySymbol
            if (mTotalAmt.text.toString() != "$sym 0.00") {
                findNavController().navigate(R.id.payNowFragment)
            }
        }
        // Same zero-total check as above, for the checkoutPos button.
        requireView().findViewById<Button>(R.id.checkoutPos)?.setOnClickListener {
            val sym = ZauiInventoryCache.getInstance().systemInfo.currencySymbol
            if (mTotalAmt.text.toString() != "$sym 0.00") {
                findNavController().navigate(R.id.payNowFragment)
            }
        }

        // Initial load. The spinner stays on until one of the callbacks turns it off.
        refreshCart()

        // The orders view is hidden, but its click listener is still attached.
        requireView().findViewById<TextView>(R.id.orders)?.gone()
        requireView().findViewById<TextView>(R.id.orders)?.setOnClickListener {
            // Opens the orders screen only when the host's isinOrder flag is false.
            if (!(context as MainActivity).isinOrder)
                (context as MainActivity).showOrdersFrag()
        }
    }

    /**
     * Matches the registration in onCreate, so no further callbacks reach this instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Visibility and enabled states are set in code, so a restored view starts from the layout
     * defaults. This reapplies them from the adapters' item counts. For example, 2 products and 0
     * activities shows only the products title, enables both buttons and calls updateTotals. This
     * method only ever makes titles visible; it never hides them.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val productCount = mProductAdapter.itemCount
        val activityCount = mActivityAdapter.itemCount
        if (productCount + activityCount > 0) {
            if (productCount > 0) {
                mProductsTitle.visibility = View.VISIBLE
            }
            if (activityCount > 0) {
                mActivitiesTitle.visibility = View.VISIBLE
            }
            if (!mPayNowBtn.isEnabled) {
                mPayNowBtn.isEnabled = true
            }
            if (!mClearCartBtn.isEnabled) {
                mClearCartBtn.isEnabled = true
            }
            updateTotals()
        } else {
            mPayNowBtn.isEnabled = false
            mClearCartBtn.isEnabled = false
            resetTotals()
        }
        if (mTransactionAdapter.itemCount > 0) {
            mTransactionsTitle.visibility = View.VISIBLE
            mRemainingBalanceView.visibility = View.VISIBLE
        }
        if (mCurrencyAdapter.itemCount > 0) {
            mCurrenciesView.visibility = View.VISIBLE
            mCurrenciesTitle.visibility = View.VISIBLE
        }
    }

    /**
     * Writes zero amounts with the current currency symbol, picks the pay icon, refreshes the
     * transaction and currency adapters, and shows those sections when they have data. Without
     * systemInfo it does nothing but set mWaitForSysInfo.
     */
    fun resetTotals() {
        if (ZauiInventoryCache.getInstance().systemInfo != null) {

            val sym = ZauiInventoryCache.getInstance().systemInfo.currencySymbol
            mSubTotalAmt.text = "$sym 0.00"
            mTaxAmt.text = "$sym 0.00"
            mSurplusAmt.text = "$sym 0.00"
            mTotalAmt.text = "$sym 0.00"
            // Exceptions from the optional label lookups and from mRemainingBalanceAmount are
            // swallowed, so the icon and adapter updates below still run.
            try {
                // The tablet layout shows bare amounts in textView10 to textView13. The phone
                // layout prefixes three of them with a label, for example "Tax: $ 0.00".
                if (com.ixbedor.zauimobile.util.Constant.isTabletUi) {

                    view?.findViewById<TextView>(R.id.textView10)?.text = "$sym 0.00"
                    view?.findViewById<TextView>(R.id.textView11)?.text = "$sym 0.00"
                    view?.findViewById<TextView>(R.id.textView12)?.text = "$sym 0.00"
                    view?.findViewById<TextView>(R.id.textView13)?.text = "$sym 0.00"
                } else {
                    view?.findViewById<TextView>(R.id.textView10)?.text = "$sym 0.00"
                    view?.findViewById<TextView>(R.id.textView11)?.text = "SubTotal: $sym 0.00"
                    view?.findViewById<TextView>(R.id.textView12)?.text = "Tax: $sym 0.00"
                    view?.findViewById<TextView>(R.id.textView13)?.text = "Surplus Fees: $sym 0.00"

                }

                mRemainingBalanceAmount.text = "$sym 0.00"
            } catch (e: Exception) {
                //nothing
            }
            // Chooses an Iconify Font Awesome token by symbol: "$" gives {fa-usd}, "€" gives
            // {fa-eur}, "£" gives {fa-gbp}. Any other symbol falls back to {fa-usd}.
            mPayNowIcon.text = when (sym) {
                "$" -> "{fa-usd}"
                "€" -> "{fa-eur}"
                "£" -> "{fa-gbp}"
                else -> "{fa-usd}"
            }
            mTransactionAdapter.notifyDataSetChanged()
            mCurrencyAdapter.notifyDataSetChanged()

            // The cart can be null here. In that case the transaction section is left as it was.
            val cart = ZauiCartCache.getInstance().currentCartIdCache

            if (cart != null) {
                val transactions = cart.transactionArray
                val numTrans = transactions?.size ?: 0
                // The section is shown only when there is at least one transaction. With none,
                // this method leaves the current visibility untouched.
                if (numTrans > 0) {
                    mTransactionsTitle.visibility = if (transactions.isNotEmpty()) View.VISIBLE else View.GONE
                    mRemainingBalanceView.visibility = if (transactions.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
            val sysInfo = ZauiInventoryCache.getInstance().systemInfo
            if (sysInfo != null) {
                val currencies = sysInfo.currencies
                val numCurrencies = currencies?.size ?: 0
                // The currency section appears only with two or more currencies. currencySelected
                // maps adapter position p to currencies[p + 1].
                if (numCurrencies > 1) {
                    mCurrenciesTitle.visibility = if (currencies.isNotEmpty()) View.VISIBLE else View.GONE
                    mCurrenciesView.visibility = if (currencies.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
        } else {
            mWaitForSysInfo = true
        }
    }

    /**
     * Parses the string as a Double and formats it with grouping and two decimals in the default
     * locale's symbols. For example, "1234.5" becomes "1,234.50" in an English locale. A
     * non-numeric string throws NumberFormatException.
     */
    fun currencyFormat(amount: String): String {
        val formatter = DecimalFormat("###,###,##0.00")
        return formatter.format(amount.toDouble())
    }

    /**
     * Copies the server-supplied total strings into the labels, each field only when it is
     * non-null. It reads currentCartIdCache without a null check, so a current cart must exist
     * when it is called.
     */
    fun updateTotals() {
        val cart = ZauiCartCache.getInstance().currentCartIdCache

        val totals = cart.totals
        if (totals?.total != null) {
            mSubTotalAmt.text = totals.total
            // The phone-style label is written first. The tablet branch then overwrites it with
            // the bare amount.
            view?.findViewById<TextView>(R.id.textView11)?.text = "SubTotal: ${totals.total}"
            if (com.ixbedor.zauimobile.util.Constant.isTabletUi) {
                view?.findViewById<TextView>(R.id.textView11)?.text = totals.total
            }
        }
        if (totals?.tax != null) {
            mTaxAmt.text = totals.tax
            view?.findViewById<TextView>(R.id.textView12)?.text = "Tax: ${totals.tax}"
            if (com.ixbedor.zauimobile.util.Constant.isTabletUi) {
                view?.findViewById<TextView>(R.id.textView12)?.text = totals.tax
            }
        }
        if (totals?.activitySurplusFees != null) {
            mSurplusAmt.text = totals.activitySurplusFees
            view?.findViewById<TextView>(R.id.textView13)?.text = "Surplus Fees: ${totals.activitySurplusFees} "
            if (com.ixbedor.zauimobile.util.Constant.isTabletUi) {
                view?.findViewById<TextView>(R.id.textView13)?.text = totals.activitySurplusFees
            }
        }
        if (totals?.totalIncludingTax != null) {
            // Strips "$" and grouping commas before matching, so "$1,234.50" becomes "1234.50".
            // The regex then yields the single match "1234.50". If nothing matches, the stripped
            // string is used as it is.
            var totalIncludingTax = totals.totalIncludingTax.replace("$", "").replace(",", "")
            val regex = "-?\\d+(\\.\\d+)?"
            val pattern = Pattern.compile(regex)
            val matcher = pattern.matcher(totalIncludingTax)

            // keep the last numeric part of the amount
            while (matcher.find()) {
                totalIncludingTax = matcher.group()
                val value = matcher.group().toDouble()
                println(value)
            }

            // The extracted number is reformatted through the cart's own formatAsCurrency in its
            // local currency. The same text goes to both total labels.
            mTotalAmt.text =
                cart.formatAsCurrency(cart.localCurrency, totalIncludingTax, true)
            view?.findViewById<TextView>(R.id.textView10)?.text =
                cart.formatAsCurrency(cart.localCurrency, totalIncludingTax, true)
        }
        // The remaining balance is shown exactly as the server sent it, with no parsing.
        if (cart?.remainingBalance != null) {
            mRemainingBalanceAmount.text = cart.remainingBalance
        }
    }

    /**
     * Turns the spinner on from the UI thread and requests the cart. The callbacks below turn it
     * off: cartCacheUpdated, networkError and removeItemFromCartSuccess.
     */
    fun refreshCart() {
        if (mActivity != null) {
            mActivity?.runOnUiThread {
                mSwipeRefresh.isRefreshing = true
            }
        }
        NetworkManager.getInstance().getCartContents()
    }

    /**
     * Routes the three bottom buttons by view id. The cart_notes_btn id is mapped to
     * cartOrdersPressed.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cart_pay_now_btn -> {
                mListener?.payNowPressed()
            }
            R.id.cart_clear_btn -> {
                clearCart()
            }
            R.id.cart_notes_btn -> {
                cartOrdersPressed()
            }
        }
    }

    /**
     * Shows a non-cancelable Yes/No dialog, so back presses and outside taps cannot close it; only
     * a button can. Yes asks NetworkManager to clear the cart, puts the clear button into its
     * spinner state and has the host change its start destination.
     */
    private fun clearCart() {

        if (!isdialogOpen) {
            isdialogOpen = true
            val context = requireContext()
            val dialog = AlertDialog.Builder(context)
            dialog.setTitle("Clear Cart !")
            dialog.setMessage("Do you want to clear cart ?")
            dialog.setOnDismissListener {
                isdialogOpen = false
            }
            dialog.setPositiveButton("Yes") { dialogInterface, i ->
                try {
                    NetworkManager.getInstance().clearCartContents()
                    mClearCartIcon.text = resources.getString(R.string.spinner)
                    mClearCartBtn.isEnabled = false
                    (context as MainActivity).changeStartDestination()
                } catch (e: Exception) {
                }

            }
            dialog.setNegativeButton("No") { dialogInterface, i ->

            }

            val alertDialog = dialog.create()
            alertDialog.setCancelable(false)
            alertDialog.show()
        }

    }

    private fun cartOrdersPressed() {
        mListener?.cartOrdersPressed()
    }

    private fun cartNotesPressed() {
        mListener?.cartNotesPressed()
    }

    /**
     * Toggles the chosen currency. Position 0 maps to currencies[1]. If the cart already has that
     * currency id selected, the cart reverts to local currency; otherwise that currency becomes
     * the selection.
     */
    fun currencySelected(index: Int) {
        val currency = ZauiInventoryCache.getInstance().systemInfo.currencies[index + 1]
        val cart = ZauiCartCache.getInstance().currentCartIdCache
        if (cart.selectedCurrencyId == currency.currencyId) {
            cart.resetSelectedCurrencyToLocal()
        } else {
            cart.setSelectedCurrency(currency.currencyId)
        }
        mActivity?.runOnUiThread {
            mCurrencyAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Passes the tap straight to the host with the same index and list flag.
     */
    fun cartItemPressed(index: Int, isProduct: Boolean) {
        mListener?.cartItemPressed(index, isProduct)
    }

    /**
     * Looks up the pressed item in the cached cart's product or activity array by index. The index
     * must therefore follow the same order as those arrays. The item's name is used in the
     * confirmation text.
     */
    fun cartItemLongPressed(index: Int, isProduct: Boolean) {
        var title = ""
        var product: ZauiCartProduct? = null
        var activity: ZauiCartActivity? = null
        val cache = ZauiCartCache.getInstance().currentCartIdCache
        if (isProduct) {
            product = cache.productArray[index]
            title = product.productName
        } else {
            activity = cache.activityArray[index]
            title = activity.activityName
        }

        val headline = resources.getString(R.string.remove_cart_item_title)
        val content = resources.getString(R.string.remove_cart_item_content, title)
        val positive = resources.getString(R.string.remove)
        val negative = resources.getString(R.string.cancel)
        val removeDialog =
            DialogUtils.createBasicDialog(mContext, headline, content,
                positive, negative, R.color.colorZauiTint)
        val moveToArchived = removeDialog.getActionButton(DialogAction.POSITIVE)
        // Replacing the positive button's listener also replaces its default handling, which is
        // why dismiss is called explicitly at the end.
        moveToArchived.setOnClickListener {
            if (isProduct) {
                NetworkManager.getInstance().removeProductFromCart(product?.productId)
            } else {
                NetworkManager.getInstance()
                    .removeActivityFromCart(activity?.cartItemId,
                        activity?.activityId,
                        activity?.activityDate,
                        activity?.activityTime)
            }
            // The spinner signals that removal is in progress. removeItemFromCartSuccess turns it
            // off.
            mSwipeRefresh.isRefreshing = true

            removeDialog.dismiss()
        }
    }

    /**
     * Acts only when resetTotals earlier found no systemInfo and both item lists are empty. With
     * items present, updateTotals supplies the amounts and the flag stays set.
     */
    override fun getSystemInfoSuccess(sysInfo: ZauiSystemInfo?) {
        if (mActivity != null) {
            mActivity?.runOnUiThread {
                if (mWaitForSysInfo == true && mActivityAdapter.itemCount + mProductAdapter.itemCount == 0) {
                    resetTotals()
                    mWaitForSysInfo = false
                }
            }
        }
    }

    override fun getSystemInfoFailure(errorMessage: String?) {
        //nothing
    }

    /**
     * After login the first update triggers one more refreshCart and returns without touching the
     * UI; mAfterLogin is cleared so this happens once. A null cart starts a new session instead of
     * drawing anything. Otherwise the cart values are captured on the calling thread and applied
     * inside runOnUiThread.
     */
    override fun cartCacheUpdated() {
        if (mActivity?.mAfterLogin == true) {
            mActivity?.mAfterLogin = false
            refreshCart()
            return
        }
        val cart = ZauiCartCache.getInstance().currentCartIdCache
        // This early spinner stop is skipped for a null cart, so the spinner stays on until a
        // later update delivers a cart.
        mActivity?.runOnUiThread {
            if (mSwipeRefresh.isRefreshing) {
                if (cart != null) {
                    mSwipeRefresh.isRefreshing = false
                }
            }
        }

        if (cart == null) {
            NetworkManager.getInstance().createNewCartSession()
        } else {
            if (isVisible) {
                mListener?.toggleCartTitle()
            }
            val products = cart.productArray
            val activities = cart.activityArray
            // Counts products and activities together. For example, 1 product and 2 activities
            // gives 3, which shows both titles, enables the buttons and fills the totals. A count
            // of 0 hides both titles, disables the buttons and zeroes the totals.
            val numAlerts = (products?.size ?: 0) + (activities?.size ?: 0)
            val transactions = cart.transactionArray
            val numTrans = transactions?.size ?: 0
            val sysInfo = ZauiInventoryCache.getInstance().systemInfo
            mActivity?.runOnUiThread {
                if (numAlerts > 0) {
                    mProductsTitle.visibility = if (products?.isNotEmpty() == true) View.VISIBLE else View.GONE
                    mActivitiesTitle.visibility = if (activities?.isNotEmpty() == true) View.VISIBLE else View.GONE
                    if (!mPayNowBtn.isEnabled) {
                        mPayNowBtn.isEnabled = true
                    }
                    if (!mClearCartBtn.isEnabled) {
                        mClearCartBtn.isEnabled = true
                    }
                    updateTotals()
                } else {
                    mProductsTitle.visibility = View.GONE
                    mActivitiesTitle.visibility = View.GONE
                    if (mPayNowBtn.isEnabled) {
                        mPayNowBtn.isEnabled = false
                    }
                    if (mClearCartBtn.isEnabled) {
                        mClearCartBtn.isEnabled = false
                    }
                    resetTotals()
                }
                // Unlike resetTotals, this branch also hides the transaction and balance views
                // when there are no transactions.
                if (numTrans > 0) {
                    mTransactionsTitle.visibility = if (transactions.isNotEmpty()) View.VISIBLE else View.GONE
                    mRemainingBalanceView.visibility = if (transactions.isNotEmpty()) View.VISIBLE else View.GONE
                } else {
                    mTransactionsTitle.visibility = View.GONE
                    mRemainingBalanceView.visibility = View.GONE
                }
                if (sysInfo != null) {
                    val currencies = sysInfo.currencies
                    val numCurrencies = currencies?.size ?: 0
                    if (numCurrencies > 0) {
                        Log.d("currencies", "   " + currencies[0].currencyName + "  <<<<<<<")
                    }
                    // One currency or none hides the picker, as does a missing systemInfo below.
                    if (numCurrencies > 1) {
                        mCurrenciesTitle.visibility = if (currencies.isNotEmpty()) View.VISIBLE else View.GONE
                        mCurrenciesView.visibility = if (currencies.isNotEmpty()) View.VISIBLE else View.GONE
                    } else {
                        mCurrenciesTitle.visibility = View.GONE
                        mCurrenciesView.visibility = View.GONE
                    }
                } else {
                    mCurrenciesTitle.visibility = View.GONE
                    mCurrenciesView.visibility = View.GONE
                }
                // All four adapters are notified after the visibility changes, so each rebinds
                // from the updated cache.
                mProductAdapter.notifyDataSetChanged()
                mActivityAdapter.notifyDataSetChanged()
                mTransactionAdapter.notifyDataSetChanged()
                mCurrencyAdapter.notifyDataSetChanged()
                if (mSwipeRefresh.isRefreshing) {
                    mSwipeRefresh.isRefreshing = false
                }
            }
        }
    }

    override fun cartCacheUpdateFailure() {
        //nothing
    }

    /**
     * Restores the clear button's normal icon and re-enables it after a clear started from
     * clearCart or the new-order button.
     */
    override fun clearCartSuccess() {
        if (mActivity != null) {
            mActivity?.runOnUiThread {
                mClearCartIcon.text = resources.getString(R.string.clear_cart_icon)
                mClearCartBtn.isEnabled = true
            }

        }
    }

    /**
     * Only stops the spinner started by cartItemLongPressed.
     */
    override fun removeItemFromCartSuccess() {
        if (mActivity != null) {
            mActivity?.runOnUiThread {

                mSwipeRefresh.isRefreshing = false
            }
        }
    }

    override fun removeItemFromCartFailure() {
        // nothing
    }

    /**
     * Errors that arrive while the fragment is not visible are ignored entirely. Otherwise the
     * spinner is stopped so it does not keep spinning after a failed request.
     */
    override fun networkError(errorCode: String?, errorMessage: String?) {
        if (!isVisible) {
            return
        }
        if (mActivity != null) {
            mActivity?.runOnUiThread {
                if (mSwipeRefresh.isRefreshing) {
                    mSwipeRefresh.isRefreshing = false
                }
            }
        }
    }

    /**
     * Implemented by the host activity, which is detected in onAttach. It receives the actions
     * this fragment does not handle itself; toggleCartTitle is called from cartCacheUpdated only
     * while the fragment is visible.
     */
    interface CartListener {
        fun cartOrdersPressed()
        fun cartNotesPressed()
        fun cartItemPressed(index: Int, isProduct: Boolean)
        fun payNowPressed()
        fun toggleFab(setHidden: Boolean)
        fun toggleCartTitle()
    }
}
