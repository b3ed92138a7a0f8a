/*
 * Shows a manifest of bookings, either every activity on a date or a single activity, and lets
 * staff search, sort, filter and check guests in. Requests go through the NetworkManager
 * singleton, with this fragment registered as its delegate from onCreate until onDestroy. The
 * success callbacks store the manifest, then on the UI thread flatten its bookings into
 * mAllBookings, sort, re-apply any filter and refresh the list. mAllBookings holds the full set
 * and ManifestAdapter.mAllBookings holds what is displayed, so each sort, filter and search
 * rebuilds the displayed list from the full one. The chosen sort and filter are read from and
 * written back to the UserProfile user object, and a check-in from the long-press dialog reloads
 * the manifest when it succeeds.
 */
package com.ixbedor.zauimobile.fragments

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidNetworking.Delegates.CheckInDelegate
import androidNetworking.Delegates.GetManifestEntireDayByDateDelegate
import androidNetworking.Delegates.GetManifestIndividualByActivityDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.ZauiBooking
import androidNetworking.ZauiTypes.ZauiManifest
import androidNetworking.ZauiTypes.ZauiManifestIndividual
import androidNetworking.ZauiTypes.ZauiMessage

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.ManifestAdapter
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.data.UserProfile
import com.ixbedor.zauimobile.databinding.FragmentManifestBinding
import com.ixbedor.zauimobile.util.DialogUtils
import com.ixbedor.zauimobile.util.SimpleSectionedRecyclerViewAdapter

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Implements the manifest, check-in and network-error delegate interfaces so NetworkManager can
 * call back into it. It also implements OnRefreshListener, although onResume calls onRefresh
 * directly as well.
 */
