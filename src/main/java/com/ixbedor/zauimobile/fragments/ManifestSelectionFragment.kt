/*
 * Lets the user choose either the entire-day manifest or a manifest for one activity category, and
 * reports the choice to the hosting activity through ManifestSelectionListener. Tapping the
 * activity-specific row reads activity categories from the inventory cache. If the cache has none,
 * the fragment asks NetworkManager to fetch them and shows a loading dialog. The fragment
 * registers as a network delegate in onCreateView and unregisters in onDestroyView. Between those
 * calls, inventoryCacheUpdated rereads the cache on the UI thread and fills the list, while
 * failures only hide the dialog.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.Delegates.InventoryCacheUpdatedDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.Definitions
import androidNetworking.ZauiTypes.ZauiCategory

import androidx.fragment.app.ListFragment

import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.ManifestSelectionAdapter
import com.ixbedor.zauimobile.util.DialogUtils

class ManifestSelectionFragment: ListFragment(), InventoryCacheUpdatedDelegate, NetworkErrorDelegate {
    private lateinit var mActSpecManifest: RelativeLayout
    private lateinit var mEntireDayManifest: RelativeLayout
    private lateinit var mListView: ListView
    private lateinit var mManifestHeader: TextView
    private lateinit var mNetworkIndicator: Dialog
    private var mActivity: MainActivity? = null
    private var mContext: Context? = null
    private var mListener: ManifestSelectionListener? = null
    private var mCategories: List<ZauiCategory>? = null
    private var mAdapter: ManifestSelectionAdapter? = null

    /**
     * Attaching to a host that does not implement ManifestSelectionListener throws. If the host is
     * not a MainActivity, mActivity stays null and every delegate callback's UI work is skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        mContext = context

        if (context is MainActivity) {
            mActivity = context
        }

        if (context is ManifestSelectionListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement ManifestSelectionListener")
        }
    }

    /**
     * The delegate registered here must be unregistered in onDestroyView. The indicator dialog is
     * built before any click can show it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        NetworkManager.getInstance().registerDelegate(this)

        mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)

        if (mCategories == null) mCategories = mutableListOf()

        return inflater.inflate(R.layout.fragment_manifest_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mEntireDayManifest = view.findViewById(R.id.manifest_selection_entire_day)
        mActSpecManifest = view.findViewById(R.id.manifest_selection_activity_specific)
        mManifestHeader = view.findViewById(R.id.manifest_by_activity_header)
        // Keeping the ListFragment's list lets showActivityCategories and inventoryCacheUpdated
        // toggle its visibility.
        mListView = listView

        mEntireDayManifest.setOnClickListener({ mListener?.displayEntireDayManifest() })
        mActSpecManifest.setOnClickListener({ showActivityCategories() })
    }

    /**
     * Hiding the dialog and unregistering stop a late network callback from touching a view that
     * no longer exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mNetworkIndicator.dismiss()
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    /**
     * Position indexes mCategories, the same list given to the adapter, so the two must be
     * replaced together or clicks map to the wrong category.
     */
    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        super.onListItemClick(l, v, position, id)

        if (mListener != null) {
            val category = mCategories?.get(position)
            mListener!!.manifestSelected(category?.categoryId)
        }
    }

    /**
     * For example, if the cache holds three activity categories, the activity row is hidden and
     * the header and a three-row list appear. If it holds none or returns null, a fetch is
     * requested and the fragment waits for the delegate callbacks.
     */
    private fun showActivityCategories() {
        mCategories = ZauiInventoryCache.getInstance().getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeActivity)

        if (mCategories != null && !mCategories!!.isEmpty()) {
            mActSpecManifest.visibility = View.GONE
            mManifestHeader.visibility = View.VISIBLE
            mListView.visibility = View.VISIBLE

            mAdapter = ManifestSelectionAdapter(mContext, R.layout.item_manifest_selection, mCategories)
            listAdapter = mAdapter
        } else {
            // Nothing cached yet: request the categories and wait for inventoryCacheUpdated()
            var c = mutableListOf<ZauiCategory>()

            NetworkManager.getInstance().getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeActivity, c)

            DialogUtils.setDialogMsgAndShow(mNetworkIndicator, getString(R.string.loading_categories))
        }
    }

    /**
     * The callback may arrive off the main thread, so view changes are posted to the UI thread. It
     * is ignored while the fragment is not visible. The categories are reread from the cache
     * rather than taken from the request's list.
     */
    override fun inventoryCacheUpdated() {
        if (!isVisible) return

        mActivity?.runOnUiThread({
            mNetworkIndicator.hide()

            mActSpecManifest.visibility = View.GONE
            mManifestHeader.visibility = View.VISIBLE
            mListView.visibility = View.VISIBLE

            mCategories = ZauiInventoryCache.getInstance().getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeActivity)
            mAdapter = ManifestSelectionAdapter(mContext, R.layout.item_manifest_selection, mCategories)
            listAdapter = mAdapter
        })
    }

    /**
     * Only the dialog is hidden, so the activity-specific row stays visible and a tap retries the
     * load.
     */
    override fun inventoryCacheUpdateFailure() {
        if (!isVisible) return

        mActivity?.runOnUiThread({
            mNetworkIndicator.hide()
        })
    }

    /**
     * As with a cache failure, the error details are ignored and only the loading dialog is
     * hidden.
     */
    override fun networkError(errorCode: String, errorMessage: String) {
        if (!isVisible) return

        mActivity?.runOnUiThread({
            mNetworkIndicator.hide()
        })
    }

    /**
     * Must be implemented by the host activity; onAttach enforces this. A category id may be null
     * if no category was found at the clicked position.
     */
    interface ManifestSelectionListener {
        fun manifestSelected(categoryId: String?)
        fun displayEntireDayManifest()
    }
}
