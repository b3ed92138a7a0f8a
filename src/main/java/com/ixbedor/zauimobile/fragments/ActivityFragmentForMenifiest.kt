/*
 * Shows a searchable list of driver-filtered activity categories, optionally followed by product
 * categories after a section marker, and passes a tapped category to the host. onCreate registers
 * this fragment as a NetworkManager delegate, and onDestroy unregisters it. onViewCreated attaches
 * the plain adapter, shows the progress dialog and requests the driver's activity categories. The
 * success callback or a cache update stores the lists and calls initCategoryViews, which wraps the
 * adapter with section headers and hides the dialog. Search text is kept in globalSearch and
 * applied whenever the activityCategories getter is read.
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
import android.widget.ImageView
import android.widget.Toast

import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.Delegates.GetDriverFilteredActivityCategoryArrayDelegate
import androidNetworking.Delegates.InventoryCacheUpdatedDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.Definitions
import androidNetworking.ZauiTypes.SubActivities
import androidNetworking.ZauiTypes.ZauiCategory

import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.CategorySelectionAdapter3formeni
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.util.DialogUtils
import com.ixbedor.zauimobile.util.SimpleSectionedRecyclerViewAdapter
import com.ixbedor.zauimobile.util.SimpleSectionedRecyclerViewAdapter.Section

/**
 * Activity Fragment for "MENIFEST" activities Does NOT have a ViewModel
 */
