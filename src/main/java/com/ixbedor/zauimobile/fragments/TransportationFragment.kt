/*
 * Runs a transport booking screen where the user picks a departure hub, an arrival hub, pickup and
 * drop-off locations, travel dates, passengers and optional flight details, then books one or two
 * route legs into the cart. The fragment registers itself with NetworkManager in onCreate and gets
 * results back through delegate callbacks. Requests run as a chain: departure hubs, then arrival
 * hubs, then pickup and drop-off locations, then routes; each success callback takes the first
 * entry as the default and starts the next request. Route choices come back through getTimings,
 * which sets per-leg times and prices that calculatertotalprice adds up. booknow sends one
 * addActivityToCart call for a one-way trip or two for a round trip, and addItemToCartSuccess
 * counts the replies against calls.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Dialog
import android.content.Context
import android.net.ParseException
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
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidNetworking.Cache.ZauiCartActivity
import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.Delegates.CartAddItemDelegate
import androidNetworking.Delegates.GetArrivalHubsDelegate
import androidNetworking.Delegates.GetDepartureHubsDelegate
import androidNetworking.Delegates.GetPickupDropoffLocationsDelegate
import androidNetworking.Delegates.GetRoutesDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.ZauiCategory
import androidNetworking.ZauiTypes.ZauiDeparture
import androidNetworking.ZauiTypes.ZauiDestination
import androidNetworking.ZauiTypes.ZauiFlight
import androidNetworking.ZauiTypes.ZauiLocation
import androidNetworking.ZauiTypes.ZauiRoute

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.DepaArrivngAdapter
import com.ixbedor.zauimobile.adapters.PassengersAdapter
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.interfaces.AdapterCallback
import com.ixbedor.zauimobile.interfaces.AdapterCallbackForTiming
import com.ixbedor.zauimobile.util.Constant
import com.ixbedor.zauimobile.util.isVisible

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Implements the NetworkManager delegate interfaces so request results arrive here, and the
 * adapter callback interfaces so passenger and route rows report back. View work inside the
 * callbacks is posted through runOnUiThread, so it runs on the main thread whichever thread
 * delivers the result.
 */
