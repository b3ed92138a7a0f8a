/*
 * Shows a list of bookings that starts with the most recent bookings from NetworkManager and
 * switches to server search results while the floating search view holds a query. The fragment
 * registers itself as a network delegate in onCreate and unregisters in onDestroy. The delegate
 * callbacks store results in mRecentBookings or mSearchedBookings and then update the list on the
 * UI thread through the attached MainActivity. A separate text field narrows whichever list is
 * loaded, locally, through the recentBooking and searchedBooking getters. mIsSearchActive decides
 * which list is in use and which request a refresh repeats.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidNetworking.Delegates.GetMostRecentBookingsDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.Delegates.SearchBookingsDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.ZauiBooking
import androidNetworking.ZauiTypes.ZauiBookingActivities

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.arlib.floatingsearchview.FloatingSearchView
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.BookingsAdapter
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.databinding.FragmentBookingsBinding
import com.ixbedor.zauimobile.util.DialogUtils

class BookingsFragment : BaseFragment(), GetMostRecentBookingsDelegate, SearchBookingsDelegate, NetworkErrorDelegate {
    private lateinit var mEmptyView : TextView
    private lateinit var mNetworkIndicator: Dialog
    private lateinit var mAdapter: BookingsAdapter
    private lateinit var mSwipeRefresh : SwipeRefreshLayout
    private lateinit var mSearchView: FloatingSearchView
    private lateinit var mRecyclerView: RecyclerView

    /**
     * Each of these stays null when the host context does not implement the interface, so every
     * call through them uses a safe call and is skipped.
     */
    private var mListener: BookingsListener? = null
    private var mManifestListener: ManifestFragment.ManifestListener? = null
    private var mActivity: MainActivity? = null
    private var mContext: Context? = null

    /**
     * Null means the recent bookings have not been loaded yet, which is the condition
     * onViewCreated checks before fetching them.
     */
    var mRecentBookings: List<ZauiBooking>? = null
    /**
     * Local filter text from the etSearchBooking field. An empty string matches every booking,
     * because contains with an empty argument is always true.
     */
    var globalSearch: String = ""
    var mSearchedBookings: List<ZauiBookingActivities>? = null
    var mIsSearchActive = false

    /**
     * Repeated by swipe-to-refresh and onResume to re-run the last submitted search.
     */
    private var mLastSearchedQuery: String? = ""
    /**
     * Null until onViewCreated defaults it to NAME. resetBookings sets it back to null.
     */
    private var mQueryType : QueryType? = null

    lateinit var binding: FragmentBookingsBinding

    enum class QueryType {
        NAME, PHONE_NUMBER, BOOKING_ID
    }

    interface BookingsListener{
        fun toggleBookingsTitle(isSearchActive: Boolean)
    }

    override fun onAttach(context : Context) {
        super.onAttach(context)
        mContext = context
        if (context is MainActivity) mActivity = context
        if (context is BookingsListener) mListener = context
        if (context is ManifestFragment.ManifestListener) {
            mManifestListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, longer than the view does. That is why
        // the search and error callbacks return early when the fragment is not visible.
        NetworkManager.getInstance().registerDelegate(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bookings, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader(binding.include2,resources.getString(R.string.bookings))

        // setup networking indicator
        mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)
        // initialize and setup the adapter
        mAdapter = BookingsAdapter(this)

        mSearchView = view.findViewById(R.id.bookings_search_view)
        mSwipeRefresh = view.findViewById(R.id.bookings_swipe_refresh)
        mEmptyView = view.findViewById(R.id.bookings_empty_view)

        mRecyclerView = view.findViewById(R.id.bookings_list)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)

        // mContext is set in onAttach, which runs before onViewCreated, so the non-null assertion
        // holds here.
        val decorator = DividerItemDecoration(ContextCompat.getDrawable(mContext!!, R.drawable.divider_recycler_view))
        mRecyclerView.addItemDecoration(decorator)

        mRecyclerView.adapter = mAdapter

        // default to searching by name if no search type is set
        if (mQueryType == null) {
            mSearchView.setSearchHint(getString(R.string.search_name))
            mQueryType = QueryType.NAME
        }

        // Each keystroke updates globalSearch and redraws the list. No request is sent; only the
        // already loaded bookings are filtered.
        val searchBooking = requireView().findViewById<EditText>(R.id.etSearchBooking)
        searchBooking.addTextChangedListener(object  : TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                globalSearch = s.toString()

                notifyDataSetChanged()
            }
        })

        // The menu picks which server search searchBookings will call. The hint shows the chosen
        // mode, and focusing the search view lets the user type straight away.
        mSearchView.setOnMenuItemClickListener(object : FloatingSearchView.OnMenuItemClickListener{
            override fun onActionMenuItemSelected(item: MenuItem) {
                when (item.itemId) {
                    R.id.menu_search_name -> {
                        mSearchView.setSearchHint(getString(R.string.search_name))
                        mQueryType = QueryType.NAME
                        mSearchView.setSearchFocused(true)
                    }
                    R.id.menu_search_phone_number -> {
                        mSearchView.setSearchHint(getString(R.string.search_phone_number))
                        mQueryType = QueryType.PHONE_NUMBER
                        mSearchView.setSearchFocused(true)
                    }
                    R.id.menu_search_booking_id -> {
                        mSearchView.setSearchHint(getString(R.string.search_booking_id))
                        mQueryType = QueryType.BOOKING_ID
                        mSearchView.setSearchFocused(true)
                    }
                    R.id.menu_search_cancel -> {
                        // Cancelling only has work to do while a search is active. Otherwise the
                        // recent list is already shown.
                        if (mIsSearchActive) {
                            mSearchView.clearQuery()
                            resetSearchResults()
                        }
                    }
                }
            }
        })

        // run a search when the user submits a query
        mSearchView.setOnSearchListener(object : FloatingSearchView.OnSearchListener {
            override fun onSearchAction(currentQuery: String?) {
                searchBookings(currentQuery)
            }
            override fun onSuggestionClicked(searchSuggestion: SearchSuggestion?) {}
        })

        // Typing marks the search as active but sends no request; the request goes out only when
        // the user submits. Clearing the query returns to the recent bookings.
        mSearchView.setOnQueryChangeListener { _, newQuery ->
            if (newQuery.isNotEmpty()) {
                mListener?.toggleBookingsTitle(true)
                mIsSearchActive = true
                notifyDataSetChanged()
            }
            else {
                resetSearchResults()
            }
        }

        // load the most recent bookings now, if the user hasn't done a search
        if (!mIsSearchActive && mRecentBookings == null) {
            refreshMostRecent()
        }

        mSwipeRefresh.setColorSchemeResources(R.color.colorRefreshBlue, R.color.colorRefreshGreen, R.color.colorRefreshPurple, R.color.colorRefreshRed)
        // A pull repeats whichever request matches the current mode.
        mSwipeRefresh.setOnRefreshListener {
            if (mIsSearchActive) {
                searchBookings(mLastSearchedQuery)
            }
            else {
                refreshMostRecent()
            }
        }
    }

    override fun onDestroyView() {
        // Dismissing a lateinit field that was never assigned would throw, so the dialog is
        // dismissed only if it was created.
        if (::mNetworkIndicator.isInitialized) mNetworkIndicator.dismiss()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    private fun resetSearchResults() {
        mListener?.toggleBookingsTitle(false)
        mIsSearchActive = false
        notifyDataSetChanged()
        mSearchedBookings = null
    }

    /**
     * Results come back asynchronously through searchBookingsSuccess or searchBookingsFailure. The
     * else branch is reached only when mQueryType is null, for example after resetBookings and
     * before onViewCreated sets the default again.
     */
    private fun searchBookings(currentQuery: String?) {
        // keep track of the last query
        mLastSearchedQuery = currentQuery
        val networkManager = NetworkManager.getInstance()
        when (mQueryType) {
            QueryType.NAME -> {
                            networkManager.searchBookingsByLastName(currentQuery)
            }
            QueryType.PHONE_NUMBER -> {
                            networkManager.searchBookingsByMobileNumber(currentQuery)
            }
            QueryType.BOOKING_ID -> {
                            networkManager.searchBookingsByBookingNumber(currentQuery)
            }
            else -> System.out.print("IllegalStateException - Someone forgot to add enough fragment cases to 'when' clause!")
        }

        // Only one progress indicator runs per request: the swipe spinner when it is already
        // showing, otherwise the search view's own bar. The callbacks check isRefreshing to decide
        // which one to stop.
        if (!mSwipeRefresh.isRefreshing) mSearchView.showProgress()
    }

    private fun refreshMostRecent() {
        // The blocking dialog appears only for requests not started by a pull, so the two
        // indicators are not shown together.
        if (!mSwipeRefresh.isRefreshing) {
            DialogUtils.setDialogMsgAndShow(mNetworkIndicator, getString(R.string.obtaining_recent_bookings))
            mNetworkIndicator.show()
        }
        NetworkManager.getInstance().getRecentBookings()
    }

    /**
     * Runs after every data or filter change. The empty view is shown instead of the list when the
     * adapter reports zero items.
     */
    private fun notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged()
        if (mAdapter.itemCount == 0) {
            mRecyclerView.visibility = View.GONE
            mEmptyView.visibility = View.VISIBLE
        }
        else {
            mEmptyView.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
        }
    }

    fun bookingPressed(bookingId: String) {
        mManifestListener?.showBookingDetails(bookingId, false)
    }



    /**
     * Network callbacks may arrive off the main thread, so all view work is posted to the UI
     * thread through the activity.
     */
    override fun getMostRecentBookingsSuccess(bookings: MutableList<ZauiBooking>?) {
        mActivity?.runOnUiThread {
            // Stops the indicator that refreshMostRecent started: the spinner if it was a pull,
            // otherwise the dialog.
            if (mSwipeRefresh.isRefreshing) {
                mSwipeRefresh.isRefreshing = false
            }
            else {
                mNetworkIndicator.hide()
            }

            mRecentBookings = bookings
            notifyDataSetChanged()
        }
    }
    /**
     * Failure only stops the indicator. Any previously loaded recent bookings stay on screen.
     */
    override fun getMostRecentBookingsFailure(errorCode: String?, errorMessage: String?) {
        mActivity?.runOnUiThread {
            if (mSwipeRefresh.isRefreshing) {
                mSwipeRefresh.isRefreshing = false
            }
            else {
                mNetworkIndicator.hide()
            }
        }
    }


    // SearchBookingsDelegate implementation
    override fun searchBookingsSuccess(bookings: MutableList<ZauiBookingActivities>?) {
        if (!isVisible) return
        mActivity?.runOnUiThread {
            if (mSwipeRefresh.isRefreshing) {
                mSwipeRefresh.isRefreshing = false
            }
            else {
                mSearchView.hideProgress()
            }

            // A response that arrives after the search was cancelled is dropped, so it cannot
            // overwrite the recent list the user went back to.
            if (mIsSearchActive) {
                mSearchedBookings = bookings
                notifyDataSetChanged()
            }
        }
    }
    /**
     * The earlier search results, if any, stay in place; only the progress indicator is stopped.
     */
    override fun searchBookingsFailure(errorCode: String?) {
        if (!isVisible) return
        mActivity?.runOnUiThread {
            if (mSwipeRefresh.isRefreshing) {
                mSwipeRefresh.isRefreshing = false
            }
            else {
                mSearchView.hideProgress()
            }

        }
    }

    /**
     * Stops all three indicators, because the shared error callback does not say which request
     * failed.
     */
    override fun networkError(errorCode: String?, errorMessage: String?) {
        if (!isVisible) return
        mActivity?.runOnUiThread {
            if (mNetworkIndicator.isShowing) mNetworkIndicator.hide()
            if (mSwipeRefresh.isRefreshing) mSwipeRefresh.isRefreshing = false
            mSearchView.hideProgress()
        }
    }

    /**
     * Clears the loaded data and the search mode. The next onViewCreated then defaults to name
     * search and fetches the recent bookings again.
     */
    fun resetBookings(){
        mQueryType = null
        mSearchedBookings = null
        mRecentBookings = null
    }

    /**
     * Re-sends the request for the current mode each time the fragment resumes, using the last
     * submitted query when a search is active.
     */
    override fun onResume() {
        super.onResume()
        if (mIsSearchActive) {
            searchBookings(mLastSearchedQuery)
        }
        else {
            refreshMostRecent()
        }
    }
    /**
     * Returns null when nothing is loaded, which is different from an empty filtered list. For
     * example, with globalSearch "smi" a booking whose guestLastName is "Smith" matches. A null
     * last name counts as empty, and the first name is tested only when it is non-empty.
     */
    val recentBooking:List<ZauiBooking>?
        get(){
            return if (mRecentBookings != null){
                mRecentBookings!!.filter {
                    it.bookingNumber.contains(globalSearch, ignoreCase = true) ||
                    !it.guestFirstName.isNullOrEmpty() && it.guestFirstName.toString().contains(globalSearch, ignoreCase = true) ||
                    it.guestLastName?.toString().orEmpty().contains(globalSearch, ignoreCase = true)}
            } else {
                null
            }
        }


    /**
     * Uses the same case-insensitive match on booking number and names as recentBooking, but reads
     * these fields without null handling.
     */
    val searchedBooking:List<ZauiBookingActivities>?
        get(){
            return if (mSearchedBookings != null) {
                mSearchedBookings!!.filter {
                    it.bookingNumber.contains(globalSearch, ignoreCase = true) || it.firstName.contains(globalSearch, ignoreCase = true) ||
                    it.lastName.contains(globalSearch, ignoreCase = true)
                }
            } else {
                null
            }
        }
}
