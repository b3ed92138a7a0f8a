/*
 * Hosts the app's main screen and acts as the hub for its fragments: their listener callbacks land
 * here and become navigation, cart refreshes or order completion. Two navigation mechanisms run
 * side by side: a nav host whose destination listener toggles the bottom bar, the tablet side
 * container and the exit flags, and a FragNav controller whose push and pop callbacks animate
 * toolbar titles and buttons according to which held fragment instance is current. Shared fields
 * such as the selected category and item names, the payment method and the cart notes must be set
 * by the selection methods before the title logic reads them. The activity also registers with the
 * NetworkManager and a connectivity receiver in onCreate and removes both in onDestroy, takes card
 * details from a scanner activity result, and turns hardware-scanner barcodes into a prompt to
 * open a booking.
 */
package com.ixbedor.zauimobile

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidNetworking.Cache.ZauiCartActivity
import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Cache.ZauiCartIdCache
import androidNetworking.Cache.ZauiCartNotes
import androidNetworking.Cache.ZauiCartProduct
import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.Delegates.CartUpdateCartNotesDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.joanzapata.iconify.Iconify
import com.joanzapata.iconify.fonts.FontAwesomeModule
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavTransactionOptions
import com.ixbedor.zauimobile.data.UserProfile
import com.ixbedor.zauimobile.fragments.ActivityDetailFragment
import com.ixbedor.zauimobile.fragments.ActivitySelectionFragment
import com.ixbedor.zauimobile.fragments.BookingDetailsFragment
import com.ixbedor.zauimobile.fragments.BookingsFragment
import com.ixbedor.zauimobile.fragments.CartFragment
import com.ixbedor.zauimobile.fragments.CartNotesFragment
import com.ixbedor.zauimobile.fragments.CategorySelectionFragment
import com.ixbedor.zauimobile.fragments.ManifestFragment
import com.ixbedor.zauimobile.fragments.ManifestSelectionFragment
import com.ixbedor.zauimobile.fragments.OrderCompleteFragment
import com.ixbedor.zauimobile.fragments.OrderManagerFragment
import com.ixbedor.zauimobile.fragments.PayNowFragment
import com.ixbedor.zauimobile.fragments.PaymentFragment
import com.ixbedor.zauimobile.fragments.ProductDetailFragment
import com.ixbedor.zauimobile.fragments.SettingsFragment
import com.ixbedor.zauimobile.fragments.SubItemSelectionFragment
import com.ixbedor.zauimobile.fragments.UpcomingFragmentChild
import com.ixbedor.zauimobile.util.Constant
import com.ixbedor.zauimobile.util.DialogUtils
import com.ixbedor.zauimobile.util.LogUtils
import com.ixbedor.zauimobile.util.NetworkChangeReceiver
import com.zebra.scannercontrol.DCSSDKDefs
import com.zebra.scannercontrol.DCSScannerInfo
import com.zebra.scannercontrol.FirmwareUpdateEvent
import com.zebra.scannercontrol.IDcsSdkApiDelegate
import com.zebra.scannercontrol.SDKHandler

import io.card.payment.CardIOActivity
import io.card.payment.CreditCard

