/*
 * Lists the activities, packages or products of one category, chosen by the categoryId, isActivity
 * and isPackages arguments, and reports a picked item to the host. onCreate registers the fragment
 * as a NetworkManager delegate and builds a loading indicator. onViewCreated asks NetworkManager
 * for the category's items and fills the list at once when the answer is already cached; otherwise
 * it shows the indicator and waits. The inventoryCacheUpdated callback then hides the indicator
 * and fills the list, while the failure and error callbacks only hide it. initSubItemViews reads
 * the cached items into one of three lists, which the public getters expose, and itemSelected
 * forwards a choice to the listener for the same type.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.Delegates.InventoryCacheUpdatedDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.Definitions
import androidNetworking.ZauiTypes.ZauiActivity
import androidNetworking.ZauiTypes.ZauiPackage
import androidNetworking.ZauiTypes.ZauiProduct
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.SubItemSelectionAdapter
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.databinding.FragmentSubItemSelectionBinding
import com.ixbedor.zauimobile.util.DialogUtils
import com.ixbedor.zauimobile.util.SimpleSectionedRecyclerViewAdapter

class SubItemSelectionFragment: BaseFragment(), InventoryCacheUpdatedDelegate, NetworkErrorDelegate {
    private var mContext: Context? = null
    private var mActivity: MainActivity? = null
    private var mListener: SubItemSelectionListener? = null
    private var mCategoryId: String? = null
    /**
     * isActivity is checked before isPackages everywhere, and when neither is true the fragment
     * handles products; because Bundle.getBoolean yields false for a missing key, these flags are
     * null only before onCreateView or when there are no arguments.
     */
    private var mIsActivity: Boolean? = null
    var mIsPackages: Boolean? = null
    private val mSections: MutableList<SimpleSectionedRecyclerViewAdapter.Section> = mutableListOf<SimpleSectionedRecyclerViewAdapter.Section>()
    private lateinit var mRecyclerView: RecyclerView
    private val mAdapter: SubItemSelectionAdapter = SubItemSelectionAdapter(this)
    private lateinit var mNetworkIndicator: Dialog
    private var mActivities: List<ZauiActivity> = ArrayList()
    private var mProducts: List<ZauiProduct> = ArrayList()
    var mPackages: List<ZauiPackage> = ArrayList()

    lateinit var binding: FragmentSubItemSelectionBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (context is MainActivity) { mActivity = context }
        if (context is SubItemSelectionListener) { mListener = context }
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Implemented by the host activity; mListener is set in onAttach only when the context
     * implements this interface, otherwise selections are dropped.
     */
    interface SubItemSelectionListener {
        fun activitySelected(itemId: String, itemName: String)
        fun packageSelected(itemId: String, itemName: String)
        fun productSelected(itemId: String, itemName: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, longer than the view, so the callbacks
        // check the fragment's state before touching the UI.
        NetworkManager.getInstance().registerDelegate(this)
        mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sub_item_selection, container, false)
        mCategoryId = arguments?.getString("categoryId")
        mIsActivity = arguments?.getBoolean("isActivity")
        mIsPackages = arguments?.getBoolean("isPackages")

        setupHeader(binding.include2, resources.getString(R.string.upcoming), true)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader(binding.include2, "Sub List", true)
        mAdapter.setIsActivity(mIsActivity)
        mRecyclerView = view.findViewById(R.id.item_select_categories)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)

        // Requires the fragment to be attached, since mContext is only set in onAttach.
        val dividerDrawable = ContextCompat.getDrawable(mContext!!, R.drawable.divider_recycler_view)
        mRecyclerView.addItemDecoration(DividerItemDecoration(dividerDrawable))

        // Stays null if the request throws, in which case neither the list nor the loading
        // indicator is shown, and the error message is shown instead.
        var result: NetworkManager.ZapiResult? = null
        try {
            // Example: isActivity=false and isPackages=true requests packages, while both false
            // requests products.
            if (mIsActivity == true) {
                result = NetworkManager.getInstance().getActivitiesByCategoryId(mCategoryId, mActivities)
            } else if (mIsPackages == true) {
                result = NetworkManager.getInstance().getPackagesByCategoryId(mCategoryId, mPackages)
            } else {
                result = NetworkManager.getInstance().getProductsByCategoryId(mCategoryId, mProducts)
            }
        } catch (e: Exception) {
            Toast.makeText(mContext, e.localizedMessage ?: e.toString(), Toast.LENGTH_LONG).show()
        }
        if (result != null) {
            // A cached result is shown immediately; any other result shows the indicator until a
            // delegate callback hides it.
            if( result == NetworkManager.ZapiResult.ZapiResultInCache ) {
                initSubItemViews()
            } else {
                DialogUtils.setDialogMsgAndShow(mNetworkIndicator, resources.getString(R.string.loading_categories))
                mNetworkIndicator.show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the indicator so it does not outlive the view it was shown over.
        mNetworkIndicator.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    override fun inventoryCacheUpdated() {
        // Updates arriving when the fragment has no view are dropped; UI work is posted to the
        // main thread through the host activity.
        if( !this.isAdded) return
        mActivity?.runOnUiThread {
            // The view may have been destroyed between posting and running, and initSubItemViews
            // touches the recycler view.
            if (view == null) return@runOnUiThread
            mNetworkIndicator.hide()
            initSubItemViews()
        }
    }

    override fun inventoryCacheUpdateFailure() {
        if( !this.isAdded) return
        mActivity?.runOnUiThread {
            // A failure does not fill the list; it only hides the indicator.
            mNetworkIndicator.hide()
        }
    }

    override fun networkError(errorCode: String?, errorMessage: String?) {
        if( !this.isAdded) return
        mActivity?.runOnUiThread {
            // Hides the indicator only if it is showing and leaves the list as it is.
            if (mNetworkIndicator.isShowing) { mNetworkIndicator.hide() }
        }
    }

    /**
     * Reads the category's sub-items of the selected type from the inventory cache, then attaches
     * the adapter and tells it to redraw.
     */
    private fun initSubItemViews() {
        try {
            // Any exception here, including a failed cast or a null cache instance, is swallowed.
            // The previous list (empty at first) stays in place while the adapter is still
            // attached.
            if (mIsActivity == true) {
                mActivities = ZauiInventoryCache.getInstance()?.getSubItemsArrayForCategoryId(Definitions.ZapiItemType.ZapiItemTypeActivity, mCategoryId) as List<ZauiActivity>
            } else if (mIsPackages == true) {
                mPackages = ZauiInventoryCache.getInstance()?.getSubItemsArrayForCategoryId(Definitions.ZapiItemType.ZapiItemTypePackage, mCategoryId) as List<ZauiPackage>
            } else {
                mProducts = ZauiInventoryCache.getInstance()?.getSubItemsArrayForCategoryId(Definitions.ZapiItemType.ZapiItemTypeProduct, mCategoryId) as List<ZauiProduct>
            }
        } catch(e: Exception) {
        }

        // Because the adapter is set here rather than in onViewCreated, the list stays empty until
        // initSubItemViews first runs.
        mRecyclerView.adapter = mAdapter
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Read-only views of the current lists, which initSubItemViews replaces rather than mutates.
     */
    val activities: List<ZauiActivity> get() = mActivities

    val products: List<ZauiProduct> get() = mProducts

    val packages: List<ZauiPackage> get() = mPackages

    /**
     * Null before onCreateView or when the fragment has no arguments.
     */
    fun isActivity(): Boolean? {
        return mIsActivity
    }

    /**
     * Routes a selection by the same flag order as the requests: activity first, then package,
     * otherwise product. Nothing happens without a listener.
     */
    fun itemSelected(itemId: String, itemName: String) {
        if (mIsActivity == true) {
            mListener?.activitySelected(itemId, itemName)
        } else if (mIsPackages == true) {
            mListener?.packageSelected(itemId, itemName)
        } else {
            mListener?.productSelected(itemId, itemName)
        }
    }
}
