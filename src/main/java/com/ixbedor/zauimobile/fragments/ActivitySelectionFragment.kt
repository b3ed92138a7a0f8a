/*
 * Lists the activities of one category, whose id comes from the "categoryId" argument, and passes
 * the id of a tapped activity to the host, which must implement ActivitySelectionListener. While
 * its view exists, the fragment is registered as a delegate of the NetworkManager singleton. It
 * asks that manager for the category's activities and shows a loading dialog while an async
 * request runs. Cache-update and error callbacks then refill the list or hide the dialog on the UI
 * thread.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.Delegates.InventoryCacheUpdatedDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.Definitions
import androidNetworking.ZauiTypes.ZauiActivity

import androidx.fragment.app.ListFragment

import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.ActivitySelectionAdapter
import com.ixbedor.zauimobile.util.DialogUtils

class ActivitySelectionFragment : ListFragment(),
        InventoryCacheUpdatedDelegate, NetworkErrorDelegate {

  interface ActivitySelectionListener {
    /**
     * Called when a user clicks on an activity within a category.
     * @param activityId The ID of the activity selected.
     */
    fun activitySelected(activityId: String)
  }

  private lateinit var mAdapter: ActivitySelectionAdapter
  /**
   * Backs the list rows; onListItemClick looks up the tapped row by position in this list, so it
   * must stay in the same order as the adapter's items.
   */
  private var mActivities: List<ZauiActivity>? = null
  private var mCategoryId: String? = null
  private var mContext: Context? = null
  private var mActivity: MainActivity? = null
  private var mListener: ActivitySelectionListener? = null
  private lateinit var mNetworkIndicator: Dialog
  private lateinit var mListView: ListView

  override fun onAttach(context: Context) {
    super.onAttach(context)
    mContext = context

    if (context is MainActivity) {
      mActivity = context
    }

    if (context is ActivitySelectionListener) {
      mListener = context
    } else {
      // Throwing here means a host without the listener cannot attach this fragment at all.
      throw RuntimeException(context.toString() + " must implement ActivitySelectionListener")
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {

    if (arguments != null) {
      mCategoryId = arguments!!.getString("categoryId")
    }
    // This is paired with unregisterDelegate in onDestroyView, so network and cache callbacks
    // arrive only between these two calls.
    NetworkManager.getInstance().registerDelegate(this)

    mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)

    mActivities = ArrayList<ZauiActivity>()

    return inflater.inflate(R.layout.fragment_activity_selection, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    mListView = listView
    // The adapter is built over the same list object that is then handed to
    // getActivitiesByCategoryId.
    mAdapter = ActivitySelectionAdapter(mContext!!, R.layout.item_activity_selection, mActivities!!)
    listAdapter = mAdapter

    val zapiResult = NetworkManager.getInstance().getActivitiesByCategoryId(mCategoryId,
            mActivities)

    // An async result means the data arrives later through inventoryCacheUpdated, so the loading
    // dialog is shown; any other result only refreshes the adapter at once.
    if (zapiResult == NetworkManager.ZapiResult.ZapiResultAsyncRequestSent) {
      DialogUtils.setDialogMsgAndShow(mNetworkIndicator, getString(R.string.loading_activities))
    } else {
      mAdapter.notifyDataSetChanged()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    mNetworkIndicator.dismiss()
    NetworkManager.getInstance().unregisterDelegate(this)
  }

  override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
    super.onListItemClick(l, v, position, id)

    if (mListener != null) {
      val activityId = mActivities!![position].activityId
      mListener!!.activitySelected(activityId)
    }
  }

  override fun inventoryCacheUpdated() {
    // Updates that arrive while the fragment is not visible are dropped, and the list changes only
    // on a later update.
    if (!isVisible)
      return

    // The work is posted with runOnUiThread because the adapter and the dialog must be touched on
    // the main thread.
    mActivity!!.runOnUiThread {
      mNetworkIndicator.hide()
      mActivities = ZauiInventoryCache.getInstance().getSubItemsArrayForCategoryId(
              Definitions.ZapiItemType.ZapiItemTypeActivity, mCategoryId) as List<ZauiActivity>
      // Clearing and then adding everything swaps the adapter's rows for the cache contents just
      // read, in the same order as mActivities.
      mAdapter.clear()
      mAdapter.addAll(mActivities!!)
      mAdapter.notifyDataSetChanged()
    }
  }

  override fun inventoryCacheUpdateFailure() {
    if (!isVisible)
      return

    // A failure only hides the loading dialog and leaves whatever list was already shown.
    mActivity?.runOnUiThread {
      mNetworkIndicator.hide()
    }
  }

  override fun networkError(errorCode: String?, errorMessage: String?) {
    if (!isVisible)
      return

    mActivity?.runOnUiThread {
      if (mNetworkIndicator.isShowing) {
        mNetworkIndicator.hide()
      }
    }
  }
}