class ManifestFragment : BaseFragment(), GetManifestEntireDayByDateDelegate,
    GetManifestIndividualByActivityDelegate, CheckInDelegate, NetworkErrorDelegate,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set only when the host is MainActivity; every callback reaches the UI thread through it, so
     * with a null value those UI updates are skipped.
     */
    private var mActivity: MainActivity? = null
    private var mContext: Context? = null
    /**
     * True selects the all-activities request and view building. onCreateView overwrites it from
     * the arguments, so the initial value never reaches a request.
     */
    private var mIsEntireDay = true
    /**
     * Holds the date to restore when the MaterialDialog picker is dismissed without Done; Done
     * copies the new date in first, so that restore keeps the new date.
     */
    private var mPrevDate: Date? = null
    /**
     * Activity whose manifest is requested when not in entire-day mode; the radio3 handler turns
     * null into an empty string before passing it on.
     */
    private var mActivityId: String? = null
    /**
     * Last manifests received; onViewCreated rebuilds the list from whichever one is set instead
     * of requesting again.
     */
    private var mManifestIndividual: ZauiManifestIndividual? = null
    private var mManifestEntireDay: ZauiManifest? = null
    /**
     * Set only if the host implements ManifestListener; otherwise tapping a booking does nothing.
     */
    private var mListener: ManifestListener? = null
    /**
     * Formats the date button text as weekday, two-digit day, month abbreviation, then an
     * apostrophe and a two-digit year; the doubled quote in the pattern is the escaped apostrophe.
     */
    private val mDateFormatter = SimpleDateFormat("EEE, dd MMM ''yy", Locale.CANADA)

    /**
     * This is an index into the adapter's displayed list, not into the sectioned list.
     * onBookingLongPress converts it.
     */
    private var mSelectedBookingIndex = 0
    /**
     * The date the user chose; refreshManifest always requests it. The picker listener writes into
     * it while the dialog is open.
     */
    private var mManifestDate: Date? = null
    /**
     * Date of the last request, which can differ from mManifestDate after the Tomorrow option or
     * DatePickerFragment.
     */
    private var mDisplayedDate: Date? = null
    /**
     * Full booking list for the current manifest; the success callbacks replace it with the sorted
     * copy when a filter is active.
     */
    private var mAllBookings = ArrayList<ZauiBooking>()
    private lateinit var mAdapter: ManifestAdapter
    private lateinit var mSectionedAdapter: SimpleSectionedRecyclerViewAdapter
    /**
     * Section headers for the sectioned adapter: empty for an entire day, one header at position 0
     * for a single activity.
     */
    private val mSections: MutableList<SimpleSectionedRecyclerViewAdapter.Section> = ArrayList()
    /**
     * Assigned on each long press; checkInGuests dismisses it, and that method is reached only
     * from this dialog's item callback.
     */
    private lateinit var mBookingOptionsDialog: MaterialDialog
    private lateinit var mManifestDateBtn: Button
    private lateinit var mCheckedInBtn: Button
    private lateinit var mSwipeRefresh: SwipeRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Progress dialog shown while a check-in request runs; the check-in callbacks and networkError
     * hide it.
     */
    private lateinit var mNetworkIndicator: Dialog
    private lateinit var mEmptyView: TextView
    /**
     * When true, the per-activity requests pass the signed-in user's zapiUserId.
     */
    private var mIsDriverFiltered = false

    /**
     * Assigned in onCreateView; setupHeader draws the title into its include2 view.
     */
    lateinit var binding: FragmentManifestBinding
    /**
     * Reads the stored sort and filter so both are known before the view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context

        if (context is MainActivity) {
            mActivity = context
        }
        if (context is ManifestListener) {
            mListener = context
        }

        val user = UserProfile.getUser(context)
        filterPosition = user.manifestFilter
        sortOption = user.manifestSort

    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Registration lasts past the view's lifetime, which is why the success callbacks check view
     * for null before touching widgets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetworkManager.getInstance().registerDelegate(this)
    }


    /**
     * Keeps mManifestDate when the fragment instance outlives its view, so a date chosen earlier
     * survives a view rebuild. Only a null date, as after resetManifests, becomes the current
     * time.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_manifest, container, false)
        // Inflate the layout for this fragment

        mIsEntireDay = arguments?.getBoolean("isEntireDay") ?: false
        // With no arguments both flags become false and the activity id stays null, which selects
        // an unfiltered per-activity request.
        mIsDriverFiltered = arguments?.getBoolean("isDriverFiltered") ?: false
        mActivityId = arguments?.getString("activityId")

        if (mManifestDate == null) {
            mManifestDate = Date(System.currentTimeMillis())
        }

        // A new indicator is built for each view; onDestroyView dismisses it.
        mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Set header
        setupHeader(binding.include2,resources.getString(R.string.menifest),true )

        mManifestDateBtn = view.findViewById(R.id.manifest_date_btn)
        mCheckedInBtn = view.findViewById(R.id.manifest_guests_btn)
        mSwipeRefresh = view.findViewById(R.id.manifest_swipe_refresh)
        mRecyclerView = view.findViewById(R.id.manifest_recycler_view)
        mEmptyView = view.findViewById(R.id.manifest_empty_view)
        // Created before any data arrives; its displayed list is replaced later through
        // mAdapter.mAllBookings.
        mAdapter = ManifestAdapter(this, mAllBookings)

        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        val dividerDrawable = ContextCompat.getDrawable(mContext!!, R.drawable.divider_recycler_view)
        mRecyclerView.addItemDecoration(DividerItemDecoration(dividerDrawable))

        // The non-null assertion holds because onCreateView has set mManifestDate.
        val text = mDateFormatter.format(mManifestDate!!)
        mManifestDateBtn.text = text

        val user = UserProfile.getUser(mContext)
        filterPosition = user.manifestFilter
        sortOption = user.manifestSort

        // When the view is rebuilt after a manifest arrived, the list is restored without a
        // request; otherwise a request starts. onResume requests again in both cases.
        if (mManifestEntireDay != null) {
            setCheckedIn()
            initManifestViewsEntireDay()
            notifyDataSetChanged()
        } else if (mManifestIndividual != null) {
            setCheckedIn()
            initManifestViewsIndividual()
            notifyDataSetChanged()
        } else {
            refreshManifest()
        }

        // Pull-to-refresh resets the choice to radio0, so the list returns to mManifestDate rather
        // than tomorrow or a date from DatePickerFragment.
        mSwipeRefresh.setOnRefreshListener {
            requireView().findViewById<RadioButton>(R.id.radio0)?.isChecked=true
            refreshManifest()
        }

        mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(mContext!!, R.color.colorZauiTint))
        // Opens the MaterialDialog picker that changes mManifestDate itself.
        mManifestDateBtn.setOnClickListener { view1: View ->
            showDatePicker()
        }

        // Searches on every keystroke. Each search rebuilds the displayed list from mAllBookings,
        // so the current sort and filter are dropped while searching.
        requireView().findViewById<EditText>(R.id.etSearchMenifest2).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                getFilteredActivities(p0.toString())
                mAdapter.notifyDataSetChanged()
            }

            override fun afterTextChanged(p0: Editable) {

            }


        })

        requireView().findViewById<TextView>(R.id.tvSort).setOnClickListener {
            sortData()
        }

        requireView().findViewById<TextView>(R.id.tvFilter).setOnClickListener {
            filterData()
        }

        // Requests a date through DatePickerFragment without changing mManifestDate. The null id
        // becomes an empty string to satisfy the non-null constructor parameter, and the chosen
        // date comes back through didSetDate.
        requireView().findViewById<RadioButton>(R.id.radio3).setOnClickListener {
            if (mActivityId == null) {
                mActivityId = ""
            }
            DatePickerFragment(this, mActivityId!!, mSwipeRefresh, mIsEntireDay).show(
                activity!!.supportFragmentManager, "datePicker"
            )
        }

        // Requests mManifestDate itself.
        requireView().findViewById<RadioButton>(R.id.radio0).setOnClickListener {
            refreshManifest()
        }
        // Each new view starts with radio0, the chosen date, selected.
        requireView().findViewById<RadioButton>(R.id.radio0).isChecked=true

        // Requests the day after mManifestDate (not the day after today) and leaves mManifestDate
        // unchanged, so a refresh goes back to it.
        requireView().findViewById<RadioButton>(R.id.radioToday).setOnClickListener {
            mSwipeRefresh.isRefreshing = true

            val tomorrowsData = incrementDateByOne(mManifestDate)
            requestManifest(tomorrowsData)


            val simpleDateFormat = SimpleDateFormat("EEE, MMM dd", Locale.getDefault())
            val formattedDate = simpleDateFormat.format(tomorrowsData!!)

            setupHeader(binding.include2,"Tomorrow, $formattedDate",true )

        }

    }


    /**
     * Calendar.add rolls over month and year, so the last day of a month becomes the first of the
     * next, and the time of day is kept. The date must be non-null, because Calendar.setTime reads
     * it.
     */
    fun incrementDateByOne(date: Date?): Date? {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.DATE, 1) // Increment date by one

        return cal.time // Return incremented date

    }

    /**
     * Called by DatePickerFragment. It sets the header and requests the date without storing it in
     * mManifestDate, so the next refresh returns to mManifestDate.
     */
    fun didSetDate(date: Date?) {
        val formattedDate = SimpleDateFormat("EEE, MMM dd", Locale.getDefault()).format(date!!)
        setupHeader(binding.include2,formattedDate,true )
        mSwipeRefresh.isRefreshing = true
        requestManifest(date)
    }


    /**
     * -1 means no filter; 0 to 5 match the filter checkboxes in the order filterData lists them.
     * onAttach replaces the default with the stored value.
     */
    private var filterPosition = -1
    /**
     * Opens a bottom sheet where each option stores a sort index from 0 to 7, re-sorts through
     * applySort, closes the sheet and updates the empty view. When the fragment has no context the
     * dialog is null and nothing is shown.
     */
    fun sortData() {
        val view = View.inflate(context, R.layout.item_sort_list, null)
        val dialog = context?.let { BottomSheetDialog(it) }
        dialog?.setContentView(view)

        val sortOptionListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.tvSortLastName -> {
                    sortOption = 0
                    applySort()

                    dialog?.dismiss()
                    notifyDataSetChanged()
                }

                R.id.tvSortFirstName -> {
                    sortOption = 1
                    applySort()
                    dialog?.dismiss()
                    notifyDataSetChanged()
                }

                R.id.tvSortCheckIn -> {
                    sortOption = 2
                    applySort()

                    dialog?.dismiss()
                    notifyDataSetChanged()
                }

                R.id.tvSortBalance -> {
                    sortOption = 3
                    applySort()
                    dialog?.dismiss()
                    notifyDataSetChanged()
                }

                R.id.tvSortPickups -> {
                    sortOption = 4
                    applySort()
                    dialog?.dismiss()
                    notifyDataSetChanged()
                }

                R.id.tvSortDropoffs -> {
                    sortOption = 5
                    applySort()
                    dialog?.dismiss()
                    notifyDataSetChanged()
                }

                R.id.tvSortVoucher -> {
                    sortOption = 6
                    applySort()
                    dialog?.dismiss()
                    notifyDataSetChanged()
                }

                R.id.tvSortActivityTime -> {
                    sortOption = 7
                    applySort()
                    dialog?.dismiss()
                    notifyDataSetChanged()
                }
            }

        }

        // These lookups work only because setContentView ran first; the sheet then searches its
        // content for these ids.
        dialog?.findViewById<TextView>(R.id.tvSortLastName)?.setOnClickListener(sortOptionListener)
        dialog?.findViewById<TextView>(R.id.tvSortFirstName)?.setOnClickListener(sortOptionListener)
        dialog?.findViewById<TextView>(R.id.tvSortCheckIn)?.setOnClickListener(sortOptionListener)
        dialog?.findViewById<TextView>(R.id.tvSortBalance)?.setOnClickListener(sortOptionListener)
        dialog?.findViewById<TextView>(R.id.tvSortPickups)?.setOnClickListener(sortOptionListener)
        dialog?.findViewById<TextView>(R.id.tvSortDropoffs)?.setOnClickListener(sortOptionListener)
        dialog?.findViewById<TextView>(R.id.tvSortVoucher)?.setOnClickListener(sortOptionListener)
        dialog?.findViewById<TextView>(R.id.tvSortActivityTime)?.setOnClickListener(sortOptionListener)
        dialog?.show()

    }

    /**
     * Opens a bottom sheet of single-choice filter checkboxes. A tap applies the filter at once,
     * Apply only closes the sheet, and the remove button clears the filter while the sheet stays
     * open.
     */
    fun filterData() {
        val view = View.inflate(context, R.layout.item_filter_list, null)
        val dialog = context?.let { BottomSheetDialog(it) }
        dialog?.setContentView(view)


        val filterOptionListener = View.OnClickListener { v ->
            setupCheck(view,v.id)
            when (v.id) {
                R.id.cbFilterNoPickup -> {
                    filterPosition = 0
                    applyFilter()
                    notifyDataSetChanged()
                }
                R.id.cbFilterNoDropOff -> {
                    filterPosition = 1
                    applyFilter()
                    notifyDataSetChanged()
                }
                R.id.cbFilterBalance -> {
                    filterPosition = 2
                    applyFilter()
                    notifyDataSetChanged()
                }

                R.id.cbFilterVoucher ->
                {
                    filterPosition = 3
                    applyFilter()
                    notifyDataSetChanged()
                }

                R.id.cbFilterWaiver ->
                {
                    filterPosition = 4
                    applyFilter()
                    notifyDataSetChanged()
                }

                R.id.cbFilterNoCheckdIn ->
                {
                    filterPosition = 5
                    applyFilter()
                    notifyDataSetChanged()
                }
            }
        }

        view?.findViewById<CheckBox>(R.id.cbFilterNoPickup)?.setOnClickListener(filterOptionListener)
        view?.findViewById<CheckBox>(R.id.cbFilterNoDropOff)?.setOnClickListener(filterOptionListener)
        view?.findViewById<CheckBox>(R.id.cbFilterBalance)?.setOnClickListener(filterOptionListener)
        view?.findViewById<CheckBox>(R.id.cbFilterVoucher)?.setOnClickListener(filterOptionListener)
        view?.findViewById<CheckBox>(R.id.cbFilterWaiver)?.setOnClickListener(filterOptionListener)
        view?.findViewById<CheckBox>(R.id.cbFilterNoCheckdIn)?.setOnClickListener(filterOptionListener)

        // Setting -1 makes applyFilter call clearFilter, which restores the full list and saves
        // the cleared state.
        view?.findViewById<Button>(R.id.rmvFilter)?.setOnClickListener {
            filterPosition = -1
            applyFilter()
            setupCheck(view,-1)

        }
        view.findViewById<Button>(R.id.btnFilterApply).setOnClickListener {
            dialog?.dismiss()
        }

        // Ticks the box for the filter already in force when the sheet opens.
        when (filterPosition) {
            0 ->
                view?.findViewById<CheckBox>(R.id.cbFilterNoPickup)?.isChecked = true

            1 ->
                view?.findViewById<CheckBox>(R.id.cbFilterNoDropOff)?.isChecked = true

            2 ->
                view?.findViewById<CheckBox>(R.id.cbFilterBalance)?.isChecked = true
            3 ->
                view?.findViewById<CheckBox>(R.id.cbFilterVoucher)?.isChecked = true

            4 ->view?.findViewById<CheckBox>(R.id.cbFilterWaiver)?.isChecked = true

            5->view?.findViewById<CheckBox>(R.id.cbFilterNoCheckdIn)?.isChecked = true
        }

        // This checkbox is hidden, so the sheet shows five options.
        view?.findViewById<CheckBox>(R.id.cbFilterVoucher)?.visibility=View.GONE

        dialog?.show()
    }


    /**
     * Each filter builds its result from mAllBookings, so choosing a new one replaces the previous
     * filter instead of narrowing it. The position is stored on the user profile afterwards,
     * including -1.
     */
    private fun applyFilter() {
     when(filterPosition)
     {
         0->
         {
             filterNoPickup()
         }
         1->{
             filterNoDropOf()
         }
         2->
         {
             filterOutStandingBalance()
         }
         4->{
            filtercbFilterVoucher()
         }
         5->{
            filtercbFilterNotCheckIn()
         }
         -1->{
             clearFilter()
         }
     }

        UserProfile.getUser(mContext).manifestFilter = filterPosition
    }

    /**
     * sortedBy returns a new stable-ordered list and puts null keys first. The sort always starts
     * from mAllBookings, so it drops any active filter or search; the success callbacks re-apply
     * the filter after sorting. The default of -1 sorts by first name, the same as option 1.
     */
    private fun applySort() {


        when(sortOption)
        {
            -1 ->{
                mAdapter.mAllBookings = mAllBookings.sortedBy { it.guestFirstName }
                requireView().findViewById<TextView>(R.id.tvSort)?.text = "First Name"
            }
            0->
            {
                mAdapter.mAllBookings = mAllBookings.sortedBy { it.guestLastName }
                requireView().findViewById<TextView>(R.id.tvSort)?.text = "Last Name"

            }

            1->{
                mAdapter.mAllBookings = mAllBookings.sortedBy { it.guestFirstName }

                requireView().findViewById<TextView>(R.id.tvSort)?.text = "First Name"

            }
            2->{
                mAdapter.mAllBookings = mAllBookings.sortedBy { it.checkedInStatus }

                requireView().findViewById<TextView>(R.id.tvSort)?.text = "Checked In"

            }
           3 ->{
               mAdapter.mAllBookings = mAllBookings.sortedBy { it.outstandingBalance.toString() }

               requireView().findViewById<TextView>(R.id.tvSort)?.text = "Outstanding Balance"

           }

            4->{
                mAdapter.mAllBookings = mAllBookings.sortedBy { it.pickupLocation }

                requireView().findViewById<TextView>(R.id.tvSort)?.text = "Pickup"

            }
            5->{
                mAdapter.mAllBookings = mAllBookings.sortedBy { it.dropoffLocation }
                requireView().findViewById<TextView>(R.id.tvSort)?.text = "Dropoff"

            }
            6->{
                mAdapter.mAllBookings = mAllBookings.sortedBy { it.voucherCompany }
                requireView().findViewById<TextView>(R.id.tvSort)?.text = "Voucher Company"

            }
            7->{
                mAdapter.mAllBookings = mAllBookings.sortedBy { it.activityTime }
                requireView().findViewById<TextView>(R.id.tvSort)?.text = "Activity Time"
            }
        }

        UserProfile.getUser(mContext).manifestSort = sortOption
    }


    /**
     * -1 is the default first-name sort; 0 to 7 are the options in the sort sheet.
     */
    private var sortOption = -1


    /**
     * Exact string match on the status; createBookingOptionsDialog tests the same text to choose
     * between check-in and uncheck-in.
     */
    private fun filtercbFilterNotCheckIn() {
        val listOfObjects = ArrayList<ZauiBooking>()
        for (i in 0 until mAllBookings.size) {
            if(mAllBookings[i].checkedInStatus=="Not Checked In")
            {
                listOfObjects.add(mAllBookings[i])

            }
        }
        mAdapter.mAllBookings = listOfObjects
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Copies the full list, so later replacements of mAdapter.mAllBookings never alias
     * mAllBookings. The second call also updates the empty view.
     */
    private fun clearFilter() {
        val listOfObjects = ArrayList<ZauiBooking>()
        for (i in 0 until mAllBookings.size) {
            listOfObjects.add(mAllBookings[i])

        }
        mAdapter.mAllBookings = listOfObjects

        mAdapter.notifyDataSetChanged()
        notifyDataSetChanged()
    }

    /**
     * Keeps bookings whose hasSignedWaiver is null or non-zero, then orders them by
     * hasSignedVoucher with nulls first.
     */
    private fun filtercbFilterVoucher() {
        val listOfObjects = ArrayList<ZauiBooking>()
        val listOne = ArrayList<ZauiBooking>()
        for (i in 0 until mAllBookings.size) {
            if(mAllBookings[i].hasSignedWaiver==null || mAllBookings[i].hasSignedWaiver!=0) {

                listOfObjects.add(mAllBookings[i])

            }
        }


        listOne.addAll(listOfObjects.sortedBy { it.hasSignedVoucher })
        mAdapter.mAllBookings = listOne

        mAdapter.notifyDataSetChanged()
    }


    /**
     * Keeps bookings with a non-null balance and orders them by the balance's text form.
     */
    private fun filterOutStandingBalance() {
        val listOfObjects = ArrayList<ZauiBooking>()
        val listOne = ArrayList<ZauiBooking>()
        for (i in 0 until mAllBookings.size) {
            if(mAllBookings[i].outstandingBalance != null) {
                listOfObjects.add(mAllBookings[i])
            }
}
        listOne.addAll(listOfObjects.sortedBy { it.outstandingBalance.toString() })
        mAdapter.mAllBookings = listOne
        mAdapter.notifyDataSetChanged()
    }


    /**
     * Only a null drop-off counts as missing; an empty string is kept out of the result.
     */
    private fun filterNoDropOf() {
        val listOfObjects = ArrayList<ZauiBooking>()
        for (i in 0 until mAllBookings.size) {
            if(mAllBookings[i].dropoffLocation == null) {
                listOfObjects.add(mAllBookings[i])
            }
        }
        mAdapter.mAllBookings = listOfObjects
        mAdapter.notifyDataSetChanged()
    }


    /**
     * Passing -1 leaves every box unchecked, which is how the remove button clears the ticks.
     */
    private fun setupCheck(layoutDialog: View?, checkId: Int) {
        layoutDialog?.findViewById<CheckBox>(R.id.cbFilterNoPickup)?.isChecked = false
        layoutDialog?.findViewById<CheckBox>(R.id.cbFilterNoDropOff)?.isChecked = false
        layoutDialog?.findViewById<CheckBox>(R.id.cbFilterBalance)?.isChecked = false
        layoutDialog?.findViewById<CheckBox>(R.id.cbFilterVoucher)?.isChecked = false
        layoutDialog?.findViewById<CheckBox>(R.id.cbFilterWaiver)?.isChecked = false
        layoutDialog?.findViewById<CheckBox>(R.id.cbFilterNoCheckdIn)?.isChecked = false
        // Check the CheckBox specified by checkId, if it's not -1
        if (checkId != -1) {
            layoutDialog?.findViewById<CheckBox>(checkId)?.isChecked = true
        }
    }



    /**
     * Keeps only bookings whose pickup location is null.
     */
    private fun filterNoPickup() {
        val listOfObjects = ArrayList<ZauiBooking>()
        for (i in 0 until mAllBookings.size) {
            if(mAllBookings[i].pickupLocation == null) {
                listOfObjects.add(mAllBookings[i])
            }
        }
        mAdapter.mAllBookings = listOfObjects
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Dismissing here keeps the progress dialog from staying attached after its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mNetworkIndicator.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    /**
     * The header reads "Today, ..." when DateUtils.isToday matches the date, and otherwise shows
     * only the formatted date. mManifestDate must be set, because both the format and isToday
     * dereference it.
     */
    private fun refreshManifest() {
        val simpleDateFormat = SimpleDateFormat("EEE, MMM dd", Locale.getDefault())
        val formattedDate = simpleDateFormat.format(mManifestDate!!)
        setupHeader(binding.include2,if (DateUtils.isToday(mManifestDate!!.time)) "Today, $formattedDate" else formattedDate,true )

        mSwipeRefresh.isRefreshing = true
        requestManifest(mManifestDate)
    }

    /**
     * Requests this date's manifest, with the driver filter when it is on, and records it as the
     * date shown, which check-ins use.
     */
    private fun requestManifest(date: Date?) {
        mDisplayedDate = date
        if (mIsEntireDay) {
            NetworkManager.getInstance().getManifestEntireDayByDate(date)
        } else {
            // The user id is passed only while driver filtering is on; null requests the whole
            // activity.
            NetworkManager.getInstance().getManifestIndividualByActivity(mActivityId, date, if (mIsDriverFiltered) UserProfile.getUser(mContext).zapiSession.zapiUserId else null)
        }
    }


    /**
     * Flattens the bookings of all activities into mAllBookings, stamping each with its activity's
     * id, which check-in sends. Sections stay empty, so no headers are shown. The sectioned
     * adapter is rebuilt and attached only when the manifest has an activity array; otherwise the
     * recycler keeps whatever adapter it had.
     */
    private fun initManifestViewsEntireDay() {
        if (mAllBookings.isNotEmpty()) {
            mAllBookings.clear()
        }

        if (mSections.isNotEmpty()) {
            mSections.clear()
        }


        val activityArray = mManifestEntireDay?.activityArray
        if (activityArray != null) {
            for (activity in activityArray) {
                val bookingArray = activity.bookingArray
                for (booking in bookingArray) {
                    booking.activityId = activity.activityId
                    mAllBookings.add(booking)
                }
            }
            // The activity-time order set here is replaced below by the booking-status order, and
            // the callbacks then re-sort with applySort.
            mAdapter.mAllBookings = mAllBookings.sortedBy { it.activityTime }
            mSectionedAdapter = SimpleSectionedRecyclerViewAdapter(
                mContext, R.layout.section_manifest_booking,
                R.id.manifest_section_text, mAdapter
            )
            mSectionedAdapter.setSections(mSections.toTypedArray<SimpleSectionedRecyclerViewAdapter.Section>())
            mRecyclerView.adapter = mSectionedAdapter
        }

        mAdapter.mAllBookings = mAllBookings.sortedBy { it.bookingStatus }
        notifyDataSetChanged()
    }

    /**
     * Case-insensitive substring match on first or last name; typing "AN" keeps any booking with
     * "an" in either name. Empty text matches every booking, which restores the full list in
     * mAllBookings order.
     */
    fun getFilteredActivities(searchText: String) {

        val list = ArrayList<ZauiBooking>()

        for (bookings in mAllBookings) {
            val isFilterMatched = bookings.guestFirstName.contains(searchText, true) || bookings.guestLastName.contains(searchText, true)

            if (isFilterMatched) {
                list.add(bookings)
            }
        }

        mAdapter.mAllBookings = list
        notifyDataSetChanged()
    }

    /**
     * Builds one header at position 0, labelled with the activity name, above all of that
     * activity's bookings, and stamps each booking with the activity id for check-in.
     */
    private fun initManifestViewsIndividual() {
        if (mAllBookings.isNotEmpty()) {
            mAllBookings.clear()
        }

        if (mSections.isNotEmpty()) {
            mSections.clear()
        }

        val activity = mManifestIndividual?.manifestActivity
        if (activity != null) {

            val mIndex = 0

            mSections.add(
                SimpleSectionedRecyclerViewAdapter.Section(
                    mIndex,
                    activity.activityName
                )
            )

            val bookingArray = activity.bookingArray
            for (booking in bookingArray) {
                booking.activityId = activity.activityId
                mAllBookings.add(booking)
            }
            mAdapter.mAllBookings = mAllBookings.sortedBy { it.activityTime }
            mSectionedAdapter = SimpleSectionedRecyclerViewAdapter(
                mContext, R.layout.section_manifest_booking,
                R.id.manifest_section_text, mAdapter
            )

            mSectionedAdapter.setSections(mSections.toTypedArray<SimpleSectionedRecyclerViewAdapter.Section>())
            mRecyclerView.adapter = mSectionedAdapter
        }

        mAdapter.mAllBookings = mAllBookings.sortedBy { it.bookingStatus }

        notifyDataSetChanged()
    }


    /**
     * Notifies only the inner adapter, then shows the empty view when the displayed list has zero
     * items and the list otherwise.
     */
    private fun notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged()

        if (mAdapter.itemCount == 0) {
            mRecyclerView.visibility = View.GONE
            mEmptyView.visibility = View.VISIBLE
        } else {
            mEmptyView.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Entire-day mode clears the details line. Both modes fill the checked-in button from the
     * manifest's checked-in count and total guests.
     */
    private fun setCheckedIn() {
        if (mIsEntireDay) {
            requireView().findViewById<TextView>(R.id.selectedDetails)?.text = ""
            mCheckedInBtn.text = getString(
                R.string.checked_in_str,
                mManifestEntireDay?.totalGuestsCheckedIn?.toString(),
                mManifestEntireDay?.totalGuests?.toString()
            )
        } else {
            requireView().findViewById<TextView>(R.id.selectedDetails)?.let {
                it.text = "Total Guests:" + mManifestIndividual?.totalGuests + "/" + "Avail:" + mManifestIndividual?.totalGuestsCheckedIn
            }
            mCheckedInBtn.text = getString(
                R.string.checked_in_str,
                mManifestIndividual?.totalGuestsCheckedIn?.toString(),
                mManifestIndividual?.totalGuests?.toString()
            )
        }
    }


    /**
     * Limits the picker to one month back through one year ahead of now and starts it at
     * mManifestDate. Each change is written straight into mManifestDate. Done copies the new date
     * into mPrevDate before dismissing, because the dismiss listener always restores mPrevDate;
     * Cancel or any other dismissal therefore undoes the edits.
     */
    private fun showDatePicker() {
        // Remember the current date so cancelling the picker can restore it
        mPrevDate = mManifestDate
        val dialog = MaterialDialog.Builder(mContext!!)
            .customView(R.layout.dialog_datepicker, false)
            .positiveText(getString(R.string.done))
            .negativeText(getString(R.string.cancel))
            .titleColorRes(R.color.colorZauiTint)
            .canceledOnTouchOutside(false)
            .show()

        val customView = dialog.customView
        val datePicker = customView?.findViewById<DatePicker>(R.id.dialog_datepicker)

        val maxDate = Calendar.getInstance()
        val minDate = Calendar.getInstance()
        maxDate.add(Calendar.YEAR, 1)
        minDate.add(Calendar.MONTH, -1)
        datePicker?.maxDate = maxDate.timeInMillis
        datePicker?.minDate = minDate.timeInMillis
        val initCalendar = Calendar.getInstance()
        if (mManifestDate != null) {
            initCalendar.time = mManifestDate
        }

        datePicker?.init(
            initCalendar.get(Calendar.YEAR), initCalendar.get(Calendar.MONTH),
            initCalendar.get(Calendar.DAY_OF_MONTH)
        ) { _, year, month, day ->
            val calendar = Calendar.getInstance()
            // Calendar.set with a zero-based month keeps the current time of day, so the stored
            // date carries the time at which it was picked.
            calendar[year, month] = day
            mManifestDate = calendar.time
        }

        val actionDone = dialog.getActionButton(DialogAction.POSITIVE)
        actionDone.setOnClickListener {
            mManifestDateBtn.text = mDateFormatter.format(mManifestDate)
            mPrevDate = mManifestDate
            refreshManifest()
            dialog.dismiss()
        }

        val actionCancel = dialog.getActionButton(DialogAction.NEGATIVE)
        actionCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setOnDismissListener { mManifestDate = mPrevDate }
    }

    /**
     * Passes the booking id string to the host with fromManifest set to true.
     */
    fun onBookingPress(position: String) {
        mListener?.showBookingDetails(position, true)
    }

    /**
     * Needs mSectionedAdapter, which exists only after a manifest has been shown.
     */
    fun onBookingLongPress(position: Int) {
        mSelectedBookingIndex = mSectionedAdapter.sectionedPositionToPosition(position)
        mBookingOptionsDialog = createBookingOptionsDialog(null)
    }
    /**
     * Uses the given booking directly, so the selected index only has to be in range for the
     * initial lookup.
     */
    fun onBookingLongPress2(position: ZauiBooking) {
        mBookingOptionsDialog = createBookingOptionsDialog(position)
    }

    /**
     * Reads the booking at mSelectedBookingIndex even when one is passed in, so that index must
     * lie within the displayed list. Item 0 starts the check-in. A checked-in booking whose
     * activityTypeId equals "507" gets no item, and the dialog then shows only its title.
     */
    private fun createBookingOptionsDialog(book: ZauiBooking? = null): MaterialDialog {
        var booking = mAdapter.mAllBookings[mSelectedBookingIndex]
        if (book != null) {
            booking = book
        }

        val cb = MaterialSimpleListAdapter.Callback { _: MaterialDialog, index: Int, _: MaterialSimpleListItem ->
            when (index) {
                0 -> checkInGuests(booking)
            }
        }

        val adapter = MaterialSimpleListAdapter(cb)

        val color: Int
        val string: String
        if (booking.checkedInStatus == "Not Checked In") {
            color = R.color.colorZauiCheckedIn
            string = getString(R.string.check_in)
        } else {
            color = R.color.colorZauiNotCheckedIn
            string = getString(R.string.uncheck_in)
        }
        if (booking.activityTypeId != "507" || string != getString(R.string.uncheck_in)) {
            adapter.add(
                MaterialSimpleListItem.Builder(mContext)
                    .content(string)
                    .icon(R.drawable.ic_checked_user)
                    .backgroundColorRes(color)
                    .build()
            )
        }


        // Shown at once and returned, so checkInGuests can dismiss it through
        // mBookingOptionsDialog.
        return MaterialDialog.Builder(mContext!!)
            .title(getString(R.string.booking_options_dialog_title, booking.bookingNumber))
            .titleGravity(GravityEnum.CENTER)
            .titleColorRes(R.color.colorZauiTint)
            .itemsGravity(GravityEnum.CENTER)
            .adapter(adapter, null)
            .show()
    }

    /**
     * Dismisses the options dialog, shows the progress indicator and sends the request. The result
     * comes back through checkInSuccess or checkInFailure, and both hide the indicator.
     */
    private fun checkInGuests(bookng: ZauiBooking) {
        mBookingOptionsDialog.dismiss()

        val str = getString(R.string.checking_in)
        DialogUtils.setDialogMsgAndShow(mNetworkIndicator, str)
        mNetworkIndicator.show()
        // The request is sent for the date whose manifest is shown.
        NetworkManager.getInstance().checkInActivityId(
            bookng.activityId,
            mDisplayedDate ?: mManifestDate,
            bookng.activityTime,
            bookng.bookingNumber,
            "true",
            "",
            "",
            null
        )
    }

    /**
     * Always requests mManifestDate again, even when onViewCreated has just restored a stored
     * manifest.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<RadioButton>(R.id.radio0)?.isChecked=true

        onRefresh()
    }



    /**
     * Stores the manifest on the calling thread and does the rest on the UI thread. Order: counts,
     * then the full list rebuilt, then sorted into the adapter, then the filter applied to that
     * sorted copy.
     */
    override fun getManifestEntireDayByDateSuccess(manifest: ZauiManifest?) {
        mManifestEntireDay = manifest
        mActivity?.runOnUiThread {
            if (view == null) return@runOnUiThread
            setCheckedIn()
            initManifestViewsEntireDay()
            applySort()
            if (filterPosition != -1) {
                // The filters rebuild from mAllBookings, so it takes the sorted order first.
                mAllBookings = ArrayList(mAdapter.mAllBookings)
                applyFilter()
            }
            notifyDataSetChanged()
            mSwipeRefresh.isRefreshing = false
        }
    }

    /**
     * Only stops the spinner; the list keeps the previous manifest.
     */
    override fun getManifestEntireDayByDateFailure(errorCode: String?, errorMessage: String?) {
        mActivity?.runOnUiThread { mSwipeRefresh.isRefreshing = false }
    }

    override fun getManifestIndividualByActivitySuccess(manifestIndividual: ZauiManifestIndividual?) {
        mManifestIndividual = manifestIndividual
        mActivity?.runOnUiThread {
            if (view == null) return@runOnUiThread
            setCheckedIn()
            initManifestViewsIndividual()
            applySort()
            if (filterPosition != -1) {
                // The filters rebuild from mAllBookings, so it takes the sorted order first.
                mAllBookings = ArrayList(mAdapter.mAllBookings)
                applyFilter()
            }
            notifyDataSetChanged()
            mSwipeRefresh.isRefreshing = false
        }
    }

    override fun getManifestIndividualByActivityFailure(errorCode: String?, errorMessage: String?) {
        mActivity?.runOnUiThread { mSwipeRefresh.isRefreshing = false }
    }


    /**
     * Ignores the returned status, messages and balance. It reloads mManifestDate, so a list
     * showing tomorrow or a DatePickerFragment date goes back to the chosen date.
     */
    override fun checkInSuccess(
        isCheckedIn: Int?,
        messages: List<ZauiMessage>?,
        balance: Double?
    ) {
        mActivity?.runOnUiThread {
            mNetworkIndicator.hide()
            refreshManifest()
        }
    }

    override fun checkInFailure(errorCode: String?, errorMessage: String?) {
        mActivity?.runOnUiThread { mNetworkIndicator.hide() }
    }

    /**
     * Does nothing while the fragment is not visible; otherwise hides whichever progress UI is
     * showing.
     */
    override fun networkError(errorCode: String?, errorMessage: String?) {
        if (!isVisible) {
            return;
        }

        mActivity?.runOnUiThread {
            if (mNetworkIndicator.isShowing) {
                mNetworkIndicator.hide()
            }
            if (mSwipeRefresh.isRefreshing) {
                mSwipeRefresh.isRefreshing = false
            }
        }
    }

    /**
     * After this, the next onCreateView sets the date to now and onViewCreated requests fresh data
     * instead of reusing a stored manifest.
     */
    fun resetManifests() {
        mManifestEntireDay = null
        mManifestIndividual = null
        mManifestDate = null
        mPrevDate = null
    }

    /**
     * Always opens at the current date, whatever mManifestDate holds. One that the system
     * recreates sets the date on the manifest that the navigation host shows.
     */
    class DatePickerFragment(
        val mManifest: ManifestFragment? = null, val mActivityId: String = "",
        val mSwipeRefresh: SwipeRefreshLayout? = null, val mIsEntireDay: Boolean = false
    ) : DialogFragment(), DatePickerDialog.OnDateSetListener {

        /**
         * Starts at today's date, without reading the host fragment's mManifestDate.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)
            val day = c.get(Calendar.DAY_OF_MONTH)

            // Create a new instance of DatePickerDialog and return it
            return DatePickerDialog(activity!!, this, year, month, day)
        }

        /**
         * DatePickerDialog gives a zero-based month, so it is raised by one for the "MM" pattern.
         * Day 7 with month index 2 builds "7-3-<year>", which parses to the seventh day of the
         * third month at midnight. When the fragment was recreated with default arguments and
         * mManifest is null, the date goes to the primary fragment of the navigation host, if that
         * is a ManifestFragment.
         */
        override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {

            Log.d("Gettingdates","$year   >>>>    $month     >>>. $day")
            val da = "$day-${(month + 1)}-$year"
            val selectedDate =
            SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(da)

            (mManifest ?: activity?.supportFragmentManager?.findFragmentById(R.id.my_nav_host_fragment)
                ?.childFragmentManager?.primaryNavigationFragment as? ManifestFragment)?.didSetDate(selectedDate)
        }

    }


    /**
     * Resets the choice to radio0 and reloads the chosen date, as a pull-to-refresh does.
     */
    override fun onRefresh() {
        requireView().findViewById<RadioButton>(R.id.radio0)?.isChecked=true
        refreshManifest()
    }

    /**
     * Implemented by the host activity so that tapping a booking opens its details; onAttach picks
     * it up.
     */
    interface ManifestListener {
        fun showBookingDetails(bookingId: String, fromManifest: Boolean)
    }
}