class ActivityFragmentForMenifiest : BaseFragment(), InventoryCacheUpdatedDelegate,
    NetworkErrorDelegate, GetDriverFilteredActivityCategoryArrayDelegate {

    /**
     * Set only when the host context implements CategorySelectionListener; otherwise category
     * selections are silently dropped.
     */
    private var mListener: CategorySelectionListener? = null
    /**
     * Built at field initialisation, before onAttach, and given this fragment so it can call back
     * into it.
     */
    private val mAdapter: CategorySelectionAdapter3formeni = CategorySelectionAdapter3formeni(this)

    private var mActivity: MainActivity? = null
    private var mContext: Context? = null
    private lateinit var mRecyclerView: RecyclerView

    /**
     * Null until loaded; replaced by the driver-filtered result, by cache updates or by
     * updateList.
     */
    private var mActivityCategories: List<ZauiCategory>? = null
    private var mProductCategories: List<ZauiCategory>? = null
    /**
     * Reused across calls; initCategoryViews clears and refills it each time.
     */
    private val mSections = ArrayList<Section>()
    private lateinit var mNetworkIndicator: Dialog
    private var mSelectedCategoryId: String? = null

    /**
     * An empty string means no filter.
     */
    var globalSearch = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (context is MainActivity)
            mActivity = context
        if (context is CategorySelectionListener)
            mListener = context
    }

    override fun onDetach() {
        super.onDetach()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetworkManager.getInstance().registerDelegate(this)
        // onAttach runs before onCreate, so mContext is already set when the dialog is built here.
        mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.activity_fragment_2, container, false)
        // The included header is forced visible; its back button navigates up and its cart button
        // opens cartFragment.
        view.findViewById<View>(R.id.include2).visibility = View.VISIBLE
        view.findViewById<View>(R.id.include2).findViewById<ImageView>(R.id.ivBack).visibility =
            View.VISIBLE
        view.findViewById<View>(R.id.include2).findViewById<ImageView>(R.id.ivBack)
            .setOnClickListener {
                it.findNavController().navigateUp()
            }
        view.findViewById<View>(R.id.include2).findViewById<ImageView>(R.id.ivCart).setOnClickListener {
            it.findNavController().navigate(R.id.cartFragment)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mRecyclerView = view.findViewById(R.id.item_select_categories)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        val decorator = DividerItemDecoration(
            ContextCompat.getDrawable(
                mContext!!,
                R.drawable.divider_recycler_view
            )
        )
        mRecyclerView.addItemDecoration(decorator)
        // This plain adapter is shown only until initCategoryViews swaps in a sectioned wrapper
        // around it.
        mRecyclerView.adapter = mAdapter

        DialogUtils.setDialogMsgAndShow(mNetworkIndicator, resources.getString(R.string.fetching_categories))
        mNetworkIndicator.show()

        // The answer arrives through getDriverFilteredActivityCategoryArraySuccess, or through
        // networkError on failure.
        NetworkManager.getInstance().getActivityCategoriesForDriver()

        requireView().findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Each keystroke only stores the text and redraws; the actual filtering happens when
            // activityCategories is read.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                globalSearch = s.toString()
                mAdapter.notifyDataSetChanged()
            }

        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is created from the context, so it is dismissed here rather than left behind
        // when the view goes.
        mNetworkIndicator.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerDelegate in onCreate so NetworkManager stops calling back into a
        // destroyed fragment.
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    /**
     * Returns true only if both the activity and the product arrays report ZapiResultInCache. If
     * activities are cached but products are not, the flag is set true and then reset to false. If
     * activities are not cached, it stays false whatever the product result is.
     */
    private fun refreshCategories(): Boolean {
        var allCatsReturned = false
        mActivityCategories = null
        mProductCategories = null
        if (NetworkManager.getInstance()
                .getCategoryArray(
                    Definitions.ZapiItemType.ZapiItemTypeActivity,
                    mActivityCategories
                ) == NetworkManager.ZapiResult.ZapiResultInCache
        ) {
            mActivityCategories =
                ZauiInventoryCache.getInstance()
                    .getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeActivity)
            allCatsReturned = true
        }
        if (NetworkManager.getInstance()
                .getCategoryArray(
                    Definitions.ZapiItemType.ZapiItemTypeProduct,
                    mProductCategories
                ) == NetworkManager.ZapiResult.ZapiResultInCache
        ) {
            mProductCategories =
                ZauiInventoryCache.getInstance()
                    .getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeProduct)
        } else {
            allCatsReturned = false
        }
        return allCatsReturned
    }

    private fun initCategoryViews() {
        if (!mSections.isEmpty()) {
            mSections.clear()
        }
        // Rules for sections: with no activity categories but some product categories, a titled
        // header goes at position 0. With both present, an untitled section goes at the activity
        // count, e.g. 5 activity categories put it before position 5. With no product categories,
        // no section is added.
        if (mActivityCategories == null || mActivityCategories!!.isEmpty()) {
            if (mProductCategories != null && !mProductCategories!!.isEmpty())
                mSections.add(Section(0, resources.getString(R.string.product_categories)))
        } else {
            if (mProductCategories != null && !mProductCategories!!.isEmpty())
                mSections.add(Section(mActivityCategories!!.size, ""))
        }

        // A new wrapper is built on every call, and it replaces the adapter currently attached to
        // the RecyclerView.
        val adapter = SimpleSectionedRecyclerViewAdapter(
            mContext,
            R.layout.section_item_type,
            R.id.section_text, mAdapter
        )
        adapter.setSections(mSections.toTypedArray())
        mRecyclerView.adapter = adapter
        mAdapter.notifyDataSetChanged()
        // hide rather than dismiss, so the same dialog can be shown again later.
        mNetworkIndicator.hide()
    }

    /**
     * Does nothing when the host did not implement the listener.
     */
    fun categorySelected(categoryId: String, categoryName: String, isActivity: Boolean) {
        if (mListener != null) {
            mListener?.categorySelected(categoryId, categoryName, isActivity)
        }
    }

    override fun inventoryCacheUpdated() {
        // Callbacks can arrive while the fragment is detached. The work is posted to the UI thread
        // because it touches views.
        if (!isAdded) {
            return
        }
        mActivity?.runOnUiThread {
            // Checked again inside the runnable, since the view may be destroyed before the posted
            // block runs.
            if (view == null) return@runOnUiThread
            mActivityCategories = ZauiInventoryCache.getInstance()
                .getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeActivity)
            mProductCategories = ZauiInventoryCache.getInstance()
                .getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeProduct)
            // The views are rebuilt only once the cache has both lists; until then the dialog
            // stays up.
            if (mActivityCategories != null && mProductCategories != null) {
                mNetworkIndicator.hide()
                initCategoryViews()
            }
        }
    }

    override fun inventoryCacheUpdateFailure() {
        // When the fragment is not visible, the failure is ignored and the dialog is left as it
        // is.
        if (!isVisible) {
            return
        }
        mActivity?.runOnUiThread {
            mNetworkIndicator.hide()
        }
    }

    override fun networkError(errorCode: String?, errorMessage: String?) {
        if (!isVisible) {
            return
        }
        mActivity?.runOnUiThread {
            // hide is called only if the dialog is currently showing.
            if (mNetworkIndicator.isShowing)
                mNetworkIndicator.hide()
        }
    }

    interface CategorySelectionListener {
        fun categorySelected(categoryId: String, categoryName: String, isActivity: Boolean)
    }

    /**
     * With an empty search, every name contains "", so this returns a filtered copy holding all
     * categories. Otherwise each category is copied with only the activities whose names contain
     * the text, ignoring case. Categories with no match are dropped, and the copies are marked
     * open. For example, the search "kay" on a category holding "Kayak Tour" and "Hike" yields a
     * copy with just "Kayak Tour".
     */
    val activityCategories: List<ZauiCategory>? get() {
        val filteredList = mutableListOf<ZauiCategory>()
        if (globalSearch == "") {
            return mActivityCategories?.filter { it.categoryName.contains(globalSearch, true) }
        } else {

            // Returns null if no activity categories have been loaded yet.
            val activityCategories_ = mActivityCategories ?: return null

            for (i in 0 until activityCategories_!!.size) {
                var zauiCategory = ZauiCategory()
                val activity = activityCategories_[i].activity
                val subActivity = mutableListOf<SubActivities>()
                for (j in 0 until activity.size) {
                    if (activity[j].activityName.contains(globalSearch, true)) {
                        subActivity.add(activity[j])
                    }
                }
                if (subActivity.size > 0) {
                    zauiCategory.categoryId = activityCategories_?.get(i)?.categoryId
                    zauiCategory.isOpen = true
                    zauiCategory.categoryName = activityCategories_?.get(i)?.categoryName
                    zauiCategory.numberOfActivities =
                        activityCategories_?.get(i)?.numberOfActivities
                    zauiCategory.subItemArray = activityCategories_?.get(i)?.subItemArray
                    zauiCategory.activity = subActivity
                    filteredList.add(zauiCategory)
                }
            }
            // Set on every read that uses a non-empty search.
            mAdapter.firstTime = true
            return filteredList
        }
    }

    /**
     * Product categories are returned as they are, with no search filtering.
     */
    fun getProductCategories(): List<ZauiCategory>? {
        return mProductCategories
    }

    /**
     * Replaces the activity list and redraws without rebuilding the sections.
     */
    fun updateList(list: List<ZauiCategory>?) {
        mActivityCategories = list
        mAdapter.notifyDataSetChanged()
    }

    override fun getDriverFilteredActivityCategoryArraySuccess(
        categoryArray: MutableList<Any?>?
    ) {

        // Uses the fragment's host activity; if the fragment is detached, this is null and the
        // result is dropped.
        activity?.runOnUiThread {
            // The cast assumes every element is a ZauiCategory.
            mActivityCategories = categoryArray as MutableList<ZauiCategory>
            initCategoryViews()
            // An empty result still rebuilds the views, which hides the dialog, and then shows a
            // toast.
            if (categoryArray.size == 0) {
                Toast.makeText(
                    mContext, "No Activities found", Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
