/*
 * Shows the cached activity and product categories in a list with a search box, and hands the
 * chosen category to the host activity. onCreate registers the fragment with NetworkManager.
 * onViewCreated sets up the RecyclerView and calls refreshCategories. If both category types are
 * already cached, the sections are built at once. Otherwise a progress dialog shows until
 * inventoryCacheUpdated reloads the lists from ZauiInventoryCache on the UI thread. Typing stores
 * the text in globalSearch and notifies mAdapter, which is built with this fragment; the
 * activityCategories getter applies that filter. The delegate is unregistered in onDestroy.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.Delegates.InventoryCacheUpdatedDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.Definitions
import androidNetworking.ZauiTypes.SubActivities
import androidNetworking.ZauiTypes.ZauiCategory

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.CategorySelectionAdapter2
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.util.DialogUtils
import com.ixbedor.zauimobile.util.SimpleSectionedRecyclerViewAdapter

/**
 * Implements both NetworkManager delegate interfaces so fetch results and errors call back here;
 * each callback posts its UI work through mActivity.runOnUiThread.
 */
class ActivityFragment2: BaseFragment(), InventoryCacheUpdatedDelegate, NetworkErrorDelegate{
    /**
     * Set only when the host context implements CategorySelectionListener; otherwise
     * categorySelected does nothing.
     */
    private var mListener: CategorySelectionListener? = null
    private var mActivity: MainActivity? = null

    /**
     * One instance for the fragment's lifetime; initCategoryViews wraps it in a new sectioned
     * adapter each time.
     */
    private val mAdapter = CategorySelectionAdapter2(this)

    /**
     * Null means not loaded; refreshCategories resets both lists to null before checking the
     * cache.
     */
    private var mActivityCategories: List<ZauiCategory>? = null
    private var mProductCategories: List<ZauiCategory>? = null

    private var mContext: Context? = null
    private var mSelectedCategoryId: String? = null
    private val mSections = ArrayList<SimpleSectionedRecyclerViewAdapter.Section>()
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Created in onCreate; onDestroyView and onDestroy both dismiss it, so both rely on onCreate
     * having run.
     */
    private lateinit var mNetworkIndicator: Dialog

    /**
     * An empty string means no search, and activityCategories then returns every category.
     */
    var globalSearch: String = ""


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored before onCreate, which needs it to build the progress dialog.
        mContext = context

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any view exists, so callbacks can arrive while there is no view; the
        // handlers use view? and isInitialized checks for that case.
        NetworkManager.getInstance().registerDelegate(this)

        mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)
        // Starts hidden; it is shown only when a fetch is pending.
        mNetworkIndicator.hide()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_fragment_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each new view starts with no search, even if the fragment instance was kept.
        globalSearch = ""

        requireView().findViewById<EditText?>(R.id.etSearch)?.setText("")

        mRecyclerView = view.findViewById(R.id.item_select_categories)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        val drawable = ContextCompat.getDrawable(mContext!!, R.drawable.divider_recycler_view)
        mRecyclerView.addItemDecoration(DividerItemDecoration(drawable))
        mRecyclerView.adapter = mAdapter

        // When either type is missing from the cache, the dialog stays up until
        // inventoryCacheUpdated or a failure callback hides it.
        if (!refreshCategories(false)) {
            DialogUtils.setDialogMsgAndShow(mNetworkIndicator, resources.getString(R.string.fetching_categories))
            mNetworkIndicator.show()
        } else {
            initCategoryViews()
        }
        // Pull to refresh passes clearCache true, then clicks cancel, which empties the search and
        // so fires onTextChanged. The spinner stops only in initCategoryViews or a failure
        // callback.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
            if (refreshCategories(true)) {
                initCategoryViews()
            }
            requireView().findViewById<TextView>(R.id.cancel_button).callOnClick()
        }

        requireView().findViewById<TextView>(R.id.cancel_button).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etSearch).setText("");
            requireView().findViewById<EditText>(R.id.etSearch).clearFocus()
        }
        requireView().findViewById<EditText>(R.id.etSearch).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Notifies mAdapter rather than the sectioned wrapper, so section headers are not
            // recomputed for the filtered rows.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(requireView().findViewById<EditText>(R.id.etSearch).text.toString() == ""){
                    requireView().findViewById<TextView>(R.id.cancel_button).visibility = View.GONE
                }else{
                    requireView().findViewById<TextView>(R.id.cancel_button).visibility = View.VISIBLE
                }
                globalSearch = s.toString()
                mAdapter.notifyDataSetChanged()

            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen clears the search text and focus.
        requireView().findViewById<TextView?>(R.id.cancel_button)?.callOnClick()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mNetworkIndicator.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.getInstance().unregisterDelegate(this)
        mNetworkIndicator.dismiss()
    }

    // True only when both the activity and the product categories are already cached.
    private fun refreshCategories(clearCache: Boolean): Boolean {
        // Because both lists start null, a type that is not cached stays null. For example, with
        // activities cached and products not, this returns false with only mActivityCategories
        // set.
        mActivityCategories = null
        mProductCategories = null
        var activity = false
        var products = false
        // Any result other than ZapiResultInCache leaves that type's flag false.
        val activityRetVal = NetworkManager.getInstance().getCategoryArrayActivity(Definitions.ZapiItemType.ZapiItemTypeActivity, mActivityCategories, clearCache)
        if (activityRetVal == NetworkManager.ZapiResult.ZapiResultInCache) {
            mActivityCategories = ZauiInventoryCache.getInstance().getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeActivity)
            activity = true
        }

        val productRetVal = NetworkManager.getInstance().getCategoryArrayActivity(Definitions.ZapiItemType.ZapiItemTypeProduct, mProductCategories, clearCache)
        if (productRetVal == NetworkManager.ZapiResult.ZapiResultInCache) {
            mProductCategories = ZauiInventoryCache.getInstance().getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeProduct)
            products = true
        }
        return activity && products
    }

    private fun initCategoryViews() {
        try {
            if (mSections.isNotEmpty())
                mSections.clear()

            // When both lists are non-empty, an untitled header sits at the position equal to the
            // activity count; with 3 activity categories it goes at 3. When only products exist, a
            // titled header goes at 0. When only activities exist, or neither does, no header is
            // added.
            if (mActivityCategories != null && mActivityCategories!!.isNotEmpty()) {
                if (mProductCategories != null && mProductCategories!!.isNotEmpty()) {

                    mSections.add(SimpleSectionedRecyclerViewAdapter.Section(mActivityCategories!!.size, ""))
                }

            } else if (mProductCategories != null && mProductCategories!!.isNotEmpty()) {

                mSections.add(SimpleSectionedRecyclerViewAdapter.Section(0, resources.getString(R.string.product_categories)))

            }

            val simpleSectionedRecyclerViewAdapter = SimpleSectionedRecyclerViewAdapter(mContext, R.layout.section_item_type, R.id.section_text, mAdapter)
            simpleSectionedRecyclerViewAdapter.setSections(mSections.toTypedArray())

            // Guards against calls from the cache callback before onViewCreated has assigned the
            // view.
            if (::mRecyclerView.isInitialized)
                mRecyclerView.adapter = simpleSectionedRecyclerViewAdapter

            mAdapter.notifyDataSetChanged()
            requireView().findViewById<SwipeRefreshLayout?>(R.id.swipe)?.isRefreshing = false
        } catch (e: Exception) {
        }

    }



    /**
     * Forwards to the host listener; the isActivity flag passes through unchanged.
     */
    fun categorySelected(categoryId: String, categoryName: String, isActivity: Boolean) {
        mListener?.categorySelected(categoryId, categoryName, isActivity)
    }

    /**
     * Both blocks run only when the fragment is attached to a MainActivity. The rebuild happens
     * only when both lists are non-null, so an update with one type missing keeps the old rows.
     */
    override fun inventoryCacheUpdated() {
        mActivity?.runOnUiThread { mNetworkIndicator.hide() }

        mActivity?.runOnUiThread {

            mActivityCategories = ZauiInventoryCache.getInstance().getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeActivity)
            mProductCategories = ZauiInventoryCache.getInstance().getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeProduct)
            if (mActivityCategories != null && mProductCategories != null) {
                initCategoryViews()
            }
        }
    }

    /**
     * Hides the dialog and stops the pull-to-refresh spinner; view? skips that step when there is
     * no view.
     */
    override fun inventoryCacheUpdateFailure() {
        mActivity?.runOnUiThread {
            mNetworkIndicator.hide()
            view?.findViewById<SwipeRefreshLayout?>(R.id.swipe)?.isRefreshing = false
        }

        if (isVisible) {
        }
    }

    /**
     * Handles errors the same way as cache failures.
     */
    override fun networkError(errorCode: String?, errorMessage: String?) {
        mActivity?.runOnUiThread {
            mNetworkIndicator.hide()
            view?.findViewById<SwipeRefreshLayout?>(R.id.swipe)?.isRefreshing = false
        }

        if (isVisible) {
        }
    }

    interface CategorySelectionListener {
        fun categorySelected(categoryId: String, categoryName: String, isActivity: Boolean)
    }

    /**
     * With search text, builds a copy of each category that keeps only the sub-activities whose
     * activityName contains the text, ignoring case. Categories with no match are dropped, copies
     * are marked open, and mAdapter.firstTime is set. For example, "kay" turns a category holding
     * "Kayak Tour" and "Hike" into one holding only "Kayak Tour". Without text it returns the
     * original objects, or null if nothing is loaded, while search mode returns an empty list
     * instead.
     */
    val activityCategories:
        List<ZauiCategory>? get() {
            var activityCate = mutableListOf<ZauiCategory>()
            if(globalSearch!=""){
                for(i in 0 until (mActivityCategories?.size ?: 0)){
                    val zauiCategory = ZauiCategory()
                    val subAct = mActivityCategories!![i].activity
                    val newActivity = ArrayList<SubActivities>()
                    for(f in 0 until subAct.size){
                        val actName = subAct.get(f).activityName
                        if(actName.contains(globalSearch,true)){
                            newActivity.add(subAct.get(f))
                        }
                    }
                    if(newActivity.size>0){
                        zauiCategory.categoryId = mActivityCategories?.get(i)?.categoryId
                        zauiCategory.isOpen = true
                        zauiCategory.categoryName = mActivityCategories?.get(i)?.categoryName
                        zauiCategory.numberOfActivities = mActivityCategories?.get(i)?.numberOfActivities
                        zauiCategory.subItemArray = mActivityCategories?.get(i)?.subItemArray
                        zauiCategory.activity = newActivity
                        activityCate.add(zauiCategory)
                    }
                }
                mAdapter.firstTime = true
                return activityCate
            }else{
                return mActivityCategories?.filter { global ->
                    global.categoryName.contains(globalSearch, ignoreCase = true)
                }
            }
        }

    /**
     * Products are never filtered by the search text.
     */
    val productCategories: List<ZauiCategory>? get() {
        return mProductCategories
    }

    /**
     * Replaces the activity list until the next refreshCategories or cache update overwrites it;
     * sections are not rebuilt here.
     */
    fun updateList(list: List<ZauiCategory>?){
        mActivityCategories = list
        mAdapter.notifyDataSetChanged()
    }

}
