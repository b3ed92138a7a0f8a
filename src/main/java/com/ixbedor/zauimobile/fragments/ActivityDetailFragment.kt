/*
 * Shows one bookable activity, lets the user choose a date, a time slot or rental option,
 * passenger counts, pricing options and pickup and dropoff, and then adds it to the current cart
 * or sends it with the cart item being edited. Loading runs in stages through NetworkManager
 * callbacks: retrieveActivityDetails asks for the detail, getActivityDetailSuccess stores its
 * times and locations and calls retrieveActivityInventory, and that method requests inventory for
 * the chosen date and slot and, on first load, builds the sectioned list in initActivityViews.
 * Choices live partly in this fragment's fields and partly as pending values on ZauiCartCache's
 * current cart, and addToOrderPressed reads both when it sends the cart request. Type "505"
 * activities go to the cart as rentals, timed either by a start and end slot or, for the
 * "FIXEDTIME" subtype, by a start slot plus a duration option. Companion-object flags are shared
 * by every instance and outlive the view.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidNetworking.Cache.ZauiCartActivity
import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Delegates.ActivityPriceQuoteDelegate
import androidNetworking.Delegates.CartAddItemDelegate
import androidNetworking.Delegates.GetActivityDetailDelegate
import androidNetworking.Delegates.GetActivityInventoryDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.ZauiActivityDetail
import androidNetworking.ZauiTypes.ZauiActivityLocation
import androidNetworking.ZauiTypes.ZauiActivityPricingOption
import androidNetworking.ZauiTypes.ZauiActivityTime
import androidNetworking.ZauiTypes.ZauiSystemConfiguredTime

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration
import com.squareup.picasso.Picasso
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.ItemDetailAdapter
import com.ixbedor.zauimobile.adapters.TimeAdapterMultidateSingle
import com.ixbedor.zauimobile.adapters.TimeOptionAdapter
import com.ixbedor.zauimobile.adapters.TimeSlotAdapter
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.data.itemDetails.ItemDetail
import com.ixbedor.zauimobile.data.itemDetails.ZauiButtonView
import com.ixbedor.zauimobile.data.itemDetails.ZauiLocationView
import com.ixbedor.zauimobile.data.itemDetails.ZauiPassengerView
import com.ixbedor.zauimobile.data.itemDetails.ZauiPricingView
import com.ixbedor.zauimobile.databinding.FragmentActivityDetailBinding
import com.ixbedor.zauimobile.interfaces.AdapterCallbackPricing
import com.ixbedor.zauimobile.util.DateFormatter
import com.ixbedor.zauimobile.util.DialogUtils
import com.ixbedor.zauimobile.util.ImageUtils
import com.ixbedor.zauimobile.util.RecyclerTouchListener
import com.ixbedor.zauimobile.util.SimpleSectionedRecyclerViewAdapter
import com.ixbedor.zauimobile.util.SimpleSectionedRecyclerViewAdapter.Section
import com.ixbedor.zauimobile.util.isVisible

import java.time.Duration
import java.time.LocalTime
import java.time.format.DateTimeFormatter

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Receives NetworkManager's detail, inventory, cart-add, price-quote and network-error replies,
 * and the click, time-slot, time-option, stepper and pricing callbacks from its adapters and
 * dialogs.
 */
