/*
 * Shows activity and product categories in a sectioned RecyclerView and forwards a chosen category
 * to the host activity. On view creation it asks NetworkManager for both category lists. If both
 * are already cached, it builds the list at once; otherwise it shows a progress dialog and waits.
 * Between onCreate and onDestroy the fragment is registered as a NetworkManager delegate. Its
 * callbacks switch to the UI thread, re-read both lists from ZauiInventoryCache, and then rebuild
 * the list or hide the dialog.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.Delegates.InventoryCacheUpdatedDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.Definitions
import androidNetworking.ZauiTypes.ZauiCategory

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.CategorySelectionAdapter
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.util.DialogUtils
import com.ixbedor.zauimobile.util.SimpleSectionedRecyclerViewAdapter

/**
 * Implements both delegate interfaces so NetworkManager can call back into it. Every callback
 * posts its work through runOnUiThread before touching the dialog or the views.
 */
class CategorySelectionFragment : BaseFragment(), InventoryCacheUpdatedDelegate, NetworkErrorDelegate {
    private var mContext: Context? = null
    /**
     * Set only when the attaching context implements CategorySelectionListener; otherwise it stays
     * null and selections go nowhere.
     */
    private var mListener: CategorySelectionListener? = null
    /**
     * Created in onCreate, so onViewCreated, onDestroyView and the delegate callbacks all depend
     * on onCreate having run first.
     */
    private lateinit var mNetworkIndicator: Dialog
    private val mSections: MutableList<SimpleSectionedRecyclerViewAdapter.Section> = ArrayList<SimpleSectionedRecyclerViewAdapter.Section>()
    /**
     * Built once with this fragment passed in and kept across view recreation; initCategoryViews
     * wraps it in a fresh section adapter each time.
     */
    private val mAdapter: CategorySelectionAdapter = CategorySelectionAdapter(this)
    private var mProductCategories: List<ZauiCategory>? = null
    private var mActivityCategories: List<ZauiCategory>? = null
    private var mSelectedCategoryId: String? = null
    private lateinit var mRecyclerView: RecyclerView
    private var mActivity: MainActivity? = null

    /**
     * Captures the context before onCreate uses it to build the dialog. mActivity is what the
     * callbacks use for runOnUiThread, so with a host that is not a MainActivity those callbacks
     * do nothing.
     */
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
        // Registration lasts longer than the view, so callbacks can arrive while no view exists;
        // the isVisible checks in the callbacks screen those out.
        NetworkManager.getInstance().registerDelegate(this)
        mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_item_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(R.id.item_select_categories)
        mRecyclerView.setLayoutManager(LinearLayoutManager(mContext))
        // mContext was set in onAttach, which runs before onViewCreated, so the non-null assertion
        // holds here.
        val divider: Drawable? = ContextCompat.getDrawable(mContext!!, R.drawable.divider_recycler_view)
        mRecyclerView.addItemDecoration(DividerItemDecoration(divider))
        mRecyclerView.setAdapter(mAdapter)
        // If either list is not cached yet, the dialog stays up until inventoryCacheUpdated finds
        // both lists, or until a failure or error callback hides it.
        val success: Boolean = refreshCategories()
        if (!success) {
            DialogUtils.setDialogMsgAndShow(mNetworkIndicator, resources.getString(R.string.fetching_categories))
            mNetworkIndicator.show()
        } else {
            initCategoryViews()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the dialog from outliving the view's window.
        mNetworkIndicator.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    /**
     * Clears both lists, then queries NetworkManager for each item type in turn; a
     * ZapiResultInCache result means that list is read straight from ZauiInventoryCache. For
     * example, with activities cached and products not, mActivityCategories is filled but the
     * method returns false.
     */
    private fun refreshCategories(): Boolean {
        mActivityCategories = null
        mProductCategories = null
        var success: Boolean = false
        var activityInCache: Boolean = false
        val activityResult: NetworkManager.ZapiResult = NetworkManager.getInstance().getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeActivity, mActivityCategories)
        if (activityResult === NetworkManager.ZapiResult.ZapiResultInCache) {
            mActivityCategories = ZauiInventoryCache.getInstance().getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeActivity)
            activityInCache = true
        }
        val productResult: NetworkManager.ZapiResult = NetworkManager.getInstance().getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeProduct, mProductCategories)
        if (productResult === NetworkManager.ZapiResult.ZapiResultInCache) {
            mProductCategories = ZauiInventoryCache.getInstance().getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeProduct)
            // Only successful when both category lists are cached
            success = activityInCache
        }
        return success
    }

    /**
     * Clears mSections so repeated rebuilds don't accumulate headers, then installs a new
     * SimpleSectionedRecyclerViewAdapter around mAdapter with whatever sections mSections holds.
     */
    private fun initCategoryViews() {
        if (!mSections.isEmpty()) {
            mSections.clear()
        }
        if (mActivityCategories == null || mActivityCategories!!.isEmpty()) {
        } else {
            if (mProductCategories?.isEmpty() == false) {
            }
        }
        val sectionAdapter: SimpleSectionedRecyclerViewAdapter = SimpleSectionedRecyclerViewAdapter(mContext,
                R.layout.section_item_type, R.id.section_text, mAdapter)
        sectionAdapter.setSections(mSections.toTypedArray())
        // Replaces the plain adapter set in onViewCreated, so from here on the RecyclerView shows
        // the sectioned wrapper.
        mRecyclerView.setAdapter(sectionAdapter)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Passes the choice to the host listener; does nothing when the host did not implement
     * CategorySelectionListener.
     */
    fun categorySelected(categoryId: String, categoryName: String, isActivity: Boolean) {
        if (mListener != null) {
            mListener!!.categorySelected(categoryId, categoryName, isActivity)
        }
    }

    /**
     * Read-only access to the loaded lists; both are null before a load and right after
     * refreshCategories clears them.
     */
    val activityCategories: List<ZauiCategory>?
        get() = mActivityCategories

    val productCategories: List<ZauiCategory>?
        get() = mProductCategories

    interface CategorySelectionListener {
        fun categorySelected(categoryId: String, categoryName: String, isActivity: Boolean)
    }

    /**
     * Both lists are re-read on the UI thread, and the view is rebuilt only when both are
     * non-null. If one is still missing, the dialog stays shown and a later update retries.
     */
    override fun inventoryCacheUpdated() {
        // Only update while the fragment is visible
        if (!isVisible) {
            return
        }
        mActivity?.runOnUiThread(Runnable {
            mActivityCategories = ZauiInventoryCache.getInstance().getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeActivity)
            mProductCategories = ZauiInventoryCache.getInstance().getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeProduct)
            if (mActivityCategories != null && mProductCategories != null) {
                mNetworkIndicator.hide()
                initCategoryViews()
            }
        })
    }

    override fun inventoryCacheUpdateFailure() {
        // Only update while the fragment is visible
        if (!isVisible) {
            return
        }
        // Hides the dialog so the screen is not left blocked after a failed cache update.
        mActivity?.runOnUiThread { mNetworkIndicator.hide() }
    }

    override fun networkError(errorCode: String?, errorMessage: String?) {
        // Only update while the fragment is visible
        if (!isVisible) {
            return
        }
        mActivity?.runOnUiThread {
            // Checks isShowing first because the dialog may already be hidden, for example after a
            // cache update that completed.
            if (mNetworkIndicator.isShowing) {
                mNetworkIndicator.hide()
            }
        }
    }
}
