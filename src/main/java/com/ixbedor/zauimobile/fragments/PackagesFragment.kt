/*
 * Shows package categories and, after them, product categories in one sectioned RecyclerView, with
 * a search box that filters the package names. On view creation it reads both category lists from
 * the inventory cache through NetworkManager. If either list is not cached, it shows the
 * activity's loader and waits for inventoryCacheUpdated; it gets that callback because it is
 * registered as a NetworkManager delegate from onCreate until onDestroy. Once both lists are
 * present, initCategoryViews wraps the item adapter in a section adapter that adds header rows,
 * and categorySelected navigates to the sub-item screen with the chosen id in a Bundle.
 */
package com.ixbedor.zauimobile.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.Delegates.InventoryCacheUpdatedDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.Definitions
import androidNetworking.ZauiTypes.ZauiCategory
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.CategorySelectionAdapter4
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.util.SimpleSectionedRecyclerViewAdapter

class PackagesFragment : BaseFragment(), InventoryCacheUpdatedDelegate, NetworkErrorDelegate {
    private var mContext: Context? = null
    private var mActivity: MainActivity? = null
    /**
     * Set only when the host context implements CategorySelectionListener; otherwise it stays
     * null.
     */
    private var mListener: CategorySelectionListener? = null

    private var mActivityCategories: List<ZauiCategory>? = null
    private var mProductCategories: List<ZauiCategory>? = null

    private var mSelectedCategoryId: String? = null

    private lateinit var mRecyclerView: RecyclerView
    private val mAdapter = CategorySelectionAdapter4(this)
    /**
     * Header positions for the section adapter, rebuilt from scratch on each initCategoryViews
     * call.
     */
    private val mSections = ArrayList<SimpleSectionedRecyclerViewAdapter.Section>()
    /**
     * Current search text, matched against package category names without regard to case in
     * activityCategories.
     */
    var globalSearch: String = ""