class TransportationFragment : BaseFragment(), GetDepartureHubsDelegate, GetArrivalHubsDelegate,
    NetworkErrorDelegate, GetPickupDropoffLocationsDelegate, AdapterCallback, GetRoutesDelegate,
    AdapterCallbackForTiming, CartAddItemDelegate {

    /**
     * Latest arrival hub list from getArrivalHubsSuccess. Its first entry becomes the default
     * arrival, and popuptwo builds its menu from the whole list.
     */
    private var arrivalHubDetails: List<ZauiDestination>? = null
    /**
     * Pickup locations from the last getPickupDropoffLocationsSuccess. The first entry becomes the
     * default pickup, and popupthree builds its menu from this list.
     */
    private var mPDLocationOfPickup: List<ZauiLocation>? = null
    /**
     * Departing routes from the last route reply that refreshed the departure list, which happens
     * only when changeBoth was true.
     */
    private var pickupLocationList: List<ZauiRoute>? = null
    /**
     * Returning routes from the most recent route reply; this is replaced on every reply.
     */
    private var dropofLocationList: List<ZauiRoute>? = null
    /**
     * Fare of the selected return route, parsed in getTimings. It is reset to 0 on every route
     * reply because the return list is rebuilt each time.
     */
    private var arrivalPrice = 0.0
    /**
     * Sum of all passenger row counts, rebuilt from zero on each onMethodCallback.
     */
    var totalcount: Int = 0
    /**
     * Fare of the selected departing route. It is reset only when a route reply also rebuilds the
     * departing list.
     */
    private var departingprice = 0.0

    /**
     * Here is the info passed in by another fragment when loading.
     */
    private var mCartActivity: ZauiCartActivity? = null
    /**
     * Drop-off locations from the last getPickupDropoffLocationsSuccess. popupfour builds its menu
     * from this list.
     */
    private var mPDLocationOfDropoff: List<ZauiLocation>? = null

    /**
     * Callback a host activity may implement. onAttach keeps it only when the context implements
     * it, and categorySelected forwards to it.
     */
    interface CategorySelectionListener {
        fun categorySelected(categoryId: String, categoryName: String, isActivity: Boolean)
    }

    /**
     * Set in onAttach only when the context is a MainActivity. networkError posts through it to
     * hide the loader.
     */
    private var mActivity: MainActivity? = null
    private var mActivityCategories: List<ZauiDeparture>? = null
    private var mProductCategories: List<ZauiCategory>? = null
    private var mListener: CategorySelectionListener? = null
    private var mContext: Context? = null
    /**
     * Departure hubs from getDepartureHubsSuccess; popupone builds its menu from this list.
     */
    var mListDepartures = arrayListOf<ZauiDeparture>()
    var globalSearch = ""
    /**
     * Chosen departure hub id. It comes from the first hub by default or from popupone, and
     * booknow refuses to book while it is still "".
     */
    var departureId = ""
    var departureName = ""

    var fightdepartureId = ""
    /**
     * Airline name picked for the outbound flight in the configure dialog. It is shown again when
     * the dialog reopens.
     */
    var flightdepartureName = ""
    var flightdepartureNumber = ""
    var flightdeparturetime = ""

    var fightarrivalId = ""
    var flightarrivalName = ""
    var flightarrivalNumber = ""
    var flightarrivaltime = ""


    /**
     * Inbound and outbound flight details, edited only by the Save button in showConfigureDialog.
     * Both objects are sent with every cart leg.
     */
    var flighinboudObject = ZauiFlight()
    var flighoutboudObject = ZauiFlight()


    /**
     * Chosen arrival hub id and name. They are set from the first arrival hub by default or from
     * popuptwo, and used in route requests and journey labels.
     */
    var ArrivalId = ""
    var ArrivalName = ""

    /**
     * These two are changed together by the trip-type radio listener; isoneway is the string form
     * passed to getRoutes.
     */
    var isRoundTrip = true
    var isoneway = "false"

    /**
     * Chosen pickup and drop-off location ids. Each is "" until a location list arrives or a menu
     * pick is made, and booknow requires both.
     */
    var pickupLocationId = ""
    var dropofLocationId = ""

    /**
     * Time strings of the selected departing and return routes, "" until a row is picked. booknow
     * converts them from "hh:mm a" to "HH:mm" before sending.
     */
    var departuretime = ""
    var arrivaltime = ""

    /**
     * routeId values of the selected return and departing routes, sent as the activity id of each
     * cart leg.
     */
    var arrivalActivityId = ""
    var departureActivityId = ""

    /**
     * Time this fragment was created. It acts as the earliest allowed departure date: the back
     * buttons compare prevday against it.
     */
    var day: Date = Date()
    /**
     * Selected departure date and its neighbours, shown on the three date buttons. The buttons
     * move all three together by one calendar day.
     */
    var today: Date? = Calendar.getInstance().time
    var prevday: Date? = decrementDateByOne(today)
    var nextday: Date? = incrementDateByOne(today)


    var dayAr: Date = Date()
    /**
     * Selected return date and its neighbours. Each departure date change copies today into
     * todayAr and lets setupArrival rebuild the neighbours.
     */
    var todayAr: Date? = Calendar.getInstance().time
    var prevdayAr: Date? = decrementDateByOne(todayAr)
    var nextdayAr: Date? = incrementDateByOne(todayAr)

    /**
     * True when a route reply must rebuild the departing list as well. The return-date buttons set
     * it to false so that a new return date keeps the departing selection and price.
     */
    private var changeBoth: Boolean = true

    /**
     * Handles a route reply. It stores the return routes, rebuilds one or both timing lists,
     * clears the matching selections, toggles the spinners and "no routes" messages, and refreshes
     * the subtotal.
     */
    override fun getRoutesSuccess(
        departingRoutes: List<ZauiRoute>?,
        returningRoutes: List<ZauiRoute>?
    ) {

        // Stored before the UI hop, so the return list is current even if the posted block runs
        // later.
        dropofLocationList = returningRoutes

        requireActivity().runOnUiThread {
            // The return adapter is always rebuilt below, so any earlier return pick is cleared
            // here; booknow then asks for a new arrival time on a round trip.
            arrivalPrice = 0.0
            arrivaltime = ""
            // When false, only a return date changed, so the departing list, time and price stay
            // as the user left them.
            if (changeBoth) {
                departingprice = 0.0
                pickupLocationList = departingRoutes
                departuretime = ""
                requireView().findViewById<RecyclerView>(R.id.departureTimingRv)
                    ?.setAdapter(
                        DepaArrivngAdapter(
                            context, departingRoutes,
                            "Departure",
                            this@TransportationFragment
                        )
                    )
            }
            requireView().findViewById<RecyclerView>(R.id.arrivalTimingRv)?.setAdapter(
                DepaArrivngAdapter(
                    context, returningRoutes,
                    "Arrival",
                    this@TransportationFragment
                )
            )


            requireView().findViewById<ProgressBar>(R.id.loadarrival)?.visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.loadDeparting)?.visibility = View.GONE



            // A null list compares as null, not 0, so only an empty list shows the message; a null
            // list keeps it hidden.
            if (departingRoutes?.size == 0) {
                requireView().findViewById<TextView>(R.id.noroutsdepar)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.noroutsdepar)?.visibility = View.GONE
            }


            if (returningRoutes?.size == 0) {
                requireView().findViewById<TextView>(R.id.noroutsarrival)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.noroutsarrival)?.visibility = View.GONE
            }


            // Recomputes after the resets. For example, with changeBoth false, a kept departing
            // price of 40.0 and arrivalPrice now 0.0 give a subtotal of 40.00.
            calculatertotalprice()

        }

    }

    /**
     * Adds the two leg prices and writes them to the subtotal label through the cart's currency
     * formatter. For example, 12.5 + 30.0 gives 42.5, which is formatted as "42.50" before
     * formatAsCurrency adds the local currency. String.format uses the default locale, so the
     * decimal mark follows the device settings.
     */
    private fun calculatertotalprice() {

        this.activity?.runOnUiThread {
            val total = departingprice + arrivalPrice
            val currentCartIdCache = ZauiCartCache.getInstance().currentCartIdCache
            requireView().findViewById<TextView>(R.id.subTotal)?.text =
                currentCartIdCache.formatAsCurrency(currentCartIdCache.localCurrency,
                    String.format("%.2f", total),
                    true)
        }

    }

    /**
     * On failure, both spinners stop and both "no routes" messages show, whatever changeBoth was.
     */
    override fun getRoutesFailure(errorCode: String?, errorMessage: String?) {
        (activity as MainActivity).showloader(false)
        this.activity?.runOnUiThread {

            requireView().findViewById<ProgressBar>(R.id.loadarrival)?.visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.loadDeparting)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.noroutsdepar)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.noroutsarrival)?.visibility = View.VISIBLE
        }

    }

    /**
     * Receives the locations for the current hub pair. It defaults the pickup and drop-off to the
     * first entry of each list, updates the labels and journey summary, and then starts a route
     * fetch with both lists marked for refresh.
     */
    override fun getPickupDropoffLocationsSuccess(
        pickupLocs: List<ZauiLocation>?,
        dropoffLocs: List<ZauiLocation>?
    ) {
        mPDLocationOfPickup = pickupLocs
        mPDLocationOfDropoff = dropoffLocs
        requireActivity().runOnUiThread {
            // Both lists must be non-null, because the !! on size throws on null. An empty list
            // leaves the previous id and label in place.
            if (mPDLocationOfPickup?.size!! > 0) {
                requireView().findViewById<TextView>(R.id.selectDepartureSecond)?.setText(
                    mPDLocationOfPickup?.get(0)?.locationName
                )
                pickupLocationId = mPDLocationOfPickup?.get(0)?.locationId.toString()
            }

            if (mPDLocationOfDropoff?.size!! > 0) {

                dropofLocationId = mPDLocationOfDropoff?.get(0)?.locationId.toString()

                requireView().findViewById<TextView>(R.id.arrivalHubTwo)?.setText(
                    mPDLocationOfDropoff?.get(0)?.locationName.toString()
                )
                // Rewrites the journey labels with the new drop-off; passing true also starts a
                // route fetch.
                setdeatilsforjurney(true)

                requireView().findViewById<LinearLayout>(R.id.alltripstrip)?.visibility =
                    View.VISIBLE
            }


        }
        (activity as MainActivity).showloader(false)

        // Set before fetching so the reply rebuilds the departing list as well as the return list.
        changeBoth = true
        getRoutsData()
    }

    /**
     * Shows both spinners and hides the "no routes" messages, then requests routes for the current
     * trip type, hub ids, dates, location ids and pending passengers. The request is sent only
     * when a current cart exists, and the reply arrives in getRoutesSuccess or getRoutesFailure.
     */
    private fun getRoutsData() {
        activity?.runOnUiThread {
            requireView().findViewById<ProgressBar>(R.id.loadarrival)?.visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.loadDeparting)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.noroutsdepar)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.noroutsarrival)?.visibility = View.GONE
        }
        var today: Date = Date()
        var todayAr: Date = Date()

        val startdate = requireView().findViewById<TextView>(R.id.selected_date)?.text.toString()
        val enddate = requireView().findViewById<TextView>(R.id.selected_datear)?.text.toString()
        val sdf = SimpleDateFormat("EEE, MMM dd", Locale.getDefault())

        try {
            // The request dates come from the today and todayAr fields, not from the label text
            // read above.
            today = this.today!!
            todayAr = this.todayAr!!
        } catch (e: ParseException) {
            e.printStackTrace()
            Toast.makeText(context, "Invalid Date ", Toast.LENGTH_SHORT).show()
        }
        val currentCartIdCache = ZauiCartCache.getInstance().currentCartIdCache
        // Logs each pending passenger type and count for debugging.
        currentCartIdCache?.getPendingActivityPassengers()?.forEach { data ->
            Log.d("passengersdetails", data.value + " >  >  >  " + data.key)
        }

        if (currentCartIdCache != null) {
            NetworkManager.getInstance().getRoutes(
                isoneway, departureId, ArrivalId, today,
                todayAr, pickupLocationId,
                dropofLocationId, currentCartIdCache.getPendingActivityPassengers()
            )
        }
    }

    /**
     * Rebuilds the eight journey and summary labels from the hub names, the typed pickup and
     * drop-off text, and the two selected dates. When b is true it also fetches routes; the text
     * watchers pass false so typing only relabels.
     */
    private fun setdeatilsforjurney(b: Boolean) {
        requireActivity().runOnUiThread {
            // Produces, for example, "Departing from X to Y on " followed by the date in the "EEE,
            // MMM dd" pattern.
            requireView().findViewById<TextView>(R.id.departingStartEnd)?.setText(
                "Departing from $departureName to $ArrivalName on " +
                        formatShortDate(
                            today!!
                        )
            )
            requireView().findViewById<TextView>(R.id.summeryStartEnd)?.setText(
                "Departing from $departureName to $ArrivalName on " +
                        formatShortDate(
                            today!!
                        )
            )

            // The return labels swap the hubs and use todayAr instead of today.
            requireView().findViewById<TextView>(R.id.returnStartEnd)?.setText(
                "Arriving from $ArrivalName to $departureName on " +
                        formatShortDate(
                            todayAr!!
                        )
            )
            requireView().findViewById<TextView>(R.id.summeryEndStart)?.setText(
                "Arriving from $ArrivalName to $departureName on " +
                        formatShortDate(
                            todayAr!!
                        )
            )

            //st and end for departing
            requireView().findViewById<TextView>(R.id.departingStart)?.setText(
                departureName + ", " +
                        requireView().findViewById<EditText>(R.id.tvPickUp).text
            )

            // Departing leg: it starts at the departure hub with the typed pickup text and ends at
            // the arrival hub with the typed drop-off text.
            requireView().findViewById<TextView>(R.id.summeryStartDep)?.setText(
                departureName + ", " +
                        requireView().findViewById<EditText>(R.id.tvPickUp).text
            )
            requireView().findViewById<TextView>(R.id.departingEnd)?.setText(
                ArrivalName + ", " +
                        requireView().findViewById<EditText>(R.id.tvDropOff).text
            )

            requireView().findViewById<TextView>(R.id.summeryEndDep)?.setText(
                ArrivalName + ", " +
                        requireView().findViewById<EditText>(R.id.tvDropOff).text
            )

            //st and end for arrival

            requireView().findViewById<TextView>(R.id.arrivalStart)?.setText(
                ArrivalName + ", " +
                        requireView().findViewById<EditText>(R.id.tvDropOff).text
            )
            // Return leg: mirrors the departing leg, starting at the arrival hub with the drop-off
            // text and ending at the departure hub with the pickup text.
            requireView().findViewById<TextView>(R.id.summeryStartReturn)?.setText(
                ArrivalName + ", " +
                        requireView().findViewById<EditText>(R.id.tvDropOff).text
            )

            requireView().findViewById<TextView>(R.id.arrivalEnd)?.setText(
                departureName + ", " +
                        requireView().findViewById<EditText>(R.id.tvPickUp).text
            )

            requireView().findViewById<TextView>(R.id.summeryEndReturn)?.setText(
                departureName + ", " +
                        requireView().findViewById<EditText>(R.id.tvPickUp).text
            )

            // Runs inside the posted block, after the labels are set.
            if (b) {
                getRoutsData()
            }
        }


    }

    /**
     * Formats a date with the same "EEE, MMM dd" pattern as the date buttons: abbreviated weekday,
     * abbreviated month and two-digit day, all in the device locale.
     */
    private fun formatShortDate(date: Date): String {
        val sdf = SimpleDateFormat("EEE, MMM dd", Locale.getDefault())
        return sdf.format(date)
    }

    override fun getPickupDropoffLocationsFailure(errorCode: String?, errorMessage: String?) {
        (activity as MainActivity).showloader(false)
    }

    /**
     * Takes the first arrival hub as the default, requests locations for the departure/arrival
     * pair and shows the hub name. The list must hold at least one hub, because [0] and the !!
     * throw otherwise.
     */
    override fun getArrivalHubsSuccess(arrivalHubs: List<ZauiDestination>?) {
        this.arrivalHubDetails = arrivalHubs
        NetworkManager.getInstance()
            .getPickupDropoffLocations(departureId, arrivalHubDetails!![0].destinationId)

        ArrivalId = arrivalHubDetails?.get(0)?.destinationId.toString()
        ArrivalName = arrivalHubDetails?.get(0)?.destinationName!!

        requireActivity().runOnUiThread {
            requireView().findViewById<TextView>(R.id.arrivalHubOne)
                ?.setText("" + arrivalHubDetails?.get(0)?.destinationName)


        }

    }

    override fun getArrivalHubsFailure(errorCode: String?, errorMessage: String?) {
        (activity as MainActivity).showloader(false)
    }

    /**
     * The button works in two modes. After every leg has been added (addedtoCart), it opens the
     * cart. Otherwise it checks the selections and sends the cart requests.
     */
    private fun booknow() {

        if (addedtoCart) {
            this.activity?.runOnUiThread {
                // Tablet layouts switch the activity's start destination; phone layouts navigate
                // to the cart fragment.
                if (Constant.isTabletUi) {
                    (activity as MainActivity).changeStartDestination();

                } else {
                    findNavController().navigate(R.id.cartFragment)
                }

                // Cleared so that the next press on a later visit adds items again instead of
                // navigating.
                addedtoCart = false
            }
        } else {

            val currentCartIdCache = ZauiCartCache.getInstance().currentCartIdCache

            val cartID = mCartActivity?.cartItemId

            // Checks run in this order: both hubs, then both locations, then the departure time,
            // then the arrival time, but only on a round trip. The first failure shows its toast
            // and nothing is sent.
            if (departureId != "" && ArrivalId != "") {
                if (pickupLocationId != "" && dropofLocationId != "") {
                    if (departuretime == "") {
                        toast("departure time not selected ")
                    } else if (isRoundTrip && arrivaltime == "") {
                        toast("Arrival time not selected ")
                    } else {
                        this.activity?.runOnUiThread {
                            // The counters are reset before any request goes out.
                            // addItemToCartSuccess compares requestfound with calls to know when
                            // every leg has been added.
                            calls = 1
                            requestfound = 0
                            (activity as MainActivity).showloader(true)
                            // Converts the route time to 24-hour form; for example, "02:30 PM"
                            // becomes "14:30". If parsing fails, the original string is sent
                            // unchanged.
                            val WantedDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                            val CurrentDateFormat =
                                SimpleDateFormat("hh:mm a", Locale.getDefault())
                            val dateFormat = try {
                                WantedDateFormat.format(CurrentDateFormat.parse(departuretime)!!)
                            } catch (e: Exception) {
                                departuretime
                            }


                            // Outbound leg: the departing route on the departure date, from pickup
                            // to drop-off, with the typed addresses and both flight objects. The
                            // cart id is null when no cartActivity argument was passed.
                            NetworkManager.getInstance().addActivityToCart(
                                cartID,
                                "", departureActivityId,
                                today,
                                dateFormat,
                                currentCartIdCache.getPendingActivityPassengers(),
                                currentCartIdCache.getPendingActivityPricingOptions(),
                                pickupLocationId, dropofLocationId,
                                requireView().findViewById<EditText>(R.id.tvPickUp)?.text.toString(),
                                requireView().findViewById<EditText>(R.id.tvDropOff)?.text.toString(),
                                flighinboudObject, flighoutboudObject
                            )
                            // Only a round trip adds the return leg.
                            if (isRoundTrip) {
                                val arrivalDateFormat = try {
                                    WantedDateFormat.format(
                                        CurrentDateFormat.parse(arrivaltime)!!
                                    )
                                } catch (e: Exception) {
                                    arrivaltime
                                }

                                // The return leg swaps the addresses, so its pickup text is the
                                // outbound drop-off text.
                                val returnPickupText = requireView().findViewById<EditText>(R.id.tvDropOff)?.text.toString()
                                val returnDropoffText = requireView().findViewById<EditText>(R.id.tvPickUp)?.text.toString()
                                // Copied, because leaving the screen clears the pending maps in place.
                                val returnPassengers = HashMap(currentCartIdCache.getPendingActivityPassengers())
                                val returnPricingOptions = HashMap(currentCartIdCache.getPendingActivityPricingOptions())
                                // The second add is posted on the main-thread looper one second
                                // later. arrivalActivityId, todayAr and the two location ids are
                                // fields, so their values are read when the post runs, not when
                                // booknow runs.
                                Handler().postDelayed({
                                    NetworkManager.getInstance().addActivityToCart(
                                        cartID,
                                        "",
                                        arrivalActivityId,
                                        todayAr,
                                        arrivalDateFormat,
                                        returnPassengers,
                                        returnPricingOptions,
                                        dropofLocationId, pickupLocationId,
                                        returnPickupText,
                                        returnDropoffText,
                                        flighinboudObject, flighoutboudObject
                                    )
                                }, 1000)
                                // Raised so that two success replies are needed before the booking
                                // counts as done.
                                calls = 2
                            }
                        }
                    }
                } else {
                    toast("Select both Departure and arrival Id's")

                }
            } else {
                toast("Select both Departure and arrival Id's")
            }
        }
    }

    /**
     * Any exception from building or showing the toast is dropped, so callers that run without a
     * usable context do not crash.
     */
    private fun toast(mesaage: String) {
        try {
            Toast.makeText(context, mesaage, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    /**
     * Keeps the context, and the activity only when it is a MainActivity; the listener is kept
     * only when the context implements CategorySelectionListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context

        //getting a reference to our MainActivity so we can use the
        // UI thread to add stuff from our callback functions
        if (context is MainActivity) {
            mActivity = context
        }
        if (context is CategorySelectionListener) {
            mListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Registering here lets every delegate callback reach this fragment until the matching
     * unregisterDelegate call in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetworkManager.getInstance().registerDelegate(this)

        (activity as MainActivity).showloader(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.transportation_fragment_layout, container, false)
    }

    /**
     * Number of add-to-cart successes since the last booking attempt. booknow resets it to 0.
     */
    var requestfound = 0

    /**
     * Number of cart legs the current booking expects: 1 for one-way, 2 for a round trip.
     */
    var calls = 0

    /**
     * Becomes true once every leg has been added, and switches the book button into
     * navigate-to-cart mode.
     */
    var addedtoCart = false
    /**
     * Starts the departure hub request, builds the passenger list, wires every click and text
     * listener, sets up the two date strips, and finally selects one-way.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addedtoCart = false
        val dividerDrawable = ContextCompat.getDrawable(
            mContext!!,
            R.drawable.divider_recycler_view
        )

        // Starts the request chain; each success callback below triggers the next request.
        refreshInfo()
        (activity as MainActivity).showloader(true)

        requireView().findViewById<RecyclerView>(R.id.passengers_recycler_view)
            .layoutManager = LinearLayoutManager(mContext)

        requireView().findViewById<RecyclerView>(R.id.passengers_recycler_view).addItemDecoration(
            DividerItemDecoration(
                dividerDrawable
            )
        )


        // Each row holds a label, a starting count and the codename used as the cart passenger
        // key.
        val nameListArray = ArrayList<PassengersAdapter.Namecount>()

        nameListArray.add(PassengersAdapter.Namecount("Senior 65+", 0, "seniors"))
        // Adults start at 1, matching the pending cart entry seeded at the
        // setPendingActivityPassengerType call with "adults" below.
        nameListArray.add(PassengersAdapter.Namecount("Adults", 1, "adults"))
        nameListArray.add(PassengersAdapter.Namecount("Child 3 & under", 0, "infants"))
        nameListArray.add(PassengersAdapter.Namecount("Child(5-12)", 0, "children"))
        nameListArray.add(PassengersAdapter.Namecount("Youth(13-18)", 0, "youth"))

        requireView().findViewById<RecyclerView>(R.id.passengers_recycler_view).adapter =
            PassengersAdapter(this.mContext, nameListArray, this)
        val currentCartIdCache = ZauiCartCache.getInstance().currentCartIdCache

        currentCartIdCache?.setPendingActivityPassengerType("adults", "1")
        // Its cartItemId is passed as the cart id in booknow.
        mCartActivity = arguments?.getParcelable("cartActivity")

        requireView().findViewById<TextView>(R.id.selectDepartureOne).setOnClickListener {
            popupone(requireView().findViewById(R.id.selectDepartureOne))
        }

        requireView().findViewById<TextView>(R.id.selectDepartureSecond).setOnClickListener {
            popupthree(requireView().findViewById(R.id.selectDepartureSecond))
        }

        requireView().findViewById<TextView>(R.id.arrivalHubTwo).setOnClickListener {
            popupfour(requireView().findViewById(R.id.arrivalHubTwo))
        }

        requireView().findViewById<TextView>(R.id.arrivalHubOne).setOnClickListener {
            popuptwo(requireView().findViewById(R.id.arrivalHubOne))
        }

        // Steps the departure date back unless prevday is less than a day after the creation time.
        // On the first screen, prevday is just under 24 hours before day, so the division gives 0
        // and the step is refused. After one forward step, prevday is later than day; the negative
        // span counts as 1 and the step is allowed.
        requireView().findViewById<TextView>(R.id.previous_date).setOnClickListener {

            changeBoth = true

            val diff: Int? = daysBetween(prevday!!, day)
            if (diff != 0) {
                val sdf = SimpleDateFormat("EEE, MMM dd", Locale.getDefault())
                // The whole three-day window shifts back by one day.
                nextday = today
                today = decrementDateByOne(nextday)
                prevday = decrementDateByOne(today)

                val strDate: String = sdf.format(today)
                val sddate: String = sdf.format(nextday!!)
                val prevdate: String = sdf.format(prevday!!)

                requireView().findViewById<TextView>(R.id.previous_date).text = prevdate

                requireView().findViewById<TextView>(R.id.selected_date).text = strDate
                requireView().findViewById<TextView>(R.id.next_date).text = sddate
                // The return date follows the departure date. setupArrival rebuilds its neighbours
                // and attaches fresh listeners.
                todayAr = today
                setupArrival()
            } else {
                Toast.makeText(context, "Not Valid Day", Toast.LENGTH_SHORT).show()
            }
            // Runs on both branches, so a refused step still relabels and refetches routes.
            setdeatilsforjurney(true)
        }


        // Moves the departure window forward by one day with no upper limit, then resets the
        // return date to match.
        requireView().findViewById<TextView>(R.id.next_date).setOnClickListener {
            changeBoth = true

            val sdf = SimpleDateFormat("EEE, MMM dd", Locale.getDefault())
            prevday = today
            today = nextday
            nextday = incrementDateByOne(today)
//       formats a Date into a date/time string.

            val strDate: String = sdf.format(today)
            val sddate: String = sdf.format(nextday!!)
            val prevdate: String = sdf.format(prevday!!)

            requireView().findViewById<TextView>(R.id.previous_date).text = prevdate

            requireView().findViewById<TextView>(R.id.selected_date).text = strDate
            requireView().findViewById<TextView>(R.id.next_date).text = sddate
            todayAr = today
            setupArrival()

            setdeatilsforjurney(true)
        }


        // Same check as the previous-date button. Here, though, todayAr is reset and setupArrival
        // runs even when the step is refused.
        requireView().findViewById<ImageView>(R.id.moveLeft).setOnClickListener {

            changeBoth = true
            val diff: Int? = daysBetween(prevday!!, day)
            if (diff != 0) {
                val sdf = SimpleDateFormat("EEE, MMM dd", Locale.getDefault())
                nextday = today
                today = decrementDateByOne(nextday)
                prevday = decrementDateByOne(today)
                val strDate: String = sdf.format(today)
                val sddate: String = sdf.format(nextday!!)
                val prevdate: String = sdf.format(prevday!!)

                requireView().findViewById<TextView>(R.id.previous_date).text = prevdate

                requireView().findViewById<TextView>(R.id.selected_date).text = strDate
                requireView().findViewById<TextView>(R.id.next_date).text = sddate
            } else {
                Toast.makeText(context, "Can't Load Previous Day", Toast.LENGTH_SHORT).show()
            }
            todayAr = today
            setupArrival()
            setdeatilsforjurney(true)
        }


        // Uses the next-date button's handler, so the two always behave the same.
        requireView().findViewById<ImageView>(R.id.moveRight).setOnClickListener {
            requireView().findViewById<TextView>(R.id.next_date).callOnClick()
        }


        // Sets up the initial departure window around the current time, replacing the field
        // initialisers.
        val sdf = SimpleDateFormat("EEE, MMM dd", Locale.getDefault())
// Get current date of system
        today = Calendar.getInstance().time
        prevday = decrementDateByOne(today)
        nextday = incrementDateByOne(today)
//       formats a Date into a date/time string.
        val strDate: String = sdf.format(today)
        val sddate: String = sdf.format(nextday)
        val prevdate: String = sdf.format(prevday)

        requireView().findViewById<TextView>(R.id.previous_date).text = prevdate
        requireView().findViewById<TextView>(R.id.selected_date).text = strDate
        requireView().findViewById<TextView>(R.id.next_date).text = sddate

        // Shows or hides the passenger picker.
        requireView().findViewById<TextView>(R.id.selectPassengersCount).setOnClickListener {
            if (requireView().findViewById<RecyclerView>(R.id.passengers_recycler_view).isVisible) {
                requireView().findViewById<RecyclerView>(R.id.passengers_recycler_view).visibility =
                    View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.passengers_recycler_view).visibility =
                    View.VISIBLE
            }
        }

        // Refetches routes with the current state. changeBoth keeps whatever value it last had.
        requireView().findViewById<Button>(R.id.refreshRouts).let {
            it?.setOnClickListener {
                setdeatilsforjurney(true)
            }
        }

        requireView().findViewById<Button>(R.id.configureButton).let {
            it?.setOnClickListener {
                showConfigureDialog()
            }
        }

        // Called once the departure window is set; the return strip is built around todayAr.
        setupArrival()


        // Both watchers pass false, so each keystroke relabels the summary without sending a route
        // request.
        requireView().findViewById<EditText>(R.id.tvPickUp).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setdeatilsforjurney(false)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        requireView().findViewById<EditText>(R.id.tvDropOff).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setdeatilsforjurney(false)

            }

            override fun afterTextChanged(s: Editable?) {}
        })


        // radioToday means one-way: it hides the return sections and sets both trip flags; the
        // other choice restores them.
        requireView().findViewById<RadioGroup>(R.id.daily_weekly_button_view)
            .setOnCheckedChangeListener { _, _ ->

                if (requireView().findViewById<RadioButton>(R.id.radioToday).isChecked()) {
                    requireView().findViewById<LinearLayout>(R.id.roundtrip)?.visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.summeryarrivinglay)?.visibility =
                        View.GONE

                    isRoundTrip = false
                    isoneway = "true"
                } else {
                    requireView().findViewById<LinearLayout>(R.id.roundtrip)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.summeryarrivinglay)?.visibility =
                        View.VISIBLE
                    isRoundTrip = true
                    isoneway = "false"
                }
            }


        requireView().findViewById<TextView?>(R.id.detail_button_text)?.setOnClickListener {

            booknow()
        }

        // Set after the listener is attached, so a change of check state here goes through it and
        // starts the screen in one-way mode.
        requireView().findViewById<RadioButton>(R.id.radioToday).isChecked = true
    }


    /**
     * Edits flight details on local copies. Only Save writes them back to the flight objects and
     * names; Cancel or dismissing the dialog discards them.
     */
    private fun showConfigureDialog() {

        // Starts from the saved values, so reopening the dialog shows the previous airline choice
        // and keeps the previous time when a picker is left alone.
        var dflightdepartureId = flighoutboudObject.flightId ?: ""
        var dflightdepartureName = flightdepartureName
        var dflightdeparturetime = flighoutboudObject.flightTime ?: ""

        var dflightarrivalId = flighinboudObject.flightId ?: ""
        var dflightarrivalName = flightarrivalName
        var dflightarrivaltime = flighinboudObject.flightTime ?: ""

        // Requires the fragment to be attached, because the !! throws otherwise.
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_configure_flight)

        dialog.findViewById<TextView?>(R.id.selectFlightArrival)?.setText(flightarrivalName)
        dialog.findViewById<TextView?>(R.id.selectFlightDeparture)?.setText(flightdepartureName)


        // A saved flight number is shown again so that it can be edited.
        if (flighinboudObject.getFlightNumber() != null) {
            dialog.findViewById<EditText?>(R.id.flightNumberArriving)
                ?.setText(flighinboudObject.flightNumber)
        }

        if (flighoutboudObject.getFlightNumber() != null) {
            dialog.findViewById<EditText?>(R.id.flightNumberDeparture)
                ?.setText(flighoutboudObject.flightNumber)
        }


        // Both pickers show 00:00 on open. This runs before the time listeners are attached, so
        // the reset does not overwrite the saved times.
        dialog.findViewById<TimePicker?>(R.id.timePickerArrival)?.setCurrentHour(0)
        dialog.findViewById<TimePicker?>(R.id.timePickerArrival)?.setCurrentMinute(0)

        dialog.findViewById<TimePicker?>(R.id.timePickerDeparture)?.setCurrentHour(0)
        dialog.findViewById<TimePicker?>(R.id.timePickerDeparture)?.setCurrentMinute(0)

        // Airline menus use airlineId.toInt() as the item id and read it back with toString, so
        // ids must be decimal integers. For example, an id of "007" would come back as "7".
        val airlines = ZauiInventoryCache.getInstance().getSystemInfo().getAirlines()

        dialog.findViewById<TextView>(R.id.selectFlightDeparture)?.setOnClickListener {
            val popup = PopupMenu(
                context,
                dialog.findViewById<TextView?>(R.id.selectFlightArrival)
            )

            for (i in airlines.indices) {
                popup.menu.add(0, airlines[i].airlineId.toInt(), 3, airlines[i].airlineName)
            }
            popup.setOnMenuItemClickListener { item ->
                dialog.findViewById<TextView?>(R.id.selectFlightDeparture)?.setText(item.title)
                dflightdepartureId = item.itemId.toString()
                dflightdepartureName = item.title.toString()
                true
            }
            popup.show()
        }

        dialog.findViewById<TextView>(R.id.selectFlightArrival)?.setOnClickListener {
            val popup = PopupMenu(
                context,
                dialog.findViewById<TextView?>(R.id.selectFlightArrival)
            )

            for (i in airlines.indices) {
                popup.menu.add(0, airlines[i].airlineId.toInt(), 3, airlines[i].airlineName)
            }
            popup.setOnMenuItemClickListener { item ->
                dialog.findViewById<TextView?>(R.id.selectFlightArrival)?.setText(item.title)
                dflightarrivalId = item.itemId.toString()
                dflightarrivalName = item.title.toString()
                true
            }
            popup.show()
        }


        // The time is built without padding; for example, 9:05 is stored as "9:5".
        dialog.findViewById<TimePicker>(R.id.timePickerArrival)
            ?.setOnTimeChangedListener { view, hourOfDay, minute ->
                dflightarrivaltime = hourOfDay.toString() + ":" + minute.toString()
            }

        dialog.findViewById<TimePicker>(R.id.timePickerDeparture)
            ?.setOnTimeChangedListener { view, hourOfDay, minute ->
                dflightdeparturetime = hourOfDay.toString() + ":" + minute.toString()
            }


        // A picker left untouched keeps the saved time, or saves "00:00" if none was saved. The
        // airline id and name keep their saved values unless another airline is picked.
        dialog.findViewById<TextView?>(R.id.saveButton)?.setOnClickListener {

            // A time that is still empty falls back to "00:00" before it is saved.
            if (dflightarrivaltime == "") {
                dflightarrivaltime = "00:00"
            }

            if (dflightdeparturetime == "") {
                dflightdeparturetime = "00:00"
            }


            flighinboudObject.flightId = dflightarrivalId
            flightarrivalName = dflightarrivalName

            flighoutboudObject.flightId = dflightdepartureId
            flightdepartureName = dflightdepartureName



            // The flight numbers come straight from the text fields, trimmed, with no other check.
            flighinboudObject.flightNumber =
                dialog.findViewById<EditText>(R.id.flightNumberArriving)
                    ?.text.toString().trim()

            flighoutboudObject.flightNumber =
                dialog.findViewById<EditText>(R.id.flightNumberDeparture)
                    ?.text.toString().trim()


            flighinboudObject.flightTime = dflightarrivaltime
            flighoutboudObject.flightTime = dflightdeparturetime

            // The summary shows the flight number with its time in brackets, for example "123
            // (14:30)".
            requireView().findViewById<TextView?>(R.id.arrivingFlighttransport)?.setText(
                flighinboudObject.flightNumber + " (" +
                        flighinboudObject.flightTime + ")"
            )
            requireView().findViewById<TextView?>(R.id.departureFlighttransport)?.setText(
                flighoutboudObject.flightNumber + " (" +
                        flighoutboudObject.flightTime + ")"
            )

            dialog.dismiss()
        }

        dialog.findViewById<TextView?>(R.id.cancelButton)?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()

    }


    /**
     * Lists the arrival hubs. A pick sets the arrival id and name and requests new locations,
     * whose success callback resets both locations and fetches routes.
     */
    private fun popuptwo(arrivalHubOne: TextView) {

        // Without arrival hubs there is nothing to list, so the user is told to pick a departure
        // hub.
        if (arrivalHubDetails != null && arrivalHubDetails!!.size > 0) {
            val popup = PopupMenu(context, arrivalHubOne)
            for (i in arrivalHubDetails!!.indices) {
                // The item id carries the destination id, so it must parse as an Int.
                popup.menu.add(
                    0,
                    arrivalHubDetails!![i].destinationId.toInt(),
                    3, arrivalHubDetails!![i].destinationName
                )
            }
            popup.setOnMenuItemClickListener { item ->
                arrivalHubOne.setText(item.title)
                ArrivalId = item.itemId.toString()
                ArrivalName = item.title.toString()
                NetworkManager.getInstance().getPickupDropoffLocations(departureId, item.itemId.toString())
                (activity as MainActivity).showloader(true)
                true
            }
            popup.show()
        } else {
            Toast.makeText(activity, "Please Select Departure hub first", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Changing the pickup updates pickupLocationId and refreshes the labels and both route
     * lists. Drop-off changes in popupfour also refresh the labels and routes.
     */
    private fun popupthree(arrivalHubOne: TextView) {
        // The pickup menu is offered only after locations have arrived for the current hub pair.
        if (mPDLocationOfPickup != null && mPDLocationOfPickup!!.size > 0) {
            val popup = PopupMenu(context, arrivalHubOne)
            for (i in mPDLocationOfPickup!!.indices) {
                popup.menu.add(
                    0, mPDLocationOfPickup?.get(i)!!.locationId.toInt(),
                    3, mPDLocationOfPickup?.get(i)!!.locationName
                )
            }
            popup.setOnMenuItemClickListener { item ->
                arrivalHubOne.setText(item.title)
                pickupLocationId = item.itemId.toString()
                changeBoth = true
                setdeatilsforjurney(true)
                true
            }
            popup.show()
        } else {
            Toast.makeText(activity, "Please Select Departure hub first", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Lists the drop-off locations. A pick sets dropofLocationId, refreshes labels and routes, and
     * shows the trip strip.
     */
    private fun popupfour(arrivalHubOne: TextView) {
        if (mPDLocationOfDropoff != null && mPDLocationOfDropoff!!.size > 0) {
            val popup = PopupMenu(context, arrivalHubOne)
            for (i in mPDLocationOfDropoff!!.indices) {
                popup.menu.add(
                    0, mPDLocationOfDropoff?.get(i)!!.locationId.toInt(),
                    3, mPDLocationOfDropoff?.get(i)!!.locationName
                )
            }
            popup.setOnMenuItemClickListener { item ->
                arrivalHubOne.setText(item.title)
                dropofLocationId = item.itemId.toString()
                changeBoth = true
                setdeatilsforjurney(true)
                requireView().findViewById<LinearLayout>(R.id.alltripstrip)?.visibility =
                    View.VISIBLE
                true
            }
            popup.show()
        } else {
            Toast.makeText(activity, "Please Select Departure hub first", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Attaches the return-date button listeners and rebuilds prevdayAr and nextdayAr around
     * todayAr. It runs again on every departure date change, replacing the listeners each time.
     */
    private fun setupArrival() {
        requireView().findViewById<TextView>(R.id.previous_datear).setOnClickListener {

            changeBoth = false
            // Refuses a step that would put the return date before the departure date. When
            // todayAr equals today, prevdayAr equals prevday, so the span is 0 and the step is
            // refused. Once the return date is later, prevday minus prevdayAr is negative, counts
            // as 1, and the step is allowed.
            val diff: Int? = daysBetween(prevdayAr!!, prevday!!)
            if (diff != 0) {
                val sdf = SimpleDateFormat("EEE, MMM dd", Locale.getDefault())
                nextdayAr = todayAr
                // The !! throws if decrementDateByOne ever returns null.
                todayAr = decrementDateByOne(nextdayAr)!!
                prevdayAr = decrementDateByOne(todayAr)

                val strDate: String = sdf.format(todayAr)
                val sddate: String = sdf.format(nextdayAr!!)
                val prevdate: String = sdf.format(prevdayAr!!)

                requireView().findViewById<TextView>(R.id.previous_datear).text = prevdate

                requireView().findViewById<TextView>(R.id.selected_datear).text = strDate
                requireView().findViewById<TextView>(R.id.next_datear).text = sddate
            } else {
                Toast.makeText(context, "Not Valid Day", Toast.LENGTH_SHORT).show()
            }
            setdeatilsforjurney(true)
        }


        // Moves the return date forward by one day with no upper limit; only the return list is
        // refreshed.
        requireView().findViewById<TextView>(R.id.next_datear).setOnClickListener {
            changeBoth = false
            val sdf = SimpleDateFormat("EEE, MMM dd", Locale.getDefault())
            prevdayAr = todayAr
            todayAr = nextdayAr
            nextdayAr = incrementDateByOne(todayAr)
//       formats a Date into a date/time string.

            val strDate: String = sdf.format(todayAr)
            val sddate: String = sdf.format(nextdayAr!!)
            val prevdate: String = sdf.format(prevdayAr!!)
            requireView().findViewById<TextView>(R.id.previous_datear).text = prevdate
            requireView().findViewById<TextView>(R.id.selected_datear).text = strDate
            requireView().findViewById<TextView>(R.id.next_datear).text = sddate

            setdeatilsforjurney(true)
        }

        // Uses the same lower bound as previous_datear. Decrementing todayAr here gives the same
        // dates as decrementing nextdayAr there.
        requireView().findViewById<ImageView>(R.id.moveLeftar).setOnClickListener {
            changeBoth = false
            val diff: Int? = daysBetween(prevdayAr!!, prevday!!)
            if (diff != 0) {
                val sdf = SimpleDateFormat("EEE, MMM dd", Locale.getDefault())
                nextdayAr = todayAr
                todayAr = decrementDateByOne(todayAr)
                prevdayAr = decrementDateByOne(todayAr)

                val strDate: String = sdf.format(todayAr)
                val sddate: String = sdf.format(nextdayAr!!)
                val prevdate: String = sdf.format(prevdayAr!!)

                requireView().findViewById<TextView>(R.id.previous_datear).text = prevdate
                requireView().findViewById<TextView>(R.id.selected_datear).text = strDate
                requireView().findViewById<TextView>(R.id.next_datear).text = sddate
            } else {
                Toast.makeText(context, "Can't Load Previous Day", Toast.LENGTH_SHORT).show()
            }

            setdeatilsforjurney(true)
        }


        // Uses the next_datear handler, so the two always behave the same.
        requireView().findViewById<ImageView>(R.id.moveRightar).setOnClickListener {
            requireView().findViewById<TextView>(R.id.next_datear).callOnClick()
        }



        // Sets the neighbours and labels for the current todayAr without moving it.
        val sdf = SimpleDateFormat("EEE, MMM dd", Locale.getDefault())
        prevdayAr = decrementDateByOne(todayAr)
        nextdayAr = incrementDateByOne(todayAr)
//       formats a Date into a date/time string.

        val strDate: String = sdf.format(todayAr)
        val sddate: String = sdf.format(nextdayAr!!)
        val prevdate: String = sdf.format(prevdayAr!!)

        requireView().findViewById<TextView>(R.id.previous_datear).text = prevdate
        requireView().findViewById<TextView>(R.id.selected_datear).text = strDate
        requireView().findViewById<TextView>(R.id.next_datear).text = sddate
    }

    // Whole days from startDate to endDate; a negative span counts as 1.
    fun daysBetween(startDate: Date, endDate: Date): Int? {
        var different = endDate.time - startDate.time
        Log.d("differenceindates", different.toString())

        val secondsInMilli: Long = 1000
        val minutesInMilli = secondsInMilli * 60
        val hoursInMilli = minutesInMilli * 60
        val daysInMilli = hoursInMilli * 24

        if (different < 0) {
            Log.d("differenceindates", "if")
            return 1
        } else {
            Log.d("differenceindates", " else")
            // Integer division truncates. For example, 47 hours gives 1 and 23 hours gives 0, and
            // callers treat 0 as "too early".
            return ((different) / (daysInMilli)).toInt()
        }
    }


    /**
     * Calendar.DATE arithmetic keeps the time of day and rolls over months and years. The default
     * time zone decides which calendar day is shifted.
     */
    fun decrementDateByOne(date: Date?): Date? {
        val c = Calendar.getInstance()
        c.time = date
        c.add(Calendar.DATE, -1)
        return c.time
    }


    /**
     * The same as decrementDateByOne, but one day forward.
     */
    fun incrementDateByOne(date: Date?): Date? {
        val c = Calendar.getInstance()
        c.time = date
        c.add(Calendar.DATE, 1)
        return c.time
    }

    /**
     * Formats epoch milliseconds with the given pattern, using the device locale and default time
     * zone.
     */
    fun getDate(milliSeconds: Long, dateFormat: String): String {
        // Create a DateFormatter object for displaying date in specified format.
        val formatter = SimpleDateFormat(dateFormat, Locale.getDefault())


        // Create a calendar object that will convert the date and time value in milliseconds to date.
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(milliSeconds)
        return formatter.format(calendar.getTime())
    }


    /**
     * Sends the first request of the chain; the reply arrives in getDepartureHubsSuccess or
     * getDepartureHubsFailure.
     */
    private fun refreshInfo(): Boolean {
        NetworkManager.getInstance().getDepartureHubs()
        return true;
    }

    /**
     * Clears the pending cart item, so the passengers and pricing options set on this screen do
     * not carry over to the next one.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        //get ride of any loading indicator we may be showing
        (activity as MainActivity).showloader(false)
        val currentCartIdCache = ZauiCartCache.getInstance()?.currentCartIdCache
        currentCartIdCache?.clearPendingActivityItem()
    }

    /**
     * Stops delegate callbacks reaching this fragment once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.getInstance().unregisterDelegate(this)

    }

    /**
     * Forwards to the attached listener; nothing happens when the host does not implement it.
     */
    fun categorySelected(categoryId: String, categoryName: String, isActivity: Boolean) {
        mListener?.categorySelected(categoryId, categoryName, isActivity)
    }

    /**
     * Stores the departure hubs, defaults to the first one and requests its arrival hubs. The cast
     * expects an ArrayList and throws for any other list type or for null.
     */
    override fun getDepartureHubsSuccess(departureHubs: List<ZauiDeparture>?) {
        this.activity?.runOnUiThread {
            mListDepartures = departureHubs as ArrayList<ZauiDeparture>
            (activity as MainActivity).showloader(false)

            if (mListDepartures.size > 0) {
                NetworkManager.getInstance().getArrivalHubs(mListDepartures[0].departureId)
                requireView().findViewById<TextView>(R.id.selectDepartureOne)
                    ?.setText(mListDepartures[0].departureName)

                departureId = mListDepartures[0].departureId

                departureName = mListDepartures[0].departureName

            }

        }

    }

    /**
     * Shows the error message and hides the loader.
     */
    override fun getDepartureHubsFailure(errorCode: String?, errorMessage: String?) {
        Log.d("mActivityCategories", errorMessage.toString())
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show()
        (activity as MainActivity).showloader(false)
    }

    /**
     * Errors that arrive while the fragment is not visible are ignored. Otherwise only the loader
     * is hidden.
     */
    override fun networkError(errorCode: String?, errorMessage: String?) {
        if (!this.isVisible) {
            return
        }
        if (mActivity != null) {
            mActivity?.runOnUiThread {
                (activity as MainActivity).showloader(false)
            }
        }
    }

    /**
     * Filters mActivityCategories to names containing globalSearch, ignoring case, into a new
     * list. It returns null when the source list is null.
     */
    val activityCategories: List<ZauiDeparture>? get()
    {
        if (mActivityCategories != null) {
            val activityCategories: MutableList<ZauiDeparture> = ArrayList()
            for (category in mActivityCategories!!) {
                if ((category.departureName)
                        .contains(globalSearch, ignoreCase = true)
                ) activityCategories.add(category)
            }
            return activityCategories
        }
        return null
    }

    fun getProductCategories(): List<ZauiCategory>? {
        return mProductCategories
    }

    /**
     * Lists the departure hubs. A pick sets the departure id and name and requests that hub's
     * arrival hubs, which starts the rest of the chain.
     */
    fun popupone(selectDepartureOne: TextView) {
        val popup = PopupMenu(context, selectDepartureOne)
        for (i in mListDepartures.indices) {
            // The item id carries departureId, so each id must parse as an Int.
            popup.menu.add(
                0,
                mListDepartures[i].departureId.toInt(),
                3,
                mListDepartures[i].departureName
            )
        }
        popup.setOnMenuItemClickListener { item ->
            selectDepartureOne.setText(item.title)
            departureId = item.itemId.toString()
            departureName = item.title.toString()
            NetworkManager.getInstance()
                .getArrivalHubs(item.itemId.toString())
            (activity as MainActivity).showloader(true)
            true
        }
        popup.show()
    }

    /**
     * Totals every row. Every count is written to the cart, so a type lowered to 0 is stored as 0.
     */
    override fun onMethodCallback(mylist: ArrayList<PassengersAdapter.Namecount>) {
        totalcount = 0

        val currentCartIdCache = ZauiCartCache.getInstance().currentCartIdCache
        var txt = ""
        for (i in mylist.indices) {
            totalcount += mylist[i].count
            if (mylist[i].count > 0) {
                // For example, 2 adults and 1 child give totalcount 3 and the lines "( 2 ) Adults"
                // and "( 1 ) Child(5-12)". Rows with a count of 0 are left out of the text.
                txt += "( " + mylist[i].count + " ) " + mylist[i].type + "\n"
            }
            currentCartIdCache?.setPendingActivityPassengerType(
                mylist[i].codename,
                mylist[i].count.toString()
            )
        }

        requireActivity().runOnUiThread {
            requireView().findViewById<TextView>(R.id.selectPassengersCount)
                ?.setText("$totalcount passenger(s)\n$txt")
        }
    }

    /**
     * Called when a route row is picked. The type "Departure" sets the departing time, id and
     * price; any other type sets the return ones. The subtotal is then recomputed.
     */
    override fun getTimings(zauiRoute: ZauiRoute, type: String) {

        if (type.equals("Departure")) {
            departuretime = zauiRoute.departureTime
            departureActivityId = zauiRoute.routeId


            var str = zauiRoute.totalFare.replace("$", "")
            str = str.replace(",", "")

            val regex = "-?\\d+(\\.\\d+)?"

            // Compile the regex pattern
            val pattern = Pattern.compile(regex)

            // Matcher that will match the given input against pattern
            val matcher = pattern.matcher(str)
            while (matcher.find()) {
                str = matcher.group()
                val numericValue = matcher.group().toDouble()
                System.out.println(numericValue)
            }

            departingprice = str.toDouble()
        } else {
            arrivaltime = zauiRoute.arrivalTime
            arrivalActivityId = zauiRoute.routeId


            // Same fare parsing as the departing branch, applied to the return route.
            var str = zauiRoute.totalFare.replace("$", "")
            str = str.replace(",", "")

            val regex = "-?\\d+(\\.\\d+)?"

            val pattern = Pattern.compile(regex)


            val matcher = pattern.matcher(str)
            while (matcher.find()) {
                str = matcher.group()
                val numericValue = matcher.group().toDouble()
                System.out.println(numericValue)
            }

            arrivalPrice = str.toDouble()
        }
        calculatertotalprice()
    }

    /**
     * Counts successful adds. Only when the count reaches calls does it mark the booking done,
     * switch the button to its cart label and hide the loader.
     */
    override fun addItemToCartSuccess() {
        requestfound++
        if (requestfound == calls) {
            addedtoCart = true

            this.activity?.runOnUiThread {
                if (Constant.isTabletUi) {
                    // Tablet and phone layouts use different button backgrounds and labels.
                    view?.findViewById<ConstraintLayout?>(R.id.detail_button_root)?.setBackground(
                        requireContext().getResources()
                            .getDrawable(R.drawable.background_cart_button_blue_new_tab)
                    )

                    view?.findViewById<TextView?>(R.id.detail_button_text)?.setText("+ Add Order")


                } else {
                    view?.findViewById<ConstraintLayout?>(R.id.detail_button_root)?.setBackground(
                        requireContext().getResources()
                            .getDrawable(R.drawable.background_cart_button_blue_new)
                    )
                    view?.findViewById<TextView?>(R.id.detail_button_text)?.setText("View Cart")
                }
            }


            (activity as MainActivity).showloader(false)
        }

    }

    /**
     * Shows the server message and hides the loader. requestfound stays short of calls, so the
     * button keeps its booking mode.
     */
    override fun addItemToCartFailure(errorCode: String?, errorMessage: String?) {
        toast(errorMessage.toString())
        (activity as MainActivity).showloader(false)
    }

}