class ActivityDetailFragment : BaseFragment(), GetActivityDetailDelegate,
    GetActivityInventoryDelegate,
    CartAddItemDelegate,
    View.OnClickListener,
    TimeOptionAdapter.TimeOptionCallback,
    TimeSlotAdapter.TimeSlotCallback,
    ItemDetailAdapter.ItemDetailListener,
    NetworkErrorDelegate,
    AdapterCallbackPricing,
    ActivityPriceQuoteDelegate {

    /**
     * Implemented by the hosting context; onAttach stores that context in mListener when it
     * implements this interface.
     */
    interface ActivityDetailListener {
        fun activityAddedToCart()
    }

    /**
     * Assigned in onCreateView; its include2 carries the screen header and its root becomes the
     * fragment's view.
     */
    lateinit var binding: FragmentActivityDetailBinding

    /**
     * True when a cart activity came in the arguments, as set in retrieveActivityDetails; the
     * default start slot is then the cart item's time instead of the next upcoming slot.
     */
    var mIsEditing: Boolean = false
    /**
     * Set at the start of each inventory request and cleared by either inventory callback.
     */
    var mIsFetchingTimeSlots: Boolean = false

    /**
     * Activity id from the "itemId" argument; it is passed to each detail, inventory, price-check
     * and cart request.
     */
    private var mActivityId: String? = null
    /**
     * Date from the "dateOfActivity" argument, parsed as yyyy-MM-dd; it is used only when no cart
     * item supplies a date.
     */
    private var mActivityDate: String? = null
    /**
     * The chosen start slot, whose time string goes to the inventory and cart requests.
     * retrieveActivityInventory clears it when not editing and then sets it again from mTimes.
     */
    var mSelectedTimeSlot: ZauiActivityTime? = null
    /**
     * Start date of the booking. The date picker writes to it while the user scrolls, and closing
     * the picker rolls it back to mPrevCalendarDate unless Done copied it there first.
     */
    private var mSelectedCalendarDate: Date? = null
    /**
     * End date for multi-day and rental bookings; null until picked, and addToOrderPressed sets it
     * to the current moment for non-fixed rentals if it is still null.
     */
    private var mSelectedCalendarEndDate: Date? = null
    /**
     * Last confirmed start date, used by the date picker's dismiss listener to undo unconfirmed
     * changes.
     */
    private var mPrevCalendarDate: Date? = null
    /**
     * Cart item being edited, read from the "cartActivity" parcelable argument; null when adding a
     * new item. Its cartItemId is sent with the cart request.
     */
    private var mCartActivity: ZauiCartActivity? = null

    private var mListener: ActivityDetailListener? = null
    /**
     * Host activity when it is a MainActivity. Every network callback posts its UI work through
     * this activity's runOnUiThread, so with any other host that UI work is skipped.
     */
    var mActivity: MainActivity? = null

    /**
     * Month-day-year text for the date buttons and the full-screen date dialog.
     */
    private val mDateFormatter = SimpleDateFormat("MM-dd-yyyy", Locale.CANADA)

    /**
     * Section headers for SimpleSectionedRecyclerViewAdapter; each Section's first argument is the
     * row in mItemDetails where its group starts.
     */
    private val mSections = ArrayList<Section>()
    /**
     * One entry per list row, in order: passenger rows, at most one location row, pricing rows,
     * then the button row. initActivityViews rebuilds it.
     */
    private val mItemDetails = ArrayList<ItemDetail>()

    /**
     * Created by showTimePicker; onTimeSlotSelected calls it, so slot selections can only arrive
     * once a time picker has opened.
     */
    private lateinit var mTimeSlotAdapter: TimeSlotAdapter
    /**
     * Slots listed in the pickers. Taken from the detail reply, then replaced by the inventory
     * reply's list unless the activity is a fixed-time rental.
     */
    private var mTimes: List<ZauiActivityTime>? = null
    /**
     * retrieveActivityDetails creates a blank detail for NetworkManager to fill, and
     * getActivityDetailSuccess replaces it with the object it receives.
     */
    private lateinit var mActivityDetail: ZauiActivityDetail
    /**
     * Created once per fragment instance with this fragment as both listeners; initActivityViews
     * gives it the rows and the detail.
     */
    private val mAdapter =
        ItemDetailAdapter(this, this)

    //location data
    var mSelectedPickupLocation: ZauiActivityLocation? = null
    var mSelectedDropoffLocation: ZauiActivityLocation? = null
    /**
     * Pickup locations from the detail; mSelectedPickupIndex indexes this list.
     */
    var mPickups: List<ZauiActivityLocation>? = null
    var mDropoffs: List<ZauiActivityLocation>? = null
    var mPickupsnew: List<ZauiActivityLocation>? = null
    var mDropoffsnew: List<ZauiActivityLocation>? = null
    /**
     * initActivityViews appends the detail's pricing options here.
     */
    val pricingList = ArrayList<ZauiActivityPricingOption>()

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTimePicker: MaterialDialog
    private lateinit var mDatePicker: MaterialDialog
    private lateinit var mInfoDialog: MaterialDialog
    private lateinit var mLocationPicker: MaterialDialog
    /**
     * Progress dialog created in onCreate and created again on each add-to-cart press; requests
     * show it and their callbacks hide or dismiss it.
     */
    private lateinit var mNetworkIndicator: Dialog
    private lateinit var mDateButton: Button
    private lateinit var mInfoButton : TextView
    /**
     * End-date button, visible only for multi-day activities that are not type "505".
     */
    private lateinit var mEndDate : android.widget.Button
    /**
     * Start-time button; it shows the formatted start slot, or "Unavailable" when no slot
     * qualifies.
     */
    private lateinit var activity_detail_time : android.widget.Button
    /**
     * End-time button. For type "505" it shows the end slot, or for fixed-time rentals the chosen
     * option's name; otherwise it stays hidden.
     */
    private lateinit var activity_detailend_time : android.widget.Button
    private lateinit var endtime : TextView
    private lateinit var mEndDateTxt : TextView
    private lateinit var mTimeOptionAdapter: TimeOptionAdapter

    /**
     * Index into mTimes of the start slot; -1 means none is chosen yet, and
     * retrieveActivityInventory then picks a default.
     */
    var mSelectedTimeSlotIndex: Int = -1
    /**
     * Index into mTimes of the end slot for non-fixed rentals. The time between the start and end
     * slots becomes the rental length in minutes.
     */
    var mSelectedEndTimeIndex: Int = -1
    /**
     * Index into mPickups; -1 until the location picker opens, which falls back to 0 when the list
     * has entries.
     */
    var mSelectedPickupIndex: Int = -1
    /**
     * Index into mDropoffs, following the same rules as the pickup index.
     */
    var mSelectedDropoffIndex: Int = -1
    /**
     * Index into the start slot's fixedDepartureOptions for fixed-time rentals; -1 until chosen,
     * and saveTimeOption falls back to 0 when options exist.
     */
    var selectedTimeOptionIndex: Int = -1

    private var mContext: Context? = null

    /**
     * Set when the detail's activitySubType is "FIXEDTIME"; the end-time control then opens the
     * duration option picker, and inventory replies no longer replace mTimes.
     */
    var isFixedTimeRental = false;
    /**
     * When true, the time controls open the full-screen date and time dialog instead of the slot
     * list, and the option picker is not reachable.
     */
    var multiDateSelect = false
    var fromdialog = false
    var dialogmsg: String = "false"

    /**
     * onCreate runs after this method and builds its network indicator from mContext, so the
     * context has to be stored here first.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (context is MainActivity) {
            mActivity = context
        }
        if (context is ActivityDetailListener) {
            mListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks a fresh load. While it is set, showLocationPicker saves and closes at once, and
        // networkError leaves the indicator showing; any picker clears it.
        isfirsttime = true
        var currentCart=ZauiCartCache.getInstance().currentCartIdCache
        // Seeds the pending passengers with two "adults". When editing, retrieveActivityDetails
        // copies the cart item's counts over this one type at a time.
        currentCart.setPendingActivityPassengerType("adults","2")
        // Registered for the fragment's whole lifetime, paired with onDestroy, so replies can
        // arrive while no view exists.
        NetworkManager.getInstance().registerDelegate(this)
        mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_activity_detail, container, false)

        mActivityId = arguments?.getString("itemId")
        mActivityDate = arguments?.getString("dateOfActivity")
        // Optional preset start time; initActivityViews selects the slot whose time matches it,
        // ignoring case.
        timeActivity = arguments?.getString("timeOfActivity")
        mCartActivity = arguments?.getParcelable("cartActivity")

        setupHeader(binding.include2,"Activity Details",true)
        // Each new view starts in add mode; after a successful add, the same button navigates to
        // the cart instead.
        addedtocart = false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared here and set in onDestroyView; showPickerPressed opens the location picker only
        // while it is false.
        isviewDistroyed = false
        mRecyclerView = view.findViewById(R.id.activity_detail_list)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        // The !! requires the fragment to be attached, which holds from onAttach onward.
        val divider = ContextCompat.getDrawable(mContext!!, R.drawable.divider_recycler_view)
        mRecyclerView.addItemDecoration(DividerItemDecoration(divider))


        mDateButton = view.findViewById(R.id.activity_detail_date_button)
        activity_detail_time = view.findViewById(R.id.activity_detail_time)
        activity_detailend_time = view.findViewById(R.id.activity_detailEnd_time)
        mInfoButton = view.findViewById(R.id.activity_detail_info_button)
        endtime = view.findViewById(R.id.endtime)
        mEndDateTxt = view.findViewById(R.id.enddate)
        mEndDate = view.findViewById(R.id.activity_detailend_date)

        mDateButton.setOnClickListener(this)
        activity_detail_time.setOnClickListener(this)
        activity_detailend_time.setOnClickListener(this)
        mEndDate.setOnClickListener(this)
        mInfoButton.setOnClickListener(this)
       // The add-to-cart button may be missing from the layout, so the listener is set through a
       // nullable reference.
       var  addedToCart: Button? =   view.findViewById(R.id.addcartdemo)

        addedToCart?.setOnClickListener(this)
         // Each view creation starts the whole load again, even when this fragment instance
         // already holds a detail.
         retrieveActivityDetails()
    }

    /**
     * Resets the selected date, slot and locations and the cart's pending item, so a view
     * recreated for this instance starts from defaults; the detail, times and location lists stay
     * in their fields.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mNetworkIndicator.dismiss()
        isviewDistroyed=true
        mCartActivity = null
        isfirsttime = true
        mSelectedCalendarDate = null
        mPrevCalendarDate = null
        mSelectedTimeSlot = null
        mSelectedTimeSlotIndex = -1
        mSelectedPickupIndex = -1
        mSelectedDropoffIndex = -1
        mSelectedDropoffLocation = null
        mSelectedPickupLocation = null
        // The ?. calls skip the clear when there is no cache instance or current cart.
        ZauiCartCache.getInstance()?.currentCartIdCache?.clearPendingActivityItem()
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    /**
     * Seeds the selection from the cart item when editing, settles the start date, then asks
     * NetworkManager for the detail and shows progress while it waits.
     */
    private fun retrieveActivityDetails() {

        mNetworkIndicator.show()
        mActivityDetail = ZauiActivityDetail()
        // Editing mode is decided only by whether a cart activity came in the arguments.
        mIsEditing = mCartActivity != null

        if (mIsEditing) {
            mSelectedCalendarDate = mCartActivity?.activityDate
            mSelectedPickupLocation = mCartActivity?.pickupLocation
            mSelectedDropoffLocation = mCartActivity?.dropoffLocation

            // A bare slot holding only the cart item's time; getActivityInventorySuccess later
            // matches that time string to recover the slot index.
            mSelectedTimeSlot = ZauiActivityTime()
            mSelectedTimeSlot?.setTime(mCartActivity?.activityTime)


            val currentCart = ZauiCartCache.getInstance().currentCartIdCache
            // An empty address is stored as null, the same as a missing one.
            val pickupAddress = if (mCartActivity!!.pickupAddress != null && mCartActivity!!.pickupAddress.length > 0)
                mCartActivity!!.pickupAddress else null
            currentCart.setPendingPickupAddress(pickupAddress)
            val dropoffAddress = if (mCartActivity!!.dropoffAddress != null && mCartActivity!!.dropoffAddress.length > 0)
                mCartActivity!!.dropoffAddress else null
            currentCart.setPendingDropoffAddress(dropoffAddress)
            val passengers = mCartActivity?.passengers
            // Only the log line below uses this.
            var listofele = mCartActivity?.passengers?.entries!!

            passengers?.let {
                Log.d("passtypelog","$"+listofele)
                // Copies each passenger type's count from the cart item into the pending
                // passengers, overwriting the "adults" seed when that key is present.
                for (key in it.keys) {
                    currentCart.setPendingActivityPassengerType(key, it[key])
                }
            }

            // The category id is set on the blank detail before it goes to NetworkManager.
            mActivityDetail.setCategoryId(mCartActivity?.categoryId)
        }
        // A date from the cart item wins; otherwise the "dateOfActivity" argument is used, and
        // with neither the current moment.
        if (mSelectedCalendarDate == null) {
            if (mActivityDate == null) {
                mSelectedCalendarDate = Date(System.currentTimeMillis())
            } else {
                mSelectedCalendarDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(mActivityDate)
            }
        }
        // Gives the date picker's dismiss listener a confirmed value to roll back to.
        mPrevCalendarDate = mSelectedCalendarDate
        val networkManager = NetworkManager.getInstance()
        val result = networkManager.getActivityDetailByActivityId(mActivityId, mActivityDetail)

        // A cached detail is taken at once as the server's reply is, by getActivityDetailSuccess,
        // which calls retrieveActivityInventory(false). Otherwise the reply resumes the flow there.
        if (result == NetworkManager.ZapiResult.ZapiResultInCache) {
            getActivityDetailSuccess(mActivityDetail)
        } else {
            // Not cached: the indicator shows a retrieval message until a detail or network
            // callback hides it.
            val detailString = resources.getString(R.string.retrieving_activity_details)
            DialogUtils.setDialogMsgAndShow(mNetworkIndicator, detailString)
            mNetworkIndicator.show()
        }
    }

    /**
     * Start and end slot times chosen in the full-screen date and time dialog.
     */
    private var rentalstarttime:String = ""
    private var rentalendtime:String = ""
    /**
     * Chooses default start and end slots when none is set, works out the rental length or option
     * id for type "505", and requests inventory for the start date and slot. With dateChanged
     * false it builds the views through initActivityViews; otherwise it refreshes the list and
     * shows progress until getActivityInventorySuccess hides it.
     */
    private fun retrieveActivityInventory(dateChanged: Boolean) {
        mIsFetchingTimeSlots = true
        // When not editing, an earlier slot is dropped; it is set again from mTimes further down.
        if (mCartActivity == null) {
            mSelectedTimeSlot = null
         }
        val currentCartCache = ZauiCartCache.getInstance().currentCartIdCache
        // With no current cart there is nothing to read passengers from, so no request is sent.
        if (currentCartCache == null) {
            if (dateChanged)
                mNetworkIndicator.show()
            return
        }
        // Default to the first time slot later than the current time, or when editing to the cart
        // item's slot. With neither, the first slot, ending at the next as below.
        if ( mSelectedTimeSlotIndex == -1) {
            // The start index is first set to 0 and the end index to the next slot, as a fallback
            // for when no slot matches below.
            if (!mActivityDetail.activityTimes.isNullOrEmpty()) {
                mSelectedTimeSlotIndex = 0
                mSelectedTimeSlot = mTimes?.get(0)
                mSelectedEndTimeIndex = if (!isFixedTimeRental && mTimes!!.size > 1) 1 else 0
                saveTimeSlot("2",false)
                // Example, not editing, slots "9:00:00", "10:00:00" and "11:00:00": at 9:30 the
                // start index is 1 and the end index 2; at 10:30 the start index is 2, and with no
                // later slot the end index falls to 0.
                for ((ind, time) in mTimes!!.withIndex()) {
                    // "H:mm:ss" accepts one- or two-digit hours such as "9:00:00" or "14:30:00"; a
                    // slot time in another form throws DateTimeParseException.
                    val formatter = DateTimeFormatter.ofPattern("H:mm:ss")
                    val zauiActivityTime = LocalTime.parse(time.time, formatter)
                    // Editing compares the raw time strings exactly; otherwise slot times are
                    // compared with the device's current time of day.
                    if(if (mIsEditing) time.time == mCartActivity?.activityTime else zauiActivityTime > LocalTime.now()) {
                        mSelectedTimeSlotIndex = ind
                        mSelectedTimeSlot = mTimes?.get(ind)
                        activity_detail_time.setText(mTimes?.get(mSelectedTimeSlotIndex)?.time ?: "")
                        if(!isFixedTimeRental && ind < mTimes!!.size-1)
                        {
                            mSelectedEndTimeIndex = ind+1
                            // Each saveTimeSlot("2", false) only writes the end button's text;
                            // with false it sends no request.
                            saveTimeSlot("2",false)
                        }
                        else if(mTimes!!.size-1 < -1)
                        {
                            mSelectedEndTimeIndex = mTimes!!.size-1
                            saveTimeSlot("2",false)
                        }
                        else
                        {
                            mSelectedEndTimeIndex = 0
                            saveTimeSlot("2",false)
                        }
                        break
                    }
                }
                // Replaces the raw time written in the loop with the formatted one, and for
                // fixed-time rentals settles the duration option.
                saveTimeSlot("1",false)
            }
        }

        var durationinmins=0
        var durationtype=""
        var selectedOptionIndex=""
        // Only rentals send a length: fixed-time rentals send the chosen option's id, and other
        // rentals send minutes between the start and end slots.
        if(mActivityDetail.activityTypeId =="505")
        {
            if(isFixedTimeRental)
            {
                // selectedTimeOptionIndex has to point into this slot's options already.
                var zauiSystemConfiguredTime: ZauiSystemConfiguredTime? =
                    mSelectedTimeSlot?.fixedDepartureOptions?.get(selectedTimeOptionIndex)
                selectedOptionIndex=zauiSystemConfiguredTime?.optionId  ?: ""

            }
            else {
                //calculate duration between start time and end time
                var formatter = DateTimeFormatter.ofPattern("H:mm:ss")
                var zauiActivityTime =
                    LocalTime.parse(mTimes?.get(mSelectedTimeSlotIndex)?.time, formatter)
                var zauiActivityTime2 =
                    LocalTime.parse(mTimes?.get(mSelectedEndTimeIndex)?.time, formatter)
                // Example: start "10:00:00" and end "12:30:00" give 150 minutes, sent with type
                // "minutes".
                durationinmins =
                    Duration.between(zauiActivityTime, zauiActivityTime2).toMinutes().toInt()
                durationtype = "minutes"
            }


        }

        // The slot at the index is what the request and later the cart use, whatever slot object
        // was set before.
        mSelectedTimeSlot = mTimes?.get(mSelectedTimeSlotIndex)
        val passengers = currentCartCache.pendingActivityPassengers
        val networkManager = NetworkManager.getInstance()

        // The reply arrives in getActivityInventorySuccess or getActivityInventoryFailure.
        networkManager.getActivityInventory(mActivityId, mSelectedCalendarDate,mSelectedTimeSlot?.time, durationinmins,durationtype,selectedOptionIndex,passengers)

        // First load builds the list; later calls only ask the existing adapter to redraw.
        if (dateChanged) {
            mAdapter.notifyDataSetChanged()
        } else {
            initActivityViews()
        }

        if(dateChanged)
             mNetworkIndicator.show()
    }

    /**
     * Runs once per detail reply (through retrieveActivityInventory(false)). It fills the title
     * and image, sets the date and time buttons from spot counts or the preset time, rebuilds the
     * sectioned rows, and shows the end-time and end-date controls that suit the activity type.
     */
    private fun initActivityViews() {
        (view!!.findViewById(R.id.textView5) as TextView?)?.text = mActivityDetail.activityName
        // Kept in the companion object so code outside this instance can read the last loaded
        // type.
        activityTypeId = mActivityDetail.activityTypeId
        // Errors from loading the remote or fallback image are caught and ignored, leaving the
        // image view as it was.
        try{
            if (mActivityDetail.imageUrl!="") {

                if(mActivityDetail.imageUrl!=null)
                Picasso.with(getContext()).load(mActivityDetail.imageUrl).into(view!!.findViewById<ImageView>(R.id.imageView5)!!)
                else
                    Picasso.with(getContext()).load(R.drawable.dummybackground).into(view!!.findViewById<ImageView>(R.id.imageView5))

            }
             else Picasso.with(getContext()).load(R.drawable.dummybackground).into(view!!.findViewById<ImageView>(R.id.imageView5))
        }catch (e:Exception){}
        Log.d("imageurlsius","url>>>>> "+mActivityDetail.imageUrl)

        // The detail's raw image bytes, when decodable, are scaled to the view's current size and
        // replace the Picasso image; any failure, such as a view not yet measured to a nonzero
        // size, is caught and the Picasso image stays.
        try {
            val bytes: ByteArray = mActivityDetail.itemImage
            //Get Bitmap by decoding the bytes
            val bm = BitmapFactory.decodeByteArray(bytes, 0, mActivityDetail.itemImage.size)
            val img = view!!.findViewById(R.id.imageView5) as ImageView
            val width = img.width
            val height = img.height
            val scaled: Bitmap = Bitmap.createScaledBitmap(bm, width, height, false)
            img.setImageBitmap(scaled)
        }catch (e:Exception){}

        try{
            // Without a "timeOfActivity" argument, the first slot with spots remaining is chosen
            // (not when editing).
            // With the argument, the slot whose time matches it, ignoring case, is chosen.
            if(timeActivity==null){

                var spotsForTimeSlot = mActivityDetail.activityTimes.get(0).activityTimeSpotsRemaining

                // More than 500 remaining spots is shown as "Unlimited". A missing or non-numeric
                // count is shown as 0 below.
                if ((spotsForTimeSlot?.toIntOrNull() ?: 0) > 500) {
                    (view!!.findViewById(R.id.textView7) as TextView).text = "Unlimited"
                }
                else
                    (view!!.findViewById(R.id.textView7) as TextView).text = mActivityDetail.activityTimes.get(0).activityTimeSpotsRemaining+" Left"

                // Example: "600" shows "Unlimited" and "12" shows "12 Left"; null first becomes
                // the text "null Left" and is then shown here as "0 Left", as is the string
                // "null".
                if(mActivityDetail.activityTimes.get(0).activityTimeSpotsRemaining!=null){
                    if(mActivityDetail.activityTimes.get(0).activityTimeSpotsRemaining=="null")
                        (view!!.findViewById(R.id.textView7) as TextView).text = "0 Left"
                }
                else
                    (view!!.findViewById(R.id.textView7) as TextView).text = "0 Left"

                mDateButton.text = (mDateFormatter.format(mSelectedCalendarDate!!))

                // When editing, the cart item's slot chosen in retrieveActivityInventory stays.
                var times = if (mIsEditing) 1 else 0
                // Stays 1 only when every slot's remaining count is null or "null"; in that case
                // the first slot is used as the fallback.
                var defaultnull = 1
                // For non-rentals, the first slot whose count is present and not "0" becomes the
                // start slot, and its time is written to both time buttons.
                for (times1 in mActivityDetail.activityTimes) {
                    if (times == 0 &&   mActivityDetail.activityTypeId!="505") {
                        if(times1.activityTimeSpotsRemaining !=null && times1.activityTimeSpotsRemaining!="null" && times1.activityTimeSpotsRemaining!="0") {
                            activity_detail_time.text = (DateFormatter.formatDate(times1.time))
                            activity_detailend_time.text = (DateFormatter.formatDate(times1.time))
                            mSelectedTimeSlot = times1
                            times = 1
                        }
                    }
                    if(times1.activityTimeSpotsRemaining !=null && times1.activityTimeSpotsRemaining!="null")    defaultnull=0
                }
                // Example: counts "0" and "0" show "Unavailable", while counts null and null fall
                // back to the first slot.
                if(times == 0 &&   mActivityDetail.activityTypeId!="505")
                {
                    if(defaultnull != 0) {
                        activity_detail_time.text =
                            (DateFormatter.formatDate(mActivityDetail.activityTimes.get(0).time))
                        activity_detailend_time.text =
                            (DateFormatter.formatDate(mActivityDetail.activityTimes.get(0).time))
                        mSelectedTimeSlot = mActivityDetail.activityTimes.get(0)
                    }
                    else{
                        activity_detail_time.text = "Unavailable"
                        activity_detailend_time.text = "Unavailable"
                    }
                }

                (view!!.findViewById(R.id.textView6) as TextView).text = mActivityDetail.duration
            }
            else{
                var spotsForTimeSlot = mActivityDetail.activityTimes.get(0).activityTimeSpotsRemaining

                if ((spotsForTimeSlot?.toIntOrNull() ?: 0) > 500) {
                    (view!!.findViewById(R.id.textView7) as TextView).text = "Unlimited"
                }
                else
                    (view!!.findViewById(R.id.textView7) as TextView).text = mActivityDetail.activityTimes.get(0).activityTimeSpotsRemaining+" Left"

                if(mActivityDetail.activityTimes.get(0).activityTimeSpotsRemaining!=null){
                    if(mActivityDetail.activityTimes.get(0).activityTimeSpotsRemaining=="null")
                        (view!!.findViewById(R.id.textView7) as TextView).text = "0 Left"
                }
                else
                    (view!!.findViewById(R.id.textView7) as TextView).text = "0 Left"

                mDateButton.text = (mDateFormatter.format(mSelectedCalendarDate!!))


                // With a preset time, the preset overrides editing and applies to rentals as well.
                var times =0
                var defaultnull = 1

                for (times1 in mActivityDetail.activityTimes) {
                    if (times == 0) {
                        // A preset time that matches no slot falls through to the same fallback as
                        // above.
                        if (timeActivity.equals(times1.time, ignoreCase = true)) {
                            activity_detail_time.text = (DateFormatter.formatDate(times1.time))
                            activity_detailend_time.text = (DateFormatter.formatDate(times1.time))
                            mSelectedTimeSlot = times1
                            times = 1
                        }
                    }
                    if(times1.activityTimeSpotsRemaining !=null && times1.activityTimeSpotsRemaining!="null")    defaultnull=0
                }
                if(times == 0) {
                        if (defaultnull!=0) {
                            activity_detail_time.text =
                                (DateFormatter.formatDate(mActivityDetail.activityTimes.get(0).time))
                            activity_detailend_time.text =
                                (DateFormatter.formatDate(mActivityDetail.activityTimes.get(0).time))

                            mSelectedTimeSlot = mActivityDetail.activityTimes.get(0)
                        } else {
                            activity_detail_time.text = "Unavailable"
                            activity_detailend_time.text = "Unavailable"
                        }
                    }
                (view!!.findViewById(R.id.textView6) as TextView).text = mActivityDetail.duration
            }
        }catch (e:Exception){}

        // Both lists are cleared so the rebuild starts from row 0.
        if (!mItemDetails.isNullOrEmpty())
            mItemDetails.clear()

        if (!mSections.isNullOrEmpty())
            mSections.clear()

        // Example: 2 passenger types, some pickups and 3 pricing options give sections at 0, 2 and
        // 3, passenger rows 0 and 1, the location row at 2, pricing rows 3 to 5 and the button row
        // at 6.
        var size = mActivityDetail.allowedPassengers.size
        if (size > 0) {
            mSections.add(Section(0, resources.getString(R.string.passengers)))
            for (i in 0..size -1) {
                mItemDetails.add(i, ZauiPassengerView(true))
            }
        }

        // The location row depends only on pickup locations; dropoffs alone do not add it.
        if (mActivityDetail.pickUpLocations.size > 0) {
            mSections.add(Section(size, resources.getString(R.string.pickup_dropoff_header)))
            mItemDetails.add(size, ZauiLocationView())
            size++
        }

        //Pricing Options Status
        var pricing = mActivityDetail.pricingOptions.size
        var providers_list1 = mActivityDetail.pricingOptions

        for (objectee in providers_list1) {
            pricingList.add(objectee)
        }

        if (pricing > 0) {
            mSections.add(Section(size, resources.getString(R.string.pricing_options)))
            // size is raised for each pricing row so the button row lands right after them.
            for (i in size..(size + pricing) - 1) {
                mItemDetails.add(i, ZauiPricingView())
                size++
            }
        }
        // The button row is always last and has no section header.
        mItemDetails.add(size, ZauiButtonView())

        mAdapter.setRequiredDetails(mItemDetails, mActivityDetail)

        // Wraps mAdapter and inserts the header views at the Section positions.
        val simpleSectionAdapter =
            SimpleSectionedRecyclerViewAdapter(mContext, R.layout.section_item_detail, R.id.section_text, mAdapter)
        val array = arrayOfNulls<Section>(mSections.size)
        simpleSectionAdapter.setSections(mSections.toArray(array))
        mRecyclerView.adapter = simpleSectionAdapter

        // Runs after layout: overscroll is allowed only when the last row is not fully visible,
        // meaning the list is longer than the screen.
        mRecyclerView.post {
            val linearLayoutManager = mRecyclerView.layoutManager as LinearLayoutManager
            val totalItemCount = simpleSectionAdapter.itemCount
            val lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()

            mRecyclerView.overScrollMode = if (lastVisibleItem < totalItemCount - 1) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
        }
        // Rentals show the end-time control; for fixed-time rentals its label becomes "Rental
        // Duration", the button is emptied, and an option chosen earlier is written back through
        // saveTimeOption.
        if (mActivityDetail.activityTypeId == "505") {
            endtime.visibility = View.VISIBLE
            activity_detailend_time.visibility = View.VISIBLE
            if (isFixedTimeRental) {
                endtime.text = "Rental Duration"
                var timeSlotEndBtn: Button = view!!.findViewById(R.id.activity_detailEnd_time) as Button
                timeSlotEndBtn.setText("")
                if (selectedTimeOptionIndex != -1) {
                    saveTimeOption(false)
                }
            }
        } else {
            endtime.visibility = View.GONE
            activity_detailend_time.visibility = View.GONE
        }

        // Only multi-day activities that are not rentals show the end date; the early return skips
        // the hiding below.
        if(mActivityDetail.activityIsMultiday=="true") {
            if (mActivityDetail.activityTypeId != "505" && !isFixedTimeRental) {
                mEndDateTxt.visibility = View.VISIBLE
                mEndDate.visibility = View.VISIBLE
                return
            }
        }

            mEndDateTxt.visibility = View.GONE
            mEndDate.visibility = View.GONE
    }

    /**
     * Routes clicks by view id; the end-time control opens the option picker for fixed-time
     * rentals and the second slot picker otherwise.
     */
    override fun onClick(v: View?) {
        var multiDayProps: String
        if (isFixedTimeRental) {
            multiDayProps = "optionPicker"
        } else {
            multiDayProps = "timeView2"
        }
        when (v?.id) {
            // Rows with this id carry their picker kind as a String tag, which goes straight to
            // showPickerPressed.
            R.id.detail_timeslot_root -> {
                val tag = v.tag as String
                showPickerPressed(tag)
            }
            R.id.activity_detail_info_button -> showInfo()
            R.id.activity_detail_date_button -> showDatePicker(false)
            R.id.activity_detailend_date -> showDatePicker(true)
            R.id.activity_detailEnd_time -> showPickerPressed(multiDayProps)
            R.id.activity_detail_time -> showPickerPressed("timeView1")
            R.id.addcartdemo ->addToOrderPressed()
        }
    }

    /**
     * One dialog serves the start and end dates, limited to now through one year ahead. Scrolling
     * writes the date at once, Done confirms it and requests inventory again, and closing undoes
     * an unconfirmed start date.
     */
    private fun showDatePicker(isenddate:Boolean){
        mDatePicker = MaterialDialog.Builder(mContext!!)
                .customView(R.layout.dialog_datepicker, false)
                .positiveText(resources.getString(R.string.done))
                .negativeText(resources.getString(R.string.cancel))
                .canceledOnTouchOutside(false).show()

        val datePicker = mDatePicker.customView?.findViewById(R.id.dialog_datepicker) as DatePicker?

        val cMax = Calendar.getInstance()
        cMax.add(Calendar.YEAR, 1)

        datePicker?.maxDate = cMax.timeInMillis
        datePicker?.minDate = System.currentTimeMillis()

        val c = Calendar.getInstance()
        // Both the start and the end picker open on the current start date.
        if (mSelectedCalendarDate != null) {
            c.time = mSelectedCalendarDate
        }

        datePicker?.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)) { view, year, monthOfYear, dayOfMonth ->
            val cal = Calendar.getInstance()
            // Calendar.set changes only the date fields, so the picked date carries the current
            // time of day.
            cal.set(year, monthOfYear, dayOfMonth)
            if (isenddate)
                mSelectedCalendarEndDate = cal.time
            else
                mSelectedCalendarDate = cal.time
        }

        // Done: the end date shows the picked or opened date; the start date is copied into
        // mPrevCalendarDate, so the dismiss listener keeps it.
        val okButton = mDatePicker.getActionButton(DialogAction.POSITIVE)
        okButton.setOnClickListener {
            if(isenddate) {
                // With no date picked yet, the end date is the one the picker shows.
                if (mSelectedCalendarEndDate == null) mSelectedCalendarEndDate = c.time
                mEndDate.text = mDateFormatter.format(mSelectedCalendarEndDate!!)
            } else{
                mDateButton.text = (mDateFormatter.format(mSelectedCalendarDate!!))
                mPrevCalendarDate = mSelectedCalendarDate
            }
            // Inventory is requested again after either date changes.
            retrieveActivityInventory(true)
            mDatePicker.dismiss()
            // Using any picker ends the fresh-load phase, so the location picker stops saving on
            // its own and networkError hides the indicator.
            isfirsttime=false
        }

        val cancelButton = mDatePicker.getActionButton(DialogAction.NEGATIVE)
        cancelButton.setOnClickListener {
            mDatePicker.dismiss()
            isfirsttime=false
        }

        // Closing the start-date picker restores the start date to the last confirmed value.
        mDatePicker.setOnDismissListener {
            if (!isenddate)
                mSelectedCalendarDate = mPrevCalendarDate
            isfirsttime=false
        }
    }

    /**
     * Each field missing from the detail is hidden in the dialog; a null or empty image URL loads
     * the bundled background image instead.
     */
    private fun showInfo() {
        mInfoDialog = MaterialDialog.Builder(mContext!!)
                .customView(R.layout.custom_info_dialog, true).show()

        val itemImage = mInfoDialog.customView?.findViewById(R.id.info_dialog_item_image) as ImageView?
        val itemTitle = mInfoDialog.customView?.findViewById(R.id.info_dialog_item_title) as TextView?
        val itemDuration = mInfoDialog.customView?.findViewById(R.id.info_dialog_item_duration) as TextView?
        val itemDescription = mInfoDialog.customView?.findViewById(R.id.info_dialog_item_description) as TextView?


        val imageUrl = mActivityDetail.imageUrl
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            ImageUtils.loadImage(mContext, imageUrl, itemImage)
        } else {
            ImageUtils.loadImagelocal(mContext,R.drawable.dummybackground, itemImage)
        }
        if(mActivityDetail.activityName!=null) {
            itemTitle?.text = mActivityDetail.activityName
        }
        else
            itemTitle?.visibility = View.GONE
        if(mActivityDetail.duration!=null)
            itemDuration?.text = mActivityDetail.duration
        else
            itemDuration?.visibility = View.GONE
        if(mActivityDetail.activityDescription!=null)
             itemDescription?.text = mActivityDetail.activityDescription
        else
            itemDescription?.visibility = View.GONE
    }

    /**
     * Maps a row's tag to its picker. The location picker opens only while the view exists; in
     * multi-date mode "timeView1" and "timeView2" open the full-screen dialog, and "optionPicker"
     * does nothing.
     */
    private fun showPickerPressed(tag: String?) {

        if (multiDateSelect) {
            when (tag) {
                "locationView" -> if (!isviewDistroyed) {
                    showLocationPicker()
                }
                "timeView1" -> showDialogSingleDate(activity, "1")
                "timeView2" -> showDialogSingleDate(activity, "2")

            }
        } else {
            when (tag) {
                "locationView" -> if (!isviewDistroyed) {
                    showLocationPicker()
                }
                "timeView1" -> showTimePicker("1")
                "timeView2" -> showTimePicker("2")
                "optionPicker" -> showTimeOptionPicker()
            }
        }
    }

    private var timeActivity:String?=null
    /**
     * Full-screen dialog to pick a date and one of the detail's slots. Type "1" sets the start
     * date and time and type "2" the end date and time; Save writes the button text and asks for a
     * price check, whose reply only reaches the log.
     */
    private fun showDialogSingleDate(activity: Context?, type: String)
    {
        isfirsttime=false
        fromdialog=false

        var dialog = Dialog(activity!!,  android.R.style.Theme_Light_NoTitleBar_Fullscreen)
        dialog.setCancelable(true)

        dialog.setContentView(R.layout.dialog_multi_date_picker_single)

        var datePicker: DatePicker = dialog.findViewById(R.id.datePicker) as DatePicker

        var mylist = mActivityDetail.activityTimes

        val c = Calendar.getInstance()
        var datenow: Date = c.time

        // Defaults to the first slot, so the detail needs at least one time.
        var timeselected: String = mylist[0].time

        c.timeInMillis = System.currentTimeMillis()
        dialog.findViewById<TextView>(R.id.TvSelectDate).setText(mDateFormatter.format(datenow))

        datePicker.minDate = System.currentTimeMillis() - 1000

        // The dialog always opens on the current day, not on the chosen start date, and the date
        // label follows the picker as it scrolls.
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), DatePicker.OnDateChangedListener { view, year, monthOfYear, dayOfMonth ->
            val cal = Calendar.getInstance()
            cal.set(year, monthOfYear, dayOfMonth)

            datenow = cal.time
            dialog.findViewById<TextView>(R.id.TvSelectDate).setText(mDateFormatter.format(datenow))
        })

        dialog.findViewById<ImageView>(R.id.ivBack).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<RecyclerView>(R.id.RvTime).adapter = TimeAdapterMultidateSingle(context, mylist)
        dialog.findViewById<TextView>(R.id.TvSelectDate).setOnClickListener {
            if (!datePicker.isVisible) {
                datePicker.visibility = View.VISIBLE
            }
        }


        dialog.findViewById<RecyclerView>(R.id.RvTime).adapter = TimeAdapterMultidateSingle(context, mylist)

        // A tap marks only that slot as selected and remembers its time for Save.
        dialog.findViewById<RecyclerView>(R.id.RvTime)
                .addOnItemTouchListener(RecyclerTouchListener(activity,
                        dialog.findViewById(R.id.RvTime), object : RecyclerTouchListener.ClickListener {
                    override fun onClick(view: View, position: Int) {
                        timeselected = mylist[position].time
                        for (i in mylist) {
                            i.isIsselected = false
                        }
                        mylist[position].isIsselected = true
                    }

                    override fun onLongClick(view: View?, position: Int) {

                    }
                }))

        dialog.findViewById<TextView>(R.id.TvSave).setOnClickListener {

            if(type == "1") {
                mSelectedCalendarDate = datenow
                rentalstarttime = timeselected
                // The button shows the month-day-year date followed by the formatted slot time.
                activity_detail_time.text = (mDateFormatter.format(datenow) + "  "+ DateFormatter.formatDate(timeselected))
            }
            else{
                mSelectedCalendarEndDate = datenow
                rentalendtime = timeselected
                activity_detailend_time.text = (mDateFormatter.format(datenow) + "  "+DateFormatter.formatDate(timeselected))
            }

            val currentCartCache = ZauiCartCache.getInstance().currentCartIdCache


            NetworkManager.getInstance().getActivityPriceCheck(mActivityId ,mSelectedCalendarDate, mylist[0].time ,mSelectedCalendarEndDate,rentalstarttime,rentalstarttime,currentCartCache.pendingActivityPassengers)

            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Lists the duration options of the slot at mSelectedTimeSlotIndex, so a start slot has to be
     * chosen first. Close commits through saveTimeOption(true), which requests inventory again.
     */
    private fun showTimeOptionPicker() {
        var timeOptionList: List<ZauiSystemConfiguredTime> = mActivityDetail.activityTimes.get(mSelectedTimeSlotIndex).fixedDepartureOptions
        mTimeOptionAdapter = TimeOptionAdapter(this, this, timeOptionList)
        MaterialDialog.Builder(mContext!!)
                .title("Rental Duration")
                .titleColorRes(R.color.colorZauiDarkGray)
                .adapter(mTimeOptionAdapter, null)
                .onPositive { materialDialog: MaterialDialog?, dialogAction: DialogAction? ->
                    saveTimeOption(true)
                }
                .positiveText("Close")
                .canceledOnTouchOutside(false).show()
    }

    /**
     * Lists mTimes for the start ("1") or end ("2") slot. Close commits through saveTimeSlot with
     * a refetch; with no times nothing opens.
     */
    private fun showTimePicker(timeSlot: String) {
        isfirsttime=false

        if (!mTimes.isNullOrEmpty()) {

            mTimeSlotAdapter = TimeSlotAdapter(this, this, mTimes!!, timeSlot)

            mTimePicker = MaterialDialog.Builder(mContext!!)
                    .title(resources.getString(R.string.select_timeslot))
                    .titleColorRes(R.color.colorZauiDarkGray)
                    .adapter(mTimeSlotAdapter, null)
                    .onPositive { materialDialog: MaterialDialog?, dialogAction: DialogAction? -> saveTimeSlot(timeSlot,true) }
                    .positiveText("Close")
                    .canceledOnTouchOutside(false).show()

            // Scrolls to the start slot for either picker.
            if (mSelectedTimeSlotIndex != -1) {

                mTimePicker.recyclerView.scrollToPosition(mSelectedTimeSlotIndex)
            }
        }

    }

    /**
     * A start pick redraws the previous and new rows and updates the start index; an end pick
     * updates only the end index and its row. Both write the formatted time to their button.
     */
    override fun onTimeSlotSelected(position: Int, timeSlot: ZauiActivityTime, timeslottype: String) {
        if(timeslottype == "1") {
            if (mSelectedTimeSlotIndex != -1) {

                mTimeSlotAdapter.notifyItemChanged(mSelectedTimeSlotIndex)
            }
            mSelectedTimeSlotIndex = position
            mTimeSlotAdapter.notifyItemChanged(mSelectedTimeSlotIndex)

            activity_detail_time.text = (DateFormatter.formatDate(timeSlot.time))
        }
        else
        {
            activity_detailend_time.text =(DateFormatter.formatDate(timeSlot.time))
            mSelectedEndTimeIndex = position
            mTimeSlotAdapter.notifyItemChanged(mSelectedEndTimeIndex)
        }
    }

    /**
     * Only the new row is redrawn.
     */
    override fun onTimeOptionSelected(position: Int) {
        selectedTimeOptionIndex = position
        mTimeOptionAdapter.notifyItemChanged(position)
    }

    /**
     * Falls back to the first option when none is chosen, writes the option name onto the end-time
     * button, and with invContext true requests inventory again. It reads the slot at
     * mSelectedTimeSlotIndex, so that index has to be set.
     */
    private fun saveTimeOption(invContext: Boolean) {
        if (selectedTimeOptionIndex == -1) {
            var timeOptionList: List<ZauiSystemConfiguredTime> = mActivityDetail.activityTimes.get(mSelectedTimeSlotIndex).fixedDepartureOptions
            if (timeOptionList.isNotEmpty()) {
                selectedTimeOptionIndex = 0
            }
        }
        if (mSelectedTimeSlotIndex != -1) {
            var timeOptionList: List<ZauiSystemConfiguredTime> = mActivityDetail.activityTimes.get(mSelectedTimeSlotIndex).fixedDepartureOptions
            if (timeOptionList.isNotEmpty()) {
                var timeSlotEndBtn: Button = view!!.findViewById(R.id.activity_detailEnd_time) as Button
                timeSlotEndBtn.setText(mActivityDetail.activityTimes.get(mSelectedTimeSlotIndex).fixedDepartureOptions.get(selectedTimeOptionIndex).optionName)
            }
        }
        if (invContext) {
            retrieveActivityInventory(true)
        }
    }

    /**
     * Commits the slot indexes chosen in the picker: "1" updates the start text and, for
     * fixed-time rentals, settles the duration option, choosing it directly when there is only
     * one; "2" updates the end text and, when invCon is true, requests inventory again. A start
     * change with no option step sends no request here.
     */
    private fun saveTimeSlot(timeslottype: String,invCon:Boolean) {
        if (mSelectedTimeSlotIndex == -1) {
            mSelectedTimeSlotIndex = 0
        }
        // Requires mTimes to hold the index, so it has to contain at least one slot.
        mSelectedTimeSlot = mTimes?.get(mSelectedTimeSlotIndex)
        mAdapter.notifyDataSetChanged()
        if(timeslottype =="1") {
            activity_detail_time.text = (DateFormatter.formatDate(mSelectedTimeSlot?.time!!))
            if (isFixedTimeRental && mActivityDetail.activityTypeId == "505") {
                if (mSelectedTimeSlot!!.fixedDepartureOptions.size == 1) {
                    selectedTimeOptionIndex = 0
                    saveTimeOption(invCon)
                } else {
                    if(invCon)
                        showTimeOptionPicker()
                    else
                        saveTimeOption(invCon)
                }
            }
        }
        else
        {
            activity_detailend_time.text = mTimes?.get(mSelectedEndTimeIndex)?.let { DateFormatter.formatDate(it.time) }
            if (invCon) {
                retrieveActivityInventory(true)
            }
        }
    }

    /**
     * Builds pickup and dropoff spinners from the location names plus a trailing custom entry,
     * restores the earlier choice or saved custom address, and saves through saveLocations. During
     * a fresh load it saves the defaults and closes at once.
     */
    private fun showLocationPicker() {

        mLocationPicker = MaterialDialog.Builder(mContext!!)
                .title(R.string.select_locations)
                .titleColorRes(R.color.colorZauiTint)
                .customView(R.layout.custom_locations_dialog, true)
                .onNegative { materialDialog: MaterialDialog?, dialogAction: DialogAction? -> cancelLocations() }
                .positiveText(R.string.save)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false).show()

        // Find and assign views
        val pickupSpinner = mLocationPicker.customView?.findViewById(R.id.locations_dialog_pickup_spinner) as Spinner?
        val dropoffSpinner = mLocationPicker.customView?.findViewById(R.id.locations_dialog_dropoff_spinner) as Spinner?
        val customPickup = mLocationPicker.customView?.findViewById(R.id.location_dialog_pickup_custom) as EditText?
        val customDropoff = mLocationPicker.customView?.findViewById(R.id.location_dialog_dropoff_custom) as EditText?
        val pickupHeader = mLocationPicker.customView?.findViewById(R.id.locations_dialog_pickup_header) as TextView?
        val dropoffHeader = mLocationPicker.customView?.findViewById(R.id.locations_dialog_dropoff_header) as TextView?
        val clearPickup = mLocationPicker.customView?.findViewById(R.id.location_dialog_pickup_clear) as ImageButton?
        val clearDropoff = mLocationPicker.customView?.findViewById(R.id.location_dialog_dropoff_clear) as ImageButton?

        // Setup picker data arrays
        var pickupList = ArrayList<String>()

        // With no locations of a kind, all of its controls are hidden and its spinner stays empty.
        if (mPickups == null || mPickups!!.isEmpty()) {
            pickupHeader?.visibility = View.GONE
            pickupSpinner?.visibility = View.GONE
            customPickup?.visibility = View.GONE
            clearPickup?.visibility = View.GONE
        } else {
            var i = 0
            for (location in mPickups!!) {
                pickupList.add(location.locationName)
                // A location saved earlier is found again by id to restore its index.
                if (mSelectedPickupLocation?.locationId == location.locationId) {
                    mSelectedPickupIndex = i
                }
                i++
            }
            // The custom entry is always last, so its position is the list size minus one.
            pickupList.add(resources.getString(R.string.custom))
            if (mSelectedPickupIndex == -1) {
                mSelectedPickupIndex = 0
            }
        }

        var pickupAdapter: ArrayAdapter<String> = ArrayAdapter<String>(mContext!!, android.R.layout.simple_spinner_item, pickupList)
        pickupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        pickupSpinner?.adapter = pickupAdapter

        var dropoffList = ArrayList<String>()

        if (mDropoffs == null || mDropoffs!!.isEmpty()) {
            dropoffHeader?.visibility = View.GONE
            dropoffSpinner?.visibility = View.GONE
            customDropoff?.visibility = View.GONE
            clearDropoff?.visibility = View.GONE
        } else {
            var j = 0
            for (location in mDropoffs!!) {
                dropoffList.add(location.locationName)
                if (mSelectedDropoffLocation?.locationId == location.locationId) {
                    mSelectedDropoffIndex = j
                }
                j++
            }
            dropoffList.add(resources.getString(R.string.custom))
            if (mSelectedDropoffIndex == -1) {
                mSelectedDropoffIndex = 0
            }
        }

        var dropoffAdapter = ArrayAdapter<String>(mContext!!, android.R.layout.simple_spinner_item, dropoffList)
        dropoffAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        dropoffSpinner?.adapter = dropoffAdapter

        // Setup initial view based on data
        val currentCartIdCache = ZauiCartCache.getInstance().currentCartIdCache

        // True once a saved custom address has been restored; the first spinner selection event
        // after that does not clear the text, and it then resets the flag.
        var setDefaultSavedAddress = false
        val pickupAddress = currentCartIdCache.pendingPickupAddress
        if (pickupAddress != null && pickupAddress.length > 0) {
            customPickup?.setText(currentCartIdCache.pendingPickupAddress)
            pickupSpinner?.setSelection(pickupList.size - 1)
            setDefaultSavedAddress = true
        } else if (mSelectedPickupIndex != -1) {
            pickupSpinner?.setSelection(mSelectedPickupIndex)
        }

        val dropoffAddress = currentCartIdCache.pendingDropoffAddress
        if (dropoffAddress != null && dropoffAddress.length > 0) {
            customDropoff?.setText(currentCartIdCache.pendingDropoffAddress)
            dropoffSpinner?.setSelection(dropoffList.size - 1)
            setDefaultSavedAddress = true
        } else if (mSelectedDropoffIndex != -1) {
            dropoffSpinner?.setSelection(mSelectedDropoffIndex)
        }

        // Monitor and handle data input
        pickupSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The last entry stands for a custom address; the others are listed locations
                if (position < pickupList.size - 1) {
                    mSelectedPickupIndex = position
                    if (!setDefaultSavedAddress) {
                        // Picking a listed pickup also clears the pending pickup address on the
                        // cart.
                        currentCartIdCache.setPendingPickupAddress(null)
                        customPickup?.text?.clear()
                    }
                }
                setDefaultSavedAddress = false
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        dropoffSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The last entry stands for a custom address; the others are listed locations
                if (position < dropoffList.size - 1) {
                    mSelectedDropoffIndex = position
                    if (!setDefaultSavedAddress) {
                        customDropoff?.text?.clear()
                    }
                }
                setDefaultSavedAddress = false
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        customPickup?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Typing an address switches the spinner to the custom entry
                if (!s.isNullOrEmpty()) {
                    pickupSpinner?.setSelection(pickupList.size - 1)
                }
            }
        })
        customDropoff?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Typing an address switches the spinner to the custom entry
                if (!s.isNullOrEmpty()) {
                    dropoffSpinner?.setSelection(dropoffList.size - 1)
                }
            }
        })

        clearPickup?.setOnClickListener { customPickup?.text?.clear() }
        clearDropoff?.setOnClickListener { customDropoff?.text?.clear() }


        // Replaces the default positive action so saveLocations can read the typed addresses
        // before it dismisses the dialog.
        mLocationPicker.getActionButton(DialogAction.POSITIVE).setOnClickListener{
            saveLocations(customPickup?.text.toString(), customDropoff?.text.toString());
        }
        // While isfirsttime is still set, the current selections are saved and the dialog closes
        // straight away.
        if(isfirsttime) {
            saveLocations(customPickup?.text.toString(), customDropoff?.text.toString());
            mLocationPicker.dismiss()
        }
        isfirsttime=false
    }

    /**
     * Typed text wins over a listed choice: the address is stored as pending and the adapter gets
     * -100 for that side; empty text clears the pending address. The listed locations at the
     * selected indexes are still stored on the cart. mPickups and mDropoffs must be non-null.
     */
    private fun saveLocations(pickupString: String?, dropoffString: String?) {
        val currentCartIdCache = ZauiCartCache.getInstance().currentCartIdCache
        var pickupIndex = mSelectedPickupIndex
        if (pickupIndex == -1) {
            pickupIndex = -1
        }

        var dropoffIndex = mSelectedDropoffIndex
        if (dropoffIndex == -1) {
            dropoffIndex = -1
        }

        if (pickupString != null && pickupString.length > 0) {
            currentCartIdCache.setPendingPickupAddress(pickupString)
            // -100 tells the adapter that a custom address is in use.
            pickupIndex = -100
        } else {
            currentCartIdCache.setPendingPickupAddress(null)
        }

        if (dropoffString != null && dropoffString.length > 0) {
            currentCartIdCache.setPendingDropoffAddress(dropoffString)
            dropoffIndex = -100
        } else {
            currentCartIdCache.setPendingDropoffAddress(null)
        }

        mAdapter.setlocationindex(pickupIndex, dropoffIndex)
        // The indexes were set to at least 0 by showLocationPicker whenever these lists have
        // entries.
        if(mPickups!!.isNotEmpty()) {
            mSelectedPickupLocation = mPickups?.get(mSelectedPickupIndex)
            currentCartIdCache.setPendingPickupLocation(mSelectedPickupLocation)
        }
        if(mDropoffs!!.isNotEmpty()) {
            mSelectedDropoffLocation = mDropoffs?.get(mSelectedDropoffIndex)
            currentCartIdCache.setPendingDropoffLocation(mSelectedDropoffLocation)
        }
        mAdapter.notifyDataSetChanged()

        mLocationPicker.dismiss()
    }

    private fun cancelLocations() {
        mLocationPicker.dismiss()
    }

    /**
     * Shared by every instance of this fragment, and kept after views and fragments are destroyed.
     */
    companion object {
        /**
         * Set after a successful add, which switches the add button to navigation.
         */
        var addedtocart = false
        var isviewDistroyed = false
        var isfirsttime = true
        var byfailuere = false
        /**
         * Type id of the last detail shown, set in initActivityViews.
         */
        var activityTypeId="";
    }

    /**
     * After a successful add, the button goes to the cart screen on phones or goes back on
     * tablets, then resets the flag. Otherwise it checks for a slot and sends a rental or activity
     * cart request from the selections and the cart's pending values.
     */
    private fun addToOrderPressed() {
        if(addedtocart){
            // The isTablet boolean resource chooses between the two ways of leaving the screen.
            if (!context?.resources!!.getBoolean(R.bool.isTablet))
            {
                findNavController().navigate(R.id.cartFragment)
            }else{
                activity?.onBackPressed()
            }
            addedtocart = false
        }
        else {

            val cartItemId = mCartActivity?.cartItemId
            val currentCartIdCache = ZauiCartCache.getInstance().currentCartIdCache

            // Types "502" and "503" cannot be added without a start slot.
            if (mActivityDetail.activityTypeId == "502" || mActivityDetail.activityTypeId == "503") {
                if (mSelectedTimeSlot == null) {
                    Toast.makeText(mContext, resources.getString(R.string.select_timeslot_message), Toast.LENGTH_SHORT).show()
                    return
                }
            }
            if (mActivityDetail.activityTypeId == "505") {
                // A new indicator is created for each request and shown until a cart callback
                // dismisses it.
                mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)
                mNetworkIndicator.show()
                var options = ""
                var durationtype = ""
                if (isFixedTimeRental) {
                    // Fixed-time rentals send the chosen option's id and no end date.
                    options = mSelectedTimeSlot!!.fixedDepartureOptions.get(selectedTimeOptionIndex).optionId
                    mSelectedCalendarEndDate = null
                } else {
                    // Other rentals send today when no end date was picked, and the end slot's
                    // time string in the duration-type position, with a duration of 0.
                    if (mSelectedCalendarEndDate == null) {
                        mSelectedCalendarEndDate = Date()
                    }
                    durationtype = mTimes?.get(mSelectedEndTimeIndex)?.time ?: ""
                    options = ""
                }

                // The result arrives in addItemToCartSuccess or addItemToCartFailure.
                NetworkManager.getInstance().addRentalToCart(
                        cartItemId,
                        "",
                        mActivityId,
                        mSelectedCalendarDate,
                        mSelectedCalendarEndDate,
                        mSelectedTimeSlot?.time,
                        0,
                        durationtype,
                        options,
                        currentCartIdCache.pendingActivityPassengers,
                        currentCartIdCache.pendingActivityPricingOptions,
                        mSelectedPickupLocation?.locationId,
                        mSelectedDropoffLocation?.locationId,
                        currentCartIdCache.pendingPickupAddress,
                        currentCartIdCache.pendingDropoffAddress,
                        null,
                        null)

                mAdapter.addToOrderPressed()

            } else {
                mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)
                mNetworkIndicator.show()

                NetworkManager.getInstance().addActivityToCart(
                        cartItemId,
                        "",
                        mActivityId,
                        mSelectedCalendarDate,
                        mSelectedTimeSlot?.time,
                        currentCartIdCache.pendingActivityPassengers,
                        currentCartIdCache.pendingActivityPricingOptions,
                        mSelectedPickupLocation?.locationId,
                        mSelectedDropoffLocation?.locationId,
                        currentCartIdCache.pendingPickupAddress,
                        currentCartIdCache.pendingDropoffAddress,
                        null,
                        null,
                        true)

                mAdapter.addToOrderPressed()
            }
        }
    }

    /**
     * Stepper counts arrive as strings and are stored on the current cart as pending passengers or
     * pricing options, by type name.
     */
    override fun stepperValueChanged(systemTypeName: String, quantity: String, isPassengerItem: Boolean) {
        val currentCartIdCache = ZauiCartCache.getInstance().currentCartIdCache
        if (isPassengerItem) {
            Log.d("passtypelog","stepper "+systemTypeName+"  ?????  "+quantity)
            currentCartIdCache.setPendingActivityPassengerType(systemTypeName, quantity)
        } else {
            currentCartIdCache.setPendingActivityPricingOption(systemTypeName, quantity)
        }

    }

    override fun getActivityDetailSuccess(activityDetail: ZauiActivityDetail) {
        mActivity?.runOnUiThread {
            // A reply that arrives after the view is gone is dropped; the view's next creation
            // asks again.
            if (view == null) return@runOnUiThread
            mActivityDetail = activityDetail
        // "FIXEDTIME" is the only subtype that switches to duration options.
        isFixedTimeRental = (activityDetail.activitySubType == "FIXEDTIME")

        mPickups = mActivityDetail.pickUpLocations
        mDropoffs = mActivityDetail.dropOffLocations
            mPickupsnew = mActivityDetail.pickUpLocations
            mDropoffsnew = mActivityDetail.dropOffLocations

        // Slots from the detail; for non-fixed rentals the inventory reply later replaces them.
        mTimes = mActivityDetail.activityTimes

        retrieveActivityInventory(false)
        }
    }

    /**
     * Dismisses progress and shows the server's message; the screen stays empty until the view is
     * created again.
     */
    override fun getActivityDetailFailure(activityId: String?, errorCode: String?, errorMessage: String?) {
        mActivity?.runOnUiThread {
            mNetworkIndicator.dismiss()
            mNetworkIndicator.hide()
            Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Stores the reply's slots and, when a slot object exists without an index (the editing case),
     * finds its index by exact time match; then it redraws the list on the UI thread. The fields
     * are set before that UI post.
     */
    override fun getActivityInventorySuccess(activityId: String?, inventoryRemaining: String?, times: MutableList<ZauiActivityTime>?) {
        if(!isFixedTimeRental) mTimes = times
        mIsFetchingTimeSlots = false
        // Example: a cart time "10:00:00" matching the second slot gives index 1; with no match
        // the index stays -1.
        if ((mSelectedTimeSlot != null) && (mSelectedTimeSlotIndex == -1)) {
            val timeToMatch = mSelectedTimeSlot!!.time

            for ((ind, time) in mTimes!!.withIndex()) {
                if (time.time == timeToMatch) {
                    mSelectedTimeSlotIndex = ind
                    break
                }
            }
        }
        mActivity?.runOnUiThread {
            mAdapter.notifyDataSetChanged()
                // The indicator stays up for one more second before it is hidden.
                Handler().postDelayed({
                    mNetworkIndicator.hide()
                }, 1000)
        }

    }

    override fun getActivityInventoryFailure(errorCode: String?, errorMessage: String?) {

        mIsFetchingTimeSlots = false
        mActivity?.runOnUiThread {
            mNetworkIndicator.dismiss()
            Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun addItemToCartSuccess() {
        mActivity?.runOnUiThread {
            mNetworkIndicator.dismiss()
            Toast.makeText(mContext, "Added to order Successfully", Toast.LENGTH_SHORT).show()
            mAdapter.addToOrderSuccess()
        }
        // Set outside the UI post, so it takes effect even when no MainActivity is attached.
        addedtocart = true
    }

    override fun addItemToCartFailure(errorCode: String?, errorMessage: String?) {

        mActivity?.runOnUiThread {
            mNetworkIndicator.dismiss()
            Toast.makeText(mContext, errorMessage.toString(), Toast.LENGTH_SHORT).show()
            mAdapter.addToOrderFailure()
        }
    }

    /**
     * Read-only access to the current slot list.
     */
    val times: List<ZauiActivityTime>?
        get() {
            return mTimes
        }

    /**
     * Ignored unless the fragment is visible. After a fresh load the indicator is hidden at once;
     * for codes "1" or "2" (after trimming), a toast appears after ten seconds if the indicator is
     * still showing at that point.
     */
    override fun networkError(errorCode: String?, message: String?) {
        if (!isVisible) {
            return
        } else
            mActivity?.runOnUiThread {
                if (!isfirsttime) {
                    if (mNetworkIndicator.isShowing) mNetworkIndicator.hide()
                }

                if (errorCode?.trim() == "1" || errorCode?.trim() == "2") {
                    Handler().postDelayed({
                        if (mNetworkIndicator.isShowing) {
                            mNetworkIndicator.hide()
                            Toast.makeText(mActivity, message.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }, 10000)
                }
                Log.d("called_loaderxxx", "$errorCode called frag line 1046$message")
            }
    }

    override fun onMethodCallback(varList: java.util.ArrayList<ZauiActivityPricingOption>?) {
        ZauiCartCache.getInstance().currentCartIdCache
    }

    /**
     * The quote from the full-screen dialog's price check is only written to the log.
     */
    override fun getActivityPriceQuoteSuccess(
        activityId: String?,
        subTotal: String?,
        fees: String?,
        tax: String?,
        total: String?,
        passengers: MutableMap<String, String>?,
    ) {
        Log.d("getActivits",subTotal.toString())
    }

    override fun getActivityPriceQuoteFailure(activityId: String?, errorCode: String?, errorMessage: String?) {
        Log.d("getActivits",errorMessage.toString())
    }
}