    interface CategorySelectionListener {
        fun categorySelected(categoryId: String, categoryName: String, isActivity: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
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
        NetworkManager.getInstance().registerDelegate(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_fragment_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(R.id.item_select_categories)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        val dividerDrawable = ContextCompat.getDrawable(mContext!!,
                R.drawable.divider_recycler_view)
        mRecyclerView.addItemDecoration(DividerItemDecoration(dividerDrawable))
        mRecyclerView.adapter = mAdapter
        // refreshCategories returns true only when both lists are cached; otherwise the loader
        // stays up until inventoryCacheUpdated or a failure callback hides it.
        if (!refreshCategories()) {
            mActivity!!.showloader(true)
        } else {
            initCategoryViews()
        }
        view!!.findViewById<EditText>(R.id.etSearch).hint = "Search Package Name"
        view!!.findViewById<EditText>(R.id.etSearch).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // No filtered list is stored here: the adapter is only told to redraw, and
                // activityCategories reapplies the filter on each read.
                globalSearch = s.toString()
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears any loader shown in onViewCreated if the view is torn down before loading
        // finishes.
        mActivity!!.showloader(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    /**
     * Reloads both lists and reports whether both were already cached. Both fields are nulled
     * first, so getCategoryArray receives the null field, and on a cache hit the list is read from
     * ZauiInventoryCache. inCache is set true only by the package check, so a package miss gives
     * false even when products hit, and a product miss resets it to false.
     */
    private fun refreshCategories(): Boolean {
        mActivityCategories = null
        mProductCategories = null
        var inCache = false
        if (
                NetworkManager.getInstance().getCategoryArray(
                        Definitions.ZapiItemType.ZapiItemTypePackage,
                        mActivityCategories)
                == NetworkManager.ZapiResult.ZapiResultInCache) {
            mActivityCategories = ZauiInventoryCache.getInstance().
                    getCategoryArray(Definitions.ZapiItemType.ZapiItemTypePackage)
            inCache = true
        }
        if (NetworkManager.getInstance().getCategoryArray(
                        Definitions.ZapiItemType.ZapiItemTypeProduct,
                        mProductCategories) ==
                NetworkManager.ZapiResult.ZapiResultInCache)
            mProductCategories = ZauiInventoryCache.getInstance().getCategoryArray(
                    Definitions.ZapiItemType.ZapiItemTypeProduct)
        else
            inCache = false
        return inCache
    }

    /**
     * Builds section headers from the current lists, then swaps the RecyclerView's adapter for a
     * section adapter wrapping mAdapter. With no package categories and some product categories, a
     * titled header goes at position 0. With both, an untitled header goes at the package count: 3
     * packages and 5 products put it before item 3, the first product row. With no product
     * categories, no header is added.
     */
    private fun initCategoryViews() {
        if (!mSections.isEmpty())
            mSections.clear()
        if (mActivityCategories == null || mActivityCategories!!.isEmpty()) {
            if (mProductCategories != null && !mProductCategories!!.isEmpty()) {
                mSections.add(SimpleSectionedRecyclerViewAdapter.Section(0, resources
                        .getString(R.string.product_categories)))
            }
        } else {
            if (mProductCategories != null && !mProductCategories!!.isEmpty()) {
                mSections.add(SimpleSectionedRecyclerViewAdapter.Section(mActivityCategories!!.size, ""))
            }
        }
        val mSectionAdapter = SimpleSectionedRecyclerViewAdapter(
                mContext, R.layout.section_item_type, R.id.section_text, mAdapter)
        // setSections takes an array, so the list is copied into an array of the same size.
        val sections = arrayOfNulls<SimpleSectionedRecyclerViewAdapter.Section>(mSections.size)
        mSectionAdapter.setSections(mSections.toArray(sections))
        mRecyclerView.adapter = mSectionAdapter
        mAdapter.notifyDataSetChanged()

    }

    fun categorySelected(categoryId: String, categoryName: String, isActivity: Boolean) {
        val selectCategory = Bundle()
        selectCategory.putString("categoryId", categoryId)
        selectCategory.putBoolean("isActivity", isActivity)
        selectCategory.putBoolean("isPackages",true)
        // The destination receives the id plus the isActivity and isPackages flags, with
        // isPackages always true from this screen.
        findNavController().navigate(R.id.subItemSelectionFragment, selectCategory)
    }

    /**
     * The list work is posted to the UI thread. The isAdded check and the view null check drop
     * callbacks that arrive after the fragment or its view is gone.
     */
    override fun inventoryCacheUpdated() {
        if (!isAdded) {
            return
        }
        mActivity?.runOnUiThread {
            if (view == null) return@runOnUiThread
            mActivityCategories = ZauiInventoryCache.getInstance().getCategoryArray(
                    Definitions.ZapiItemType.ZapiItemTypePackage)
            mProductCategories = ZauiInventoryCache.getInstance().getCategoryArray(
                    Definitions.ZapiItemType.ZapiItemTypeProduct)
            // Sections are rebuilt and the loader hidden only once both lists are non-null; an
            // update that fills just one list leaves the loader showing.
            if (mActivityCategories != null && mProductCategories != null) {
                mActivity!!.showloader(false)
                initCategoryViews()
            }
        }
    }

    /**
     * Both failure callbacks only hide the loader, and only while the fragment is visible; the
     * lists stay as they were.
     */
    override fun inventoryCacheUpdateFailure() {
        if (!isVisible) {
            return
        }
        mActivity?.runOnUiThread { mActivity!!.showloader(false) }
    }

    override fun networkError(errorCode: String?, errorMessage: String?) {
        if (!isVisible) {
            return
        }
        mActivity?.runOnUiThread { mActivity!!.showloader(false) }
    }

    /**
     * Package categories whose names contain the search text, ignoring case. The filter is
     * recomputed on every access, and the result is null while the package list is unloaded.
     */
    val activityCategories: List<ZauiCategory>? get() {
        return mActivityCategories?.filter { it.categoryName.contains(globalSearch, true) }
    }

    /**
     * Unfiltered: the search box does not affect product categories.
     */
    fun getProductCategories(): List<ZauiCategory>? {
        return mProductCategories
    }

    /**
     * Replaces the package list and redraws the items without rebuilding sections, so the header
     * position still reflects the previous package count.
     */
    fun updateList(list: List<ZauiCategory>?) {
        mActivityCategories = list
        mAdapter.notifyDataSetChanged()
    }
}