/**
 * Acts as the listener for every fragment interface, network delegate and scanner delegate listed
 * here, so all of those callbacks converge on the override methods below.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener, FragNavController.RootFragmentListener, FragNavController.TransactionListener, NetworkErrorDelegate, CategorySelectionFragment.CategorySelectionListener, SubItemSelectionFragment.SubItemSelectionListener, ActivityDetailFragment.ActivityDetailListener, CartFragment.CartListener, PayNowFragment.PayNowListener, PaymentFragment.PaymentListener, OrderCompleteFragment.OrderCompleteListener, ManifestSelectionFragment.ManifestSelectionListener, ActivitySelectionFragment.ActivitySelectionListener, ManifestFragment.ManifestListener, BookingsFragment.BookingsListener, CartUpdateCartNotesDelegate, BookingDetailsFragment.BookingDetailsListener, IDcsSdkApiDelegate {

    /**
     * Set when the order-complete destination is reached. The next back press consumes it and
     * rebuilds the graph with home as the start, so backing out of a finished order lands on home.
     */
    var lastfrag = false
    /**
     * Created in initScannerSDK during onCreate and non-null afterwards, which the !! calls there
     * rely on.
     */
    var sdkHandler: SDKHandler? = null
    /**
     * Taken from the afterLogin intent extra in onCreate, defaulting to false when the extra is
     * absent; it is null only before onCreate runs.
     */
    var mAfterLogin: Boolean? = null
    /**
     * These views are resolved lazily on first access, so none of them may be touched before
     * setContentView runs in onCreate.
     */
    private val mFab: FloatingActionButton by lazy { findViewById<FloatingActionButton>(R.id.main_fab) }
    private val mTCartTitle: TextView by lazy { findViewById<TextView>(R.id.main_fab) }
    private val mTManifestTitle: TextView by lazy { findViewById<TextView>(R.id.main_fab) }
    private val mTManifestScanBtn: ImageButton by lazy { findViewById<ImageButton>(R.id.main_fab) }
    private val mTManifestLoadCartBtn: ImageButton by lazy { findViewById<ImageButton>(R.id.main_fab) }
    private val mTBookingsTitle: TextView by lazy { findViewById<TextView>(R.id.main_fab) }
    private val mTBookingsScanBtn: ImageButton by lazy { findViewById<ImageButton>(R.id.main_fab) }
    private val mTBookingsLoadCartBtn: ImageButton by lazy { findViewById<ImageButton>(R.id.main_fab) }
    private val mTCartOrdersBtn: Button by lazy { findViewById<Button>(R.id.main_fab) }
    private val mTCartNewOrderBtn: ImageButton by lazy { findViewById<ImageButton>(R.id.main_fab) }
    private val mTCartScanBtn: TextView by lazy { findViewById<TextView>(R.id.main_fab) }

    /**
     * Created in onCreate; showloader checks isInitialized, so it can be called before then
     * without throwing.
     */
    private lateinit var mNetworkIndicator: Dialog
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private var mNetworkReceiver: BroadcastReceiver? = null

    /**
     * showNavViews returns early if this was never assigned. hideNavViews, hideNavViewsOnBack,
     * showNavViewsOnBack and the manifest push methods use it directly and throw if it is unset.
     */
    private lateinit var mFragNavController: FragNavController
    private val mFragmentManager: FragmentManager = supportFragmentManager
    /**
     * Toolbar title for the sub-item screen, set by categorySelected.
     */
    private var mSelectedCategoryName: String = ""
    /**
     * Toolbar title for the activity and product detail screens, set by each selection method and
     * shortened with truncate.
     */
    private var mSelectedItemName: String = ""
    /**
     * Assigned only in paymentMethodPressed. The payment branches of the nav-view methods read it
     * and throw if no method was chosen first.
     */
    private lateinit var mSelectedPaymentMethod: PayNowFragment.PaymentMethod
    /**
     * Holds the latest notes, from setNotes or the notes activity result, until updateNotesSuccess
     * attaches them to the cart.
     */
    private var mCartNotes: String? = null
    /**
     * Replaced in onCreate by the toolbar_title_max_len resource, so 25 applies only before that.
     */
    private var TOOLBAR_TITLE_MAX_LEN = 25 // Default

    // Request codes for scans
    private val CARD_SCAN_REQUEST_CODE = 25

    /**
     * Set when the order manager's views are hidden. showNavViewsOnBack reads it on returning to
     * the cart to pick forward rather than back animations, then clears it.
     */
    private var mWasOrderManager: Boolean = false

    /**
     * Lets the framework handle back first, then adds two behaviours: leaving the order-complete
     * screen resets the graph, and at the start destination a two-step exit runs. The exit flags
     * start true, so a back press at home before any other navigation exits at once. After
     * navigating away, the destination listener clears lastExit, so the first back press at the
     * start only re-arms it and the second one exits. Exiting marks the user logged out, clears
     * keep-logged-in and filters, finishes all activities and kills the process a second later.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if(lastfrag) {
            lastfrag = false
            changeStartDestination()
        } else if (findNavController(R.id.my_nav_host_fragment).currentDestination?.id == R.id.home_fragment) {
            Log.d("SourceLockedOri", "true"+findNavController(R.id.my_nav_host_fragment).currentDestination?.id)
        } else {
            Log.d("SourceLockedOri", "false"+findNavController(R.id.my_nav_host_fragment).currentDestination?.id)
        }

        // When we reach the end of the graph, finish the app.
        if (findNavController(R.id.my_nav_host_fragment).graph.startDestination == findNavController(
                R.id.my_nav_host_fragment
        ).currentDestination?.id && readyToExit) {
            if (lastExit) {
                val user = UserProfile.getUser(this)
                user.loggedIn = false
                user.setKeepLoggedIn(false)
                user.setFilters(null)
                finishAffinity()
                // The kill is delayed by one second, which gives finishAffinity time to begin
                // closing the activities before the process ends.
                Handler().postDelayed({
                    Process.killProcess(
                            Process.myPid()
                    )
                }, 1000)
            } else {
                lastExit = true
            }
        }
    }

    /**
     * Exit flags shared by onBackPressed and the destination listener. readyToExit is set on
     * arriving at home and cleared on any other change after the first. lastExit is cleared by
     * every change after the first, which forces a second back press. firsttime stops the first
     * destination event from clearing both.
     */
    var readyToExit = true
    /**
     * Set on the order management destination and cleared by every other destination change.
     */
    var isinOrder = true
    var lastExit = true
    var firsttime = true

    /**
     * Single, lazily created fragment instances. The nav-view methods identify the current FragNav
     * fragment by comparing it against these instances, and naming one in a when branch creates
     * it.
     */
    private val mCartFrag: CartFragment by lazy { CartFragment() }
    private val mManifestSelectFrag: ManifestSelectionFragment by lazy { ManifestSelectionFragment() }
    private val mBookingsFrag: BookingsFragment by lazy { BookingsFragment() }
    private val mSettingsFrag: SettingsFragment by lazy { SettingsFragment() }
    private val mCategorySelectFrag: CategorySelectionFragment by lazy { CategorySelectionFragment() }
    private val mSubItemSelectFrag: SubItemSelectionFragment by lazy { SubItemSelectionFragment() }
    private val mActivityDetailFrag: ActivityDetailFragment by lazy { ActivityDetailFragment() }
    private val mProductDetailFrag: ProductDetailFragment by lazy { ProductDetailFragment() }
    private val mOrderManagerFrag: OrderManagerFragment by lazy { OrderManagerFragment() }
    private val mPayNowFrag: PayNowFragment by lazy { PayNowFragment() }
    private val mPaymentFrag: PaymentFragment by lazy { PaymentFragment() }
    private val mOrderCompleteFrag: OrderCompleteFragment by lazy { OrderCompleteFragment() }
    private val mActivitySelectFrag: ActivitySelectionFragment by lazy { ActivitySelectionFragment() }
    private val mManifestFrag: ManifestFragment by lazy { ManifestFragment() }
    /**
     * Two separate booking-detail instances. mMBookingDetailsFrag gets the arguments when
     * showBookingDetails is called with fromManifest true, and mBBookingDetailsFrag gets them
     * otherwise. The title and load-into-cart logic check which one is current or visible.
     */
    private val mMBookingDetailsFrag: BookingDetailsFragment by lazy { BookingDetailsFragment() }
    private val mBBookingDetailsFrag: BookingDetailsFragment by lazy { BookingDetailsFragment() }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Iconify.with(FontAwesomeModule())
        setContentView(R.layout.activity_main)
        // Static fields outlive the activity, so they are reset here; otherwise a recreated
        // activity would inherit the previous selection.
        UpcomingFragmentChild.mActivityToday = null
        UpcomingFragmentChild.isToday = false
        UpcomingFragmentChild.lastSelected = 1
        // The receiver is created here and registered by registerNetworkBroadcastForNougat, which
        // does so on API 23 and above only.
        mNetworkReceiver = NetworkChangeReceiver()
        registerNetworkBroadcastForNougat()
        // Tablets follow the sensor and phones are locked to portrait; onActivityResult reapplies
        // the same rule.
        if (resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The loader dialog must exist before showloader can display it; the call right after
        // makes sure it starts hidden.
        mNetworkIndicator = DialogUtils.getNetworkIndicator(this)
        showloader(false)
        mAfterLogin = intent.getBooleanExtra("afterLogin", false)
        TOOLBAR_TITLE_MAX_LEN = resources.getInteger(R.integer.toolbar_title_max_len)

        // Initialize Network Manager
        val networkManager = NetworkManager.getInstance()
        // Registers this activity as a delegate of the shared NetworkManager; onDestroy removes it
        // again.
        networkManager.registerDelegate(this)

        // Initialize scanner
        initScannerSDK()

        // The three startup requests run only when session info already exists; without it nothing
        // is fetched here.
        if (networkManager.getSessionInfo()!= null) {
            networkManager.getSystemInfo()
            networkManager.getAllCartSessions()
            networkManager.getAllowedPaymentTransactions()
        }

        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        // Binds the bottom navigation items to the destinations of the nav host graph.
        navView.setupWithNavController(Navigation.findNavController(this, R.id.my_nav_host_fragment))

        // Runs on every destination change. Apart from the first event, it clears both exit flags,
        // then sets exit readiness, bottom-nav visibility and tablet side-container visibility for
        // each destination. Any destination not listed hides both the bottom nav and the
        // container.
        findNavController(R.id.my_nav_host_fragment).addOnDestinationChangedListener { _, nd: NavDestination, _ ->
            if(firsttime) {
                firsttime = false
            }
            else {
                readyToExit = false
                lastExit = false
            }
            isinOrder = false
            when (nd.id) {
                R.id.activityDetailFragment -> {
                    drawerShow(true)
                    hideBottomNav()
                }
                R.id.home_fragment -> {
                    readyToExit = true
                    showBottomNav()
                    drawerShow(true)
                }
                R.id.navigation_bookings -> {
                    showBottomNav()
                    drawerShow(false)
                }
                R.id.navigation_menifest -> {
                    showBottomNav()
                    drawerShow(false)
                }
                R.id.navigation_scan -> {
                    showBottomNav()
                    drawerShow(false)
                }
                R.id.navigation_settings -> {
                    drawerShow(false)
                    if(resources.getBoolean(R.bool.isTablet)) {
                        hideBottomNav()
                    } else {
                        showBottomNav()
                    }
                }
                R.id.notesFragmnet -> {
                    drawerShow(false)
                    hideBottomNav()
                }
                R.id.orderCompleteFragment -> {
                    drawerShow(false)
                    hideBottomNav()
                    // Arms the graph reset that onBackPressed performs when the user leaves this
                    // screen.
                    lastfrag = true
                }
                R.id.ordermanagement -> {
                    isinOrder = true
                    // Tablets keep the bottom navigation on the order manager screen and phones
                    // hide it; the settings branch above does the opposite.
                    if(resources.getBoolean(R.bool.isTablet)) {
                        showBottomNav()
                    } else {
                        hideBottomNav()
                    }
                    drawerShow(true)
                }
                R.id.packageDetailFragment -> {
                    drawerShow(true)
                    hideBottomNav()
                }
                R.id.payNowFragment -> {
                    hideBottomNav()
                    drawerShow(false)
                }
                R.id.paymentFragment -> {
                    drawerShow(false)
                    hideBottomNav()
                }
                R.id.productDetailFragment -> {
                    drawerShow(true)
                    hideBottomNav()
                }
                R.id.zReportFragent -> {
                    drawerShow(false)
                    hideBottomNav()
                }
                else -> {
                    drawerShow(false)
                    hideBottomNav()
                }
            }
        }

        FragNavTransactionOptions.newBuilder()
        // In tablet UI, a cart fragment is placed in the side container at startup.
        checkIfTablet()
        // Make sure we have all the permissions we need from user
        checkRequiredPermissions()
    }

    /**
     * Shows or hides the side container that receives the cart, orders or notes in tablet UI; on
     * phones the flag is ignored.
     */
    private fun drawerShow(b: Boolean) {
        if(Constant.isTabletUi) {
            findViewById<View>(R.id.container)?.apply {
                visibility = when (b) {
                    true -> {
                        View.VISIBLE
                    }
                    else -> {
                        View.GONE
                    }
                }
            }
        }
    }

    /**
     * Both branches post to the UI thread, so any thread can call this. Showing is skipped if the
     * dialog is not yet created or is already visible, and any exception while showing is
     * swallowed. Hiding dismisses a visible dialog and then hides it.
     */
    fun showloader(b: Boolean) {
        if(b) {
            this@MainActivity.runOnUiThread { try{this@MainActivity.let {
                if(::mNetworkIndicator.isInitialized
                        && !mNetworkIndicator.isShowing) {
                    val msg = resources.getString(R.string.fetching_categories)
                    DialogUtils.setDialogMsgAndShow(mNetworkIndicator, msg)
                    mNetworkIndicator.show()
                }
            }
            }catch (e: Exception){}
            }
        } else {
            this@MainActivity.runOnUiThread {
                if(::mNetworkIndicator.isInitialized) {
                    if (mNetworkIndicator.isShowing) mNetworkIndicator.dismiss()
                    mNetworkIndicator.hide()
                }
            }
        }
    }

    /**
     * Posted to the UI thread so callers on any thread can use it; hideBottomNav below does the
     * same.
     */
    private fun showBottomNav () {
        runOnUiThread {
            val navView: BottomNavigationView = findViewById(R.id.nav_view)
            navView.visibility = (View.VISIBLE)
        }
    }

    private fun hideBottomNav () {
        runOnUiThread {
            val navView: BottomNavigationView = findViewById(R.id.nav_view)
            navView.visibility = (View.GONE)
        }
    }

    /**
     * Undoes onCreate's registrations: the NetworkManager delegate and the connectivity receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        val networkManager = NetworkManager.getInstance()
        networkManager.unregisterDelegate(this)
        unregisterNetworkChanges()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Uses a fresh CartFragment, not mCartFrag, so the container's cart and the lazily held one
     * are different instances, and refresh calls on mCartFrag act on the held one.
     */
    private fun checkIfTablet() {
        if(Constant.isTabletUi) {
            val fragment = CartFragment()
            mFragmentManager.beginTransaction().replace(sdk.pendo.io.R.id.container, fragment)
                .commit()
        }
    }

    /**
     * Called before a FragNav push to animate the outgoing screen's toolbar title and buttons out
     * with forward animations. The order manager uses the back variant and records
     * mWasOrderManager. mFragNavController must be initialized first.
     */
    private fun hideNavViews() {
        val currentFrag = mFragNavController.getCurrentFrag()
        when (currentFrag) {
            // Cart
            mCartFrag -> {
                mFab.hide()
                setVisibilityGone(mTCartTitle)
                setVisibilityGone(mTCartOrdersBtn)
            }
            mOrderManagerFrag -> {
                setVisibilityGoneBack(mTCartTitle)
                setVisibilityGoneBack(mTCartNewOrderBtn)
                mWasOrderManager = true
            }
            // Screens that show only the cart title hide just that title.
            mCategorySelectFrag, mSubItemSelectFrag, mActivityDetailFrag, mProductDetailFrag, mPayNowFrag, mOrderCompleteFrag -> setVisibilityGone(mTCartTitle)
            mPaymentFrag -> {
                setVisibilityGone(mTCartTitle)
                // The scan button is shown only for credit card payments, so it is hidden only in
                // that case.
                if (mSelectedPaymentMethod == PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD) {
                    setVisibilityGone(mTCartScanBtn)
                }
            }
            // Manifest
            mManifestSelectFrag, mActivitySelectFrag -> setVisibilityGone(mTManifestTitle)
            mManifestFrag -> {
                setVisibilityGone(mTManifestTitle)
                setVisibilityGone(mTManifestScanBtn)
            }
            mMBookingDetailsFrag -> {
                setVisibilityGone(mTManifestTitle)
                setVisibilityGone(mTManifestLoadCartBtn)
            }
            mBBookingDetailsFrag -> {
                setVisibilityGone(mTBookingsTitle)
                setVisibilityGone(mTBookingsLoadCartBtn)
            }
            mBookingsFrag -> {
                setVisibilityGone(mTBookingsTitle)
                setVisibilityGone(mTBookingsScanBtn)
            }
        }
    }

    /**
     * Called after a FragNav push to set the new screen's title and reveal its buttons with
     * forward animations.
     */
    private fun showNavViews() {
        if (!::mFragNavController.isInitialized) {
            return
        }
        val currentFrag = mFragNavController.getCurrentFrag()
        when (currentFrag) {
            // Cart
            mCartFrag -> {
                mFab.show()
                setVisibilityVisible(mTCartTitle)
                setVisibilityVisible(mTCartOrdersBtn)
            }
            mOrderManagerFrag -> {
                mTCartTitle.setText(R.string.orders)
                setVisibilityVisibleBack(mTCartTitle)
                setVisibilityVisibleBack(mTCartNewOrderBtn)
            }
            mCategorySelectFrag -> {
                mTCartTitle.text = resources.getString(R.string.categories)
                setVisibilityVisible(mTCartTitle)
            }
            mSubItemSelectFrag -> {
                mTCartTitle.text = mSelectedCategoryName
                setVisibilityVisible(mTCartTitle)
            }
            mActivityDetailFrag, mProductDetailFrag -> {
                // With the default limit of 25, a 30-character name becomes its first 22
                // characters plus "...", 25 characters in all.
                mTCartTitle.text = mSelectedItemName.truncate(TOOLBAR_TITLE_MAX_LEN)
                setVisibilityVisible(mTCartTitle)
            }
            mPayNowFrag -> {
                mTCartTitle.text = resources.getString(R.string.pay_now)
                setVisibilityVisible(mTCartTitle)
            }
            mPaymentFrag -> {
                val paymentMethodName = when (mSelectedPaymentMethod) {
                    // Pay later has no payment-screen title, so the method returns here and leaves
                    // the title and buttons as they are.
                    PayNowFragment.PaymentMethod.PAYMENT_PAY_LATER -> return
                    // Titles come from the inventory cache's name for each method code. The two
                    // refund variants reuse the cash and credit card codes and append " Refund".
                    PayNowFragment.PaymentMethod.PAYMENT_CASH -> ZauiInventoryCache.getInstance().getPaymentMethodName("2002")
                    PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD -> ZauiInventoryCache.getInstance().getPaymentMethodName("2000")
                    PayNowFragment.PaymentMethod.PAYMENT_VOUCHER -> ZauiInventoryCache.getInstance().getPaymentMethodName("2004")
                    PayNowFragment.PaymentMethod.PAYMENT_DISCOUNT -> ZauiInventoryCache.getInstance().getPaymentMethodName("2007")
                    PayNowFragment.PaymentMethod.PAYMENT_CHEQUE -> ZauiInventoryCache.getInstance().getPaymentMethodName("2006")
                    PayNowFragment.PaymentMethod.PAYMENT_TRAVELLER_CHEQUE -> ZauiInventoryCache.getInstance().getPaymentMethodName("2005")
                    PayNowFragment.PaymentMethod.PAYMENT_DEBIT -> ZauiInventoryCache.getInstance().getPaymentMethodName("2018")
                    PayNowFragment.PaymentMethod.PAYMENT_PROMO_CODE -> ZauiInventoryCache.getInstance().getPaymentMethodName("2037")
                    PayNowFragment.PaymentMethod.PAYMENT_GIFT_CARD -> ZauiInventoryCache.getInstance().getPaymentMethodName("2035")
                    PayNowFragment.PaymentMethod.PAYMENT_GIFT_CERTIFICATE -> ZauiInventoryCache.getInstance().getPaymentMethodName("2001")
                    PayNowFragment.PaymentMethod.PAYMENT_CASH_CREDIT -> ZauiInventoryCache.getInstance().getPaymentMethodName("2002") + " Refund"
                    PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD_CREDIT -> ZauiInventoryCache.getInstance().getPaymentMethodName("2000") + " Refund"
                }
                mTCartTitle.text = paymentMethodName
                setVisibilityVisible(mTCartTitle)
                if (mSelectedPaymentMethod == PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD) {
                    setVisibilityVisible(mTCartScanBtn)
                }
            }
            mOrderCompleteFrag -> {
                mTCartTitle.text = getString(R.string.success)
                setVisibilityVisible(mTCartTitle)
            }
            // Manifest
            mManifestSelectFrag -> {
                mTManifestTitle.text = getString(R.string.select_manifest)
                setVisibilityVisible(mTManifestTitle)
            }
            mActivitySelectFrag -> {
                mTManifestTitle.text = getString(R.string.select_category)
                setVisibilityVisible(mTManifestTitle)
            }
            mManifestFrag -> {
                mTManifestTitle.text = getString(R.string.manifest)
                setVisibilityVisible(mTManifestTitle)
                setVisibilityVisible(mTManifestScanBtn)
            }
            mMBookingDetailsFrag -> {
                // toString turns a missing argument into the text "null", which is not empty, so
                // the guest itinerary title appears only when bookingId is an empty string.
                val bookingNumber = mMBookingDetailsFrag.arguments?.getString("bookingId").toString()
                if (bookingNumber != "") {
                    mTManifestTitle.text = resources.getString(R.string.booking_number, bookingNumber)
                } else {
                    mTManifestTitle.text = getString(R.string.guest_itinerary)

                }
                setVisibilityVisible(mTManifestTitle)
                setVisibilityVisible(mTManifestLoadCartBtn)
            }
            mBBookingDetailsFrag -> {
                val bookingNumber = mBBookingDetailsFrag.arguments?.getString("bookingId").toString()
                if (bookingNumber != "") {
                    mTBookingsTitle.text = resources.getString(R.string.booking_number, bookingNumber)
                } else {
                    mTBookingsTitle.text = getString(R.string.guest_itinerary)

                }
                setVisibilityVisible(mTBookingsTitle)
                setVisibilityVisible(mTBookingsLoadCartBtn)
            }
            mBookingsFrag -> {
                // The bookings title depends on whether that fragment's search is active.
                toggleBookingsTitle(mBookingsFrag.mIsSearchActive)
                setVisibilityVisible(mTBookingsTitle)
                setVisibilityVisible(mTBookingsScanBtn)
            }
        }
    }

    /**
     * Called before a pop to animate the current screen out with back animations. For the manifest
     * and booking-detail screens it also calls their reset methods, because the same fragment
     * instances are reused for the next push.
     */
    private fun hideNavViewsOnBack() {
        val currentFrag = mFragNavController.getCurrentFrag()
        when (currentFrag) {
            // Cart
            mCartFrag -> {
                mFab.hide()
                setVisibilityGoneBack(mTCartTitle)
                setVisibilityGoneBack(mTCartOrdersBtn)
            }
            mOrderManagerFrag -> {
                // Mirrors hideNavViews: here the order manager uses the forward variant and sets
                // mWasOrderManager for the cart's return animation.
                setVisibilityGone(mTCartTitle)
                setVisibilityGone(mTCartNewOrderBtn)
                mWasOrderManager = true
            }
            mCategorySelectFrag, mSubItemSelectFrag, mActivityDetailFrag, mProductDetailFrag, mPayNowFrag, mOrderCompleteFrag -> setVisibilityGoneBack(mTCartTitle)
            mPaymentFrag -> {
                setVisibilityGoneBack(mTCartTitle)
                if (mSelectedPaymentMethod == PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD) {
                    setVisibilityGoneBack(mTCartScanBtn)
                }
            }
            // Manifest
            mManifestSelectFrag, mActivitySelectFrag -> setVisibilityGoneBack(mTManifestTitle)
            mManifestFrag -> {
                mManifestFrag.resetManifests()
                setVisibilityGoneBack(mTManifestTitle)
                setVisibilityGoneBack(mTManifestScanBtn)
            }
            mMBookingDetailsFrag -> {
                mMBookingDetailsFrag.resetCurrentBooking()
                setVisibilityGoneBack(mTManifestTitle)
                setVisibilityGoneBack(mTManifestLoadCartBtn)
            }

            mBBookingDetailsFrag -> {
                mBBookingDetailsFrag.resetCurrentBooking()
                setVisibilityGoneBack(mTBookingsTitle)
                setVisibilityGoneBack(mTBookingsLoadCartBtn)
            }
            mBookingsFrag -> {
                setVisibilityGoneBack(mTBookingsTitle)
                setVisibilityGoneBack(mTBookingsScanBtn)
            }
        }
    }

    /**
     * Called after a pop to restore the now-current screen's title and buttons with back
     * animations.
     */
    private fun showNavViewsOnBack() {
        val currentFrag = mFragNavController.getCurrentFrag()
        when (currentFrag) {
            // Cart
            mCartFrag -> {
                // Refreshes the cart title from the booking number before showing it.
                toggleCartTitle()
                mFab.show()
                // Returning from the order manager uses forward animations instead, then clears
                // the flag so later pops use the back ones.
                if (mWasOrderManager) {
                    setVisibilityVisible(mTCartTitle)
                    setVisibilityVisible(mTCartOrdersBtn)
                    mWasOrderManager = false
                } else {
                    setVisibilityVisibleBack(mTCartTitle)
                    setVisibilityVisibleBack(mTCartOrdersBtn)
                }
            }
            mOrderManagerFrag -> {
                mTCartTitle.setText(R.string.orders)
                setVisibilityVisible(mTCartTitle)
                setVisibilityVisible(mTCartNewOrderBtn)
            }
            mCategorySelectFrag -> {
                mTCartTitle.text = resources.getString(R.string.categories)
                setVisibilityVisibleBack(mTCartTitle)
            }
            mSubItemSelectFrag -> {
                mTCartTitle.text = mSelectedCategoryName
                setVisibilityVisibleBack(mTCartTitle)
            }
            mActivityDetailFrag, mProductDetailFrag -> {
                mTCartTitle.text = mSelectedItemName.truncate(TOOLBAR_TITLE_MAX_LEN)
                setVisibilityVisibleBack(mTCartTitle)
            }
            mPayNowFrag -> {
                mTCartTitle.text = resources.getString(R.string.pay_now)
                setVisibilityVisibleBack(mTCartTitle)
            }
            mPaymentFrag -> {
                val paymentMethodName = when (mSelectedPaymentMethod) {
                    PayNowFragment.PaymentMethod.PAYMENT_PAY_LATER -> return
                    PayNowFragment.PaymentMethod.PAYMENT_CASH -> ZauiInventoryCache.getInstance().getPaymentMethodName("2002")
                    PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD -> ZauiInventoryCache.getInstance().getPaymentMethodName("2000")
                    PayNowFragment.PaymentMethod.PAYMENT_VOUCHER -> ZauiInventoryCache.getInstance().getPaymentMethodName("2004")
                    PayNowFragment.PaymentMethod.PAYMENT_DISCOUNT -> ZauiInventoryCache.getInstance().getPaymentMethodName("2007")
                    PayNowFragment.PaymentMethod.PAYMENT_CHEQUE -> ZauiInventoryCache.getInstance().getPaymentMethodName("2006")
                    PayNowFragment.PaymentMethod.PAYMENT_TRAVELLER_CHEQUE -> ZauiInventoryCache.getInstance().getPaymentMethodName("2005")
                    PayNowFragment.PaymentMethod.PAYMENT_DEBIT -> ZauiInventoryCache.getInstance().getPaymentMethodName("2018")
                    PayNowFragment.PaymentMethod.PAYMENT_PROMO_CODE -> ZauiInventoryCache.getInstance().getPaymentMethodName("2037")
                    PayNowFragment.PaymentMethod.PAYMENT_GIFT_CARD -> ZauiInventoryCache.getInstance().getPaymentMethodName("2035")
                    PayNowFragment.PaymentMethod.PAYMENT_GIFT_CERTIFICATE -> ZauiInventoryCache.getInstance().getPaymentMethodName("2001")
                    PayNowFragment.PaymentMethod.PAYMENT_CASH_CREDIT -> ZauiInventoryCache.getInstance().getPaymentMethodName("2002") + " Refund"
                    PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD_CREDIT -> ZauiInventoryCache.getInstance().getPaymentMethodName("2000") + " Refund"
                }
                mTCartTitle.text = paymentMethodName
                setVisibilityVisibleBack(mTCartTitle)
                if (mSelectedPaymentMethod == PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD) {
                    setVisibilityVisibleBack(mTCartScanBtn)
                }
            }
            mOrderCompleteFrag -> {
                mTCartTitle.text = getString(R.string.success)
                setVisibilityVisibleBack(mTCartTitle)
            }
            // Manifest
            mManifestSelectFrag -> {
                mTManifestTitle.text = getString(R.string.select_manifest)
                setVisibilityVisibleBack(mTManifestTitle)
            }
            mActivitySelectFrag -> {
                mTManifestTitle.text = getString(R.string.select_category)
                setVisibilityVisibleBack(mTManifestTitle)
            }
            mManifestFrag -> {
                mTManifestTitle.text = getString(R.string.manifest)
                setVisibilityVisibleBack(mTManifestTitle)
                setVisibilityVisibleBack(mTManifestScanBtn)
            }
            mMBookingDetailsFrag -> {
                val bookingNumber = mMBookingDetailsFrag.arguments?.getString("bookingId").toString()
                if (bookingNumber != "") {
                    mTManifestTitle.text = resources.getString(R.string.booking_number, bookingNumber)
                } else {
                    mTManifestTitle.text =getString(R.string.guest_itinerary)
                }
                setVisibilityVisibleBack(mTManifestTitle)
                setVisibilityVisibleBack(mTManifestLoadCartBtn)
            }
            mBBookingDetailsFrag -> {
                val bookingNumber = mBBookingDetailsFrag.arguments?.getString("bookingId").toString()
                if (bookingNumber != "") {
                    mTBookingsTitle.text = resources.getString(R.string.booking_number, bookingNumber)

                } else {
                    mTBookingsTitle.text =getString(R.string.guest_itinerary)
                }
                setVisibilityVisibleBack(mTBookingsTitle)
                setVisibilityVisibleBack(mTBookingsLoadCartBtn)
            }
            mBookingsFrag -> {
                toggleBookingsTitle(mBookingsFrag.mIsSearchActive)
                setVisibilityVisibleBack(mTBookingsTitle)
                setVisibilityVisibleBack(mTBookingsScanBtn)
            }
        }
    }

    /**
     * Ordinals 0 to 3 index the FragNav root tabs; COUNT equals the number of tabs and has no root
     * fragment.
     */
    private enum class TabType {
        CART,
        MANIFEST,
        BOOKINGS,
        SETTINGS,
        COUNT
    }

    /**
     * Maps a tab index to its root fragment instance; COUNT (4) or any other index throws
     * IllegalStateException.
     */
    override fun getRootFragment(index: Int): Fragment {
        when (index) {
            TabType.CART.ordinal -> return mCartFrag
            TabType.MANIFEST.ordinal -> return mManifestSelectFrag
            TabType.BOOKINGS.ordinal -> return mBookingsFrag
            TabType.SETTINGS.ordinal -> return mSettingsFrag
        }
        throw IllegalStateException("Need to send an index that we know")
    }

    /**
     * FragNav callback: a push reveals the new screen with forward animations and a pop with back
     * animations. Other transaction types change no views here.
     */
    override fun onFragmentTransaction(fragment: Fragment?, transactionType: FragNavController.TransactionType?) {
        when (transactionType) {
            FragNavController.TransactionType.PUSH -> {
                showNavViews()
            }
            FragNavController.TransactionType.POP ->
                showNavViewsOnBack()
            else -> {
            }
        }
    }

    /**
     * Tab switches are only logged; they do not update toolbar views.
     */
    override fun onTabTransaction(fragment: Fragment?, index: Int) {
        LogUtils.debug("fragment, index", fragment.toString() + ", " + index)
    }

    /**
     * The phone route to order management; cartOrdersPressed uses it when not in tablet UI.
     */
    fun showOrdersFrag() {
        findNavController(R.id.my_nav_host_fragment).navigate(R.id.ordermanagement)
    }

    /**
     * Zeroes the amounts the order complete screen keeps in static fields, so the next order
     * starts from "0.00" rather than the previous figures.
     */
    override fun newOrderPressed() {
        OrderCompleteFragment.remainingOnComplete = "0.00"
        OrderCompleteFragment.totalAmount = "0.00"
        OrderCompleteFragment.transAmount = "0.00"
        OrderCompleteFragment.chargedamount = "0.00"
        createNewOrder()
    }

    /**
     * The order manager is told first if it is visible. Then the network manager opens a new cart
     * session, and the graph is reset so home becomes the start of a fresh back stack.
     */
    private fun createNewOrder() {
        if(mOrderManagerFrag.isVisible) {
            mOrderManagerFrag.newOrderPressed()
        }
        // Tell networkmanager to create a new cart session
        val networkManager = NetworkManager.getInstance()
        networkManager.createNewCartSession()
        changeStartDestination()
    }



    /**
     * Replaces the side container with a new cart fragment each time.
     */
    fun showCartInContainer() {
        val fragment = CartFragment()
        mFragmentManager.beginTransaction().replace(sdk.pendo.io.R.id.container, fragment)
                .commit()
    }

    /**
     * Takes the booking id from whichever booking-detail instance is visible. If both are visible,
     * the bookings-side one wins because it is checked last; if neither is, an empty id is sent.
     * Only the bookings-side fragment is notified through loadBookingPressed.
     */
    private fun loadBookingIntoCart() {
        var bookingNumber = ""
        if(mMBookingDetailsFrag.isVisible) {
            bookingNumber = mMBookingDetailsFrag.arguments?.getString("bookingId").toString()
        }
        if(mBBookingDetailsFrag.isVisible) {
            bookingNumber = mBBookingDetailsFrag.arguments?.getString("bookingId").toString()
            mBBookingDetailsFrag.loadBookingPressed()
        }
        NetworkManager.getInstance().loadBookingInCart(bookingNumber)
    }

    /**
     * Starts the card scanner with expiry and CVV required; the result arrives in onActivityResult
     * under CARD_SCAN_REQUEST_CODE.
     */
    fun scanCardPressed() {
        val scanIntent = Intent(this, CardIOActivity::class.java)
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true)
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true)

        startActivityForResult(scanIntent, CARD_SCAN_REQUEST_CODE)
    }

    /**
     * Reapplies the same orientation rule as onCreate. A card scan shows a toast at once and hands
     * the details to the payment fragment one second later. A notes result replaces mCartNotes,
     * which becomes null when no data came back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onActivityResult(requestCode, resultCode, data)
        // The scan activity returned
        if (requestCode == CARD_SCAN_REQUEST_CODE) {
            val message: String
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                // Read in the scanned card info
                message = getString(R.string.cc_scan_success)
                val scanResult = data.getParcelableExtra<CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT)
                val name = scanResult?.cardholderName
                val number = scanResult?.formattedCardNumber
                // Null expiry or CVV fields become the text "null" through toString, while the
                // name and number stay null.
                val month = scanResult?.expiryMonth.toString()
                val year = scanResult?.expiryYear.toString()
                val cvv = scanResult?.cvv.toString()
                // Hand the card details to the payment screen after a short delay
                Handler().postDelayed({
                    try {
                        // If the handover throws, the failure toast follows the success toast
                        // already shown.
                        mPaymentFrag.cardScanSuccess(name, number,  year, month, cvv)
                    } catch (e: Exception) {
                        Toast.makeText(this, getString(R.string.cc_scan_failure), Toast.LENGTH_SHORT).show()
                    }
                }, 1000)

            } else {
                // Scan didn't complete or was cancelled
                message = getString(R.string.cc_scan_failure)
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        } else if (requestCode == resources.getInteger(R.integer.notesRequestCode)) {
            // The notes activity finished
            mCartNotes = data?.getStringExtra("notes")
        }
    }

    /**
     * Stores the notes for updateNotesSuccess to attach to the cart.
     */
    fun setNotes(notes: String) {
        mCartNotes = notes
    }

    override fun networkError(errorCode: String?, errorMessage: String?) {
        runOnUiThread {
        }
    }

    /**
     * Runs after a notes update is reported. The notes are attached to the current cart only if it
     * holds at least one product or activity, and a toast reports which case occurred. The toasts
     * are posted to the UI thread, so this callback need not arrive on it.
     */
    override fun updateNotesSuccess() {
        // Only keep the notes when the cart has items in it
        val currentCart = ZauiCartCache.getInstance().currentCartIdCache
        if ((currentCart.getProductArray() != null && currentCart.getProductArray().isNotEmpty()) || (currentCart.getActivityArray() != null && currentCart.getActivityArray().isNotEmpty())) {
            var notes = ZauiCartNotes()
            notes.setNotes(mCartNotes)
            currentCart.cartNotes = notes
            runOnUiThread { Toast.makeText(this@MainActivity, getString(R.string.notes_saved), Toast.LENGTH_SHORT).show() }
        } else {
            runOnUiThread { Toast.makeText(this@MainActivity, getString(R.string.notes_not_saved), Toast.LENGTH_LONG).show() }
        }
    }

    /**
     * Keeps the category name for the sub-item toolbar title and passes the id and the activity
     * flag to the sub-item destination.
     */
    override fun categorySelected(categoryId: String, categoryName: String, isActivity: Boolean) {
        mSelectedCategoryName = categoryName
        val args = Bundle()
        args.putString("categoryId", categoryId)
        args.putBoolean("isActivity", isActivity)
        findNavController(R.id.my_nav_host_fragment).navigate(R.id.subItemSelectionFragment, args)


    }

    /**
     * The same bundle is set on mActivityDetailFrag and passed to navigate, so both the held
     * instance and the destination carry the id.
     */
    override fun activitySelected(itemId: String, itemName: String) {
        mSelectedItemName = itemName
        val args = Bundle()
        args.putString("itemId", itemId)
        mActivityDetailFrag.arguments =args
        findNavController(R.id.my_nav_host_fragment).navigate(R.id.activityDetailFragment, args)
    }

    /**
     * Packages store their arguments on the product detail fragment but navigate to the package
     * detail destination.
     */
    override fun packageSelected(itemId: String, itemName: String) {
        mSelectedItemName = itemName
        val args = Bundle()
        args.putString("itemId", itemId)
        mProductDetailFrag.arguments =args
        findNavController(R.id.my_nav_host_fragment).navigate(R.id.packageDetailFragment, args)
    }

    override fun productSelected(itemId: String, itemName: String) {
        mSelectedItemName = itemName
        val args = Bundle()
        args.putString("itemId", itemId)
        mProductDetailFrag.arguments =args
        findNavController(R.id.my_nav_host_fragment).navigate(R.id.productDetailFragment, args)
    }


    override fun activityAddedToCart() {
        mCartFrag.refreshCart()
    }

    fun refreshCart() {
        mCartFrag.refreshCart()
    }

    /**
     * Lets fragments hide or show the floating action button.
     */
    override fun toggleFab(setHidden: Boolean) {
        if (setHidden) {
            mFab.hide()
        } else {
            mFab.show()
        }
    }

    override fun payNowPressed() {
        findNavController(R.id.my_nav_host_fragment).navigate(R.id.payNowFragment)
    }

    /**
     * Phones navigate to order management. In tablet UI, a new order manager fragment replaces the
     * side container instead. The early return just passes along showOrdersFrag's Unit result.
     */
    override fun cartOrdersPressed() {
        if (!Constant.isTabletUi) return showOrdersFrag()
        val fragment = OrderManagerFragment()
        mFragmentManager.beginTransaction().replace(sdk.pendo.io.R.id.container, fragment)
                .commit()
    }

    /**
     * Notes open in the side container regardless of device type.
     */
    override fun cartNotesPressed() {
        val fragment = CartNotesFragment()
        mFragmentManager.beginTransaction().replace(sdk.pendo.io.R.id.container, fragment)
                .commit()
    }

    /**
     * index must be valid for the current cart's product or activity array, or get throws. The
     * chosen entry is passed on so the detail screen receives the cart item itself.
     */
    override fun cartItemPressed(index: Int, isProduct: Boolean) {
        val cartIdCache = ZauiCartCache.getInstance().currentCartIdCache
        if (isProduct) {
            val product = cartIdCache.getProductArray().get(index)
            val id = product.getProductId()
            val name = product.getProductName()
            productSelectedFromCart(id, name, product)
        } else {
            val activity = cartIdCache.getActivityArray().get(index)
            val id = activity.getActivityId()
            val name = activity.getActivityName()
            activitySelectedFromCart(id, name, activity)
        }
    }

    /**
     * Same as activitySelected, but it also adds the cart entry under cartActivity;
     * productSelectedFromCart below does the same under cartProduct.
     */
    private fun activitySelectedFromCart(itemId: String, itemName: String, cartActivity: ZauiCartActivity) {
        mSelectedItemName = itemName
        val args = Bundle()
        args.putString("itemId", itemId)
        args.putParcelable("cartActivity", cartActivity)
        mActivityDetailFrag.arguments =args
        findNavController(R.id.my_nav_host_fragment).navigate(R.id.activityDetailFragment, args)
    }

    private fun productSelectedFromCart(itemId: String, itemName: String, cartProduct: ZauiCartProduct) {
        mSelectedItemName = itemName
        val args = Bundle()
        args.putString("itemId", itemId)
        args.putParcelable("cartProduct", cartProduct)
        mProductDetailFrag.arguments =args
        findNavController(R.id.my_nav_host_fragment).navigate(R.id.productDetailFragment, args)
    }

    /**
     * This must run before the payment screen's nav views, which read mSelectedPaymentMethod. The
     * method also goes to the destination as a serializable argument.
     */
    override fun paymentMethodPressed(paymentMethod: PayNowFragment.PaymentMethod) {
        mSelectedPaymentMethod = paymentMethod
        val args = Bundle()
        args.putSerializable("paymentMethod", paymentMethod)
        mPaymentFrag.arguments =args
        findNavController(R.id.my_nav_host_fragment).navigate(R.id.paymentFragment, args)
    }

    /**
     * Pay later takes no money, so the amount tendered and the change are both formatted from zero
     * in local currency. The success cart is shared through Constant and the order complete
     * fragment before navigating.
     */
    override fun payLaterSuccess(successCart: ZauiCartIdCache) {
        mCartFrag.refreshCart()
        Constant.mSuccessCartData = successCart
        mOrderCompleteFrag.mSuccessCart = successCart
        // Special case for pay later
        mOrderCompleteFrag.mAmountTenderedString = successCart.formatAsLocalCurrencyWithAmount("0")
        mOrderCompleteFrag.mChangeDueString = successCart.formatAsLocalCurrencyWithAmount("0")
        findNavController(R.id.my_nav_host_fragment).navigate(R.id.orderCompleteFragment)
        showNavViews()
    }

    /**
     * Completes the order only when the remaining balance is exactly 0 and a transaction result
     * exists. A partial payment, for example with 0.01 left, instead triggers onBackPressed.
     */
    override fun cartPaymentSuccess(successCart: ZauiCartIdCache) {
        mCartFrag.refreshCart()
        if (successCart.getRemainingBalanceAsFloat() == 0f && successCart.getTransactionResult() != null) {
            Constant.mSuccessCartData = successCart
            mOrderCompleteFrag.mSuccessCart = successCart
            // Update amount tendered and change based on amount chosen
            val method = successCart.getTransactionResult().getTransactionMethod()

            when (method.toInt()) {
                2000 -> {
                    // Codes 2000, 2005 and 2018 (credit card, traveller cheque and debit in the
                    // showNavViews mapping) format the transaction amount in the cart's selected
                    // currency, with the last flag true when that currency is not local; the
                    // change is zero.
                    mOrderCompleteFrag.mAmountTenderedString = successCart.formatAsCurrency(successCart.getSelectedCurrency(), successCart.getTransactionResult().getTransactionAmount(), false, !successCart.getSelectedCurrency().getIsLocalCurrency())
                    mOrderCompleteFrag.mChangeDueString = successCart.formatAsLocalCurrencyWithAmount("0")
                }
                2002 -> {
                    // For code 2002, the code showNavViews uses for cash, the amount tendered and
                    // the change are copied from the text the payment fragment shows; a missing
                    // view yields the text "null".
                    mOrderCompleteFrag.mAmountTenderedString = mPaymentFrag.amountChargedView?.paymentChargedAmount?.text.toString()
                    mOrderCompleteFrag.mChangeDueString = mPaymentFrag.changeDueView?.changeDueAmount?.text.toString()
                }
                2005, 2018 -> {
                    mOrderCompleteFrag.mAmountTenderedString = successCart.formatAsCurrency(successCart.getSelectedCurrency(), successCart.getTransactionResult().getTransactionAmount(), false, !successCart.getSelectedCurrency().getIsLocalCurrency())
                    mOrderCompleteFrag.mChangeDueString = successCart.formatAsLocalCurrencyWithAmount("0")
                }
                else -> {
                    // All other codes format the amount in local currency with zero change.
                    mOrderCompleteFrag.mAmountTenderedString = successCart.formatAsLocalCurrencyWithAmount(successCart.getTransactionResult().getTransactionAmount())
                    mOrderCompleteFrag.mChangeDueString = successCart.formatAsLocalCurrencyWithAmount("0")
                }
            }
            findNavController(R.id.my_nav_host_fragment).navigate(R.id.orderCompleteFragment)
        } else {
            onBackPressed()
        }
    }

    override fun onSurchargeCancelled() {
        onBackPressed()
    }

    /**
     * Hides the manifest selection views before the push; the activity selection screen's views
     * then animate in through onFragmentTransaction.
     */
    override fun manifestSelected(categoryId: String?) {
        hideNavViews()
        val args = Bundle()
        args.putString("categoryId", categoryId)
        mActivitySelectFrag.arguments =args
        mFragNavController.pushFragment(mActivitySelectFrag)
    }

    /**
     * The isEntireDay flag tells the manifest fragment to cover the whole day, while
     * activitySelected(activityId) sends false together with one activity id.
     */
    override fun displayEntireDayManifest() {
        // Send an argument that we want entire day
        val args = Bundle()
        args.putBoolean("isEntireDay", true)
        mManifestFrag.arguments =args
        mFragNavController.pushFragment(mManifestFrag)
    }

    /**
     * Manifest-flow overload of activitySelected; it pushes with FragNav instead of navigating
     * through the nav host.
     */
    override fun activitySelected(activityId: String) {
        hideNavViews()
        val args = Bundle()
        args.putBoolean("isEntireDay", false)
        args.putString("activityId", activityId)
        mManifestFrag.arguments =args
        mFragNavController.pushFragment(mManifestFrag)
    }

    /**
     * Both cases navigate to the same destination. fromManifest only decides which held instance
     * receives the arguments, and the title and load-into-cart logic later read them from that
     * instance.
     */
    override fun showBookingDetails(bookingId: String, fromManifest: Boolean) {
        val args = Bundle()
        args.putString("bookingId", bookingId)

        if (fromManifest) {
            mMBookingDetailsFrag.arguments =args
            findNavController(R.id.my_nav_host_fragment).navigate(R.id.bookingDetailsFragment, args)
        } else {
            mBBookingDetailsFrag.arguments =args
            findNavController(R.id.my_nav_host_fragment).navigate(R.id.bookingDetailsFragment, args)
        }
    }

    /**
     * The booking number becomes the cart title only when it parses to a positive integer, e.g.
     * "1234". A null, empty or "0" number leaves the title unchanged.
     */
    override fun toggleCartTitle() {
        val cartTotals = ZauiCartCache.getInstance().currentCartIdCache.getTotals()
        runOnUiThread {
            if (cartTotals != null && cartTotals.getBookingNumber() != null && cartTotals.getBookingNumber() != "" && cartTotals.getBookingNumber().toInt() > 0) {
                try {
                    mTCartTitle.text = resources.getString(R.string.booking_number, cartTotals.getBookingNumber())

                } catch (e: Exception) {

                }
            }
        }
    }

    override fun toggleBookingsTitle(isSearchActive: Boolean) {
        mTBookingsTitle.text = if (isSearchActive) {
            getString(R.string.booking_search)
        } else {
            getString(R.string.most_recent_bookings)
        }
    }

    /**
     * Network callback after a booking is loaded; it opens that booking's details on the bookings
     * side, on the UI thread.
     */
    override fun bookingLoadedIntoCart(bookingId: String) {
        runOnUiThread { showBookingDetails(bookingId, false) }
    }

    /**
     * The forward hide slides out to the left, and the Back variants below reverse the direction.
     * The view becomes GONE immediately while the animation plays.
     */
    private fun setVisibilityGone(view: View) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left))
        view.visibility = View.GONE
    }

    private fun setVisibilityVisible(view: View) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right))
        view.visibility = View.VISIBLE
    }

    private fun setVisibilityGoneBack(view: View) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right))
        view.visibility = View.GONE
    }

    private fun setVisibilityVisibleBack(view: View) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left))
        view.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
    }

    /**
     * These are member extensions, so they can be used only inside this class.
     */
    fun RelativeLayout.hide() {
        this.visibility = View.GONE
    }

    fun RelativeLayout.show() {
        this.visibility = View.VISIBLE
    }

    fun RelativeLayout.isVisible(): Boolean {
        return this.visibility == View.VISIBLE
    }


    // Shortens the string to maxLen characters, ending with "..."
    fun String.truncate(maxLen: Int): String {
        var rtn = this
        // Strings no longer than maxLen are returned unchanged. Longer ones need maxLen of at
        // least 3, or substring receives a negative end and throws.
        if (this.length > maxLen) {
            rtn = this.substring(0, maxLen - 3) + "..."
        }
        return rtn
    }

    /**
     * Collects only the permissions not yet granted and asks for them in one request with code 1;
     * nothing is requested when all three are already granted.
     */
    private fun checkRequiredPermissions() {
        val missingPermissions = ArrayList<String>()

        // Camera permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.CAMERA)
        }

        // Audio permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.RECORD_AUDIO)
        }

        // Storage permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (missingPermissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, missingPermissions.toTypedArray(), 1)
        }
    }

    /**
     * Both branches register the same filter, so the receiver is registered on API 23 and above
     * and not at all below that.
     */
    private fun registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
     * as happens below API 23; the exception is caught and printed.
     */
    protected fun unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }

    /**
     * Re-inflates the navigation graph with home as the start and assigns it, which replaces the
     * back stack. Used when leaving the order-complete screen and when a new order is created.
     */
    fun changeStartDestination() {
        val host: NavHostFragment = supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment

        val inflater = host.navController.navInflater

        val graph = inflater.inflate(R.navigation.navigation)
        graph.setStartDestination(R.id.home_fragment)
        host.navController.graph = graph
    }



    /**
     * Performs the same reset, then opens the given booking's details on the bookings side.
     */
    fun changeStartDestination(id: String) {
        val host: NavHostFragment = supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment

        val inflater = host.navController.navInflater

        val graph = inflater.inflate(R.navigation.navigation)
        graph.setStartDestination(R.id.home_fragment)
        host.navController.graph = graph
        showBookingDetails(id, false)
        Log.d("bookingno", id)
    }

    /**
     * Scanner Code
     */
    var mScannerInfoList: ArrayList<DCSScannerInfo> = ArrayList<DCSScannerInfo>()

    /**
     * Scanner SDK callbacks post their toasts through runOnUiThread rather than touching the UI
     * directly.
     */
    override fun dcssdkEventCommunicationSessionTerminated(scannerId: Int) {
        runOnUiThread { Toast.makeText(this@MainActivity, "Scanner Disconnected", Toast.LENGTH_SHORT).show() }
        Log.d("Scanner Connection", "Scanner Disconnected")
    }

    /**
     * Callbacks for events outside the subscription mask built in initScannerSDK are left empty.
     */
    override fun dcssdkEventAuxScannerAppeared(newScanner: DCSScannerInfo?, parentScanner: DCSScannerInfo?) {}

    override fun dcssdkEventBinaryData(binaryData: ByteArray?, fromScannerId: Int) {}

    override fun dcssdkEventCommunicationSessionEstablished(scannerInfo: DCSScannerInfo?) {
        runOnUiThread { Toast.makeText(this@MainActivity, "Successfully Connected to Scanner: " + scannerInfo?.scannerName, Toast.LENGTH_SHORT).show() }
        Log.d("Scanner Connection", "Connected to scanner: " + scannerInfo?.scannerName)

    }

    override fun dcssdkEventImage(imageData: ByteArray?, fromScannerId: Int) {}

    /**
     * Barcode events are part of the subscription in initScannerSDK. Parsing runs on the UI thread
     * because handleBarcode shows a dialog or a toast.
     */
    override fun dcssdkEventBarcode(barcodeData: ByteArray?, barcodeType: Int, fromScannerID: Int) {
        runOnUiThread {
            Toast.makeText(this@MainActivity, "Barcode scanned successfully", Toast.LENGTH_SHORT).show()
            handleBarcode(barcodeData, barcodeType, fromScannerID)
        }
    }

    /**
     * Pulls a booking number out of the ^-separated scanned text and offers to open it. Any
     * parsing failure ends in the invalid-code toast.
     */
    private fun handleBarcode(barcodeData: ByteArray?, barcodeType: Int, fromScannerID: Int) {
        try {
            // A null buffer makes !! throw, and the catch turns that into the invalid-code toast.
            // The same happens for text without enough ^ separators, where indexOf returns -1 and
            // substring throws.
            val barcodeString = String(barcodeData!!, charset("UTF-8"))
            val firstCleaned = barcodeString.replace("%", "")
            val secondCleaned = barcodeString.replace("%", "")
            // Example: %X^Guest^12_34A9^end loses its % signs. The first field after a ^ (Guest)
            // is then removed with its leading ^, leaving X^12_34A9^end, and the next field,
            // 12_34A9, becomes bookingnumber.
            val firstNindex = secondCleaned.substring(secondCleaned.indexOf("^") + 1)
            val secondnindex = firstNindex.substring(0, firstNindex.indexOf("^"))
            val thirdCleaned = firstCleaned.replace("^$secondnindex", "")
            val firFirstNindex = thirdCleaned.substring(thirdCleaned.indexOf("^") + 1)
            val bookingnumber = firFirstNindex.substring(0, firFirstNindex.indexOf("^"))
            // Without an A, the first five characters are kept, so 987654 gives 98765.
            var result = bookingnumber.substring(0, Math.min(bookingnumber.length, 5))
            // If an A occurs, the part before it with underscores removed is used, so 12_34A9
            // gives 1234.
            val sno = bookingnumber.indexOf("A")
            if (!(sno == -1)) {
                val bookingNoSubstring = bookingnumber.substring(0, sno)
                result = bookingNoSubstring.replace("_", "")
            }
            // Confirming opens the booking details on the bookings side.
            AlertDialog.Builder(this@MainActivity).setTitle("QR code scanned successfully").setMessage("Go to booking No." + result).setPositiveButton("Open Booking") { _: DialogInterface?, _: Int -> showBookingDetails(result, false) }.setNegativeButton(android.R.string.cancel, null).show()
        } catch (e: Exception) {
            Toast.makeText(this@MainActivity, "This QR code is not valid", Toast.LENGTH_SHORT).show()
        }
    }

    override fun dcssdkEventFirmwareUpdate(firmwareUpdateEvent: FirmwareUpdateEvent?) {}

    override fun dcssdkEventVideo(videoFrame: ByteArray?, fromScannerId: Int) {}

    override fun dcssdkEventScannerAppeared(scannerInfo: DCSScannerInfo?) {}

    override fun dcssdkEventScannerDisappeared(scannerId: Int) {}

    /**
     * Sets the delegate first so events reach this activity, then sets both operational modes in
     * turn. It subscribes to appearance, disappearance, session and barcode events, enables
     * detection, and writes both the available and the active scanners into mScannerInfoList.
     */
    private fun initScannerSDK() {
        sdkHandler = SDKHandler(this)
        sdkHandler!!.dcssdkSetDelegate(this)


        sdkHandler!!.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_NORMAL)


        sdkHandler!!.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_SNAPI)


        var notifications_mask = 0


        // The event values are OR-ed into one bit mask, and only these five kinds of event are
        // delivered to the callbacks above.
        notifications_mask =

                notifications_mask or (DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_APPEARANCE.value or
                        DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_DISAPPEARANCE.value or
                        DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_ESTABLISHMENT.value or
                        DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_TERMINATION.value)


        notifications_mask = notifications_mask or DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_BARCODE.value


        sdkHandler!!.dcssdkSubsribeForEvents(notifications_mask)


        sdkHandler!!.dcssdkEnableAvailableScannersDetection(true)
        sdkHandler!!.dcssdkGetAvailableScannersList(mScannerInfoList)
        sdkHandler!!.dcssdkGetActiveScannersList(mScannerInfoList)
    }

    companion object {
        @JvmStatic
        fun dialog(value: Boolean) {
        }

    }
}
