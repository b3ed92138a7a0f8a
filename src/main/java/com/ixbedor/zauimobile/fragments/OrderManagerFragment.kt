/*
 * Shows the carts held in the shared cart cache as a list of orders. Tapping a row makes that cart
 * current, and long-pressing a row removes it after the user confirms. The fragment registers with
 * NetworkManager as a delegate when its view is created and unregisters when the view is
 * destroyed, so the cache callbacks reach it only in between. isOrderListModified carries state
 * from a user action to the later cartCacheUpdated callback. When true the list is only redrawn;
 * when false the screen is left. Failures and network errors hide the progress indicator and any
 * open remove dialog.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Delegates.CartCacheUpdatedDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager

import androidx.fragment.app.ListFragment

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.OrderManagerAdapter
import com.ixbedor.zauimobile.util.Constant
import com.ixbedor.zauimobile.util.DialogUtils
import com.ixbedor.zauimobile.util.gone
import com.ixbedor.zauimobile.util.invisible
import com.ixbedor.zauimobile.util.visible

class OrderManagerFragment : ListFragment(), CartCacheUpdatedDelegate, NetworkErrorDelegate {

    private var mActivity: MainActivity? = null
    private var mContext: Context? = null

    private lateinit var mListView: ListView
    private lateinit var mAdapter: OrderManagerAdapter

    private lateinit var mNetworkIndicator: Dialog

    private var mMaterialDialog: MaterialDialog? = null

    /**
     * Set to true only after a remove request was sent asynchronously. It is reset to false in
     * onCreateView, onListItemClick and newOrderPressed.
     */
    var isOrderListModified: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // If the host is not a MainActivity, mActivity stays null and every mActivity?.call in
        // this class does nothing.
        if(context is MainActivity) {
            mActivity = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This pairs with unregisterDelegate in onDestroyView, so cache and error callbacks can
        // arrive only while the view exists.
        NetworkManager.getInstance().registerDelegate(this)
        isOrderListModified = false

        // mNetworkIndicator is lateinit and is first set here. onDestroyView and the callbacks
        // assume this has already run.
        mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)

        return inflater.inflate(R.layout.fragment_order_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.ivBack)?.invisible()
        requireView().findViewById<TextView>(R.id.txtVwHeader)?.visible()
        requireView().findViewById<ImageView>(R.id.ivCart)?.gone()
        requireView().findViewById<TextView>(R.id.txtVwHeader)?.text = "Orders"

        requireView().findViewById<ImageView>(R.id.ivBack)?.setOnClickListener { activity?.onBackPressed() }

        mListView = listView
        // The click handlers look rows up in ZauiCartCache by list position, so the adapter's row
        // order must match the cache's cart indices.
        mAdapter = OrderManagerAdapter(mContext, R.layout.item_order_manager, ArrayList())
        listAdapter = mAdapter

        //Regular onClick for a row is setup in onListItemClick.  This is setup here for a long click on a row.

        //Cart menu at bottom
        requireView().findViewById<LinearLayout>(R.id.cart_tab).setOnClickListener {
            mActivity?.showCartInContainer()
        }

        //Notes menu at bottom
        requireView().findViewById<LinearLayout>(R.id.notes_tab)?.setOnClickListener {
            mActivity?.cartNotesPressed()
        }

        mListView.setOnItemLongClickListener { parent, view, position, id ->

            val zauiCacheManager = ZauiCartCache.getInstance()

            // With one cart or none, no dialog is shown. Returning true consumes the long press,
            // so onListItemClick does not also fire.
            if(zauiCacheManager.numberOfCartIds <= 1) {
                Toast.makeText(mContext, "Cannot remove last cart", Toast.LENGTH_SHORT).show()
                return@setOnItemLongClickListener true
            }

            val title = resources.getString(R.string.remove_order_title)
            val message = resources.getString(R.string.remove_order_content)
            val remove = resources.getString(R.string.remove)
            val cancel = resources.getString(R.string.cancel)

            mMaterialDialog = DialogUtils.createBasicDialog(mContext, title, message, remove, cancel, R.color.colorZauiTint)

            // The dialog cannot be cancelled, so it stays open until the removal is reflected in
            // the cache, fails, or is not sent.
            mMaterialDialog?.setCancelable(false)

            // The text is not used; the listener sits on the dialog's positive button itself.
            mMaterialDialog?.getActionButton(DialogAction.POSITIVE)?.setOnClickListener {

                // Both buttons are disabled so a second tap cannot send a second removal while the
                // first is pending.
                it.isEnabled = false
                mMaterialDialog?.getActionButton(DialogAction.NEGATIVE)?.setEnabled(false)

                val cartIdCacheToRemove = zauiCacheManager.getCartIdCacheForIndex(position)

                // A sent request leaves the dialog open under a "removing" title. It is closed
                // later by cartCacheUpdated, cartCacheUpdateFailure or networkError.
                if(NetworkManager.getInstance().removeCart(cartIdCacheToRemove.cartId) == NetworkManager.ZapiResult.ZapiResultAsyncRequestSent) {
                    mMaterialDialog?.setTitle(resources.getString(R.string.removing_order_title))

                    isOrderListModified = true
                }
                else {
                    // removeCart already dropped the cart from the cache, so the list is redrawn.
                    mAdapter.notifyDataSetChanged()
                    mMaterialDialog?.dismiss()
                }
            }

            true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The indicator is dismissed here, not just hidden, so it does not outlive the view.
        NetworkManager.getInstance().unregisterDelegate(this)
        mNetworkIndicator.dismiss()
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        super.onListItemClick(l, v, position, id)

        val zauiCacheManager = ZauiCartCache.getInstance()

        val clickedCartIdCache = zauiCacheManager.getCartIdCacheForIndex(position)

        // Tapping the cart that is already current only shows a toast. No reload and no indicator
        // follow.
        if(zauiCacheManager.currentCartIdCache?.cartId == clickedCartIdCache.cartId) {
            Toast.makeText(mContext, resources.getString(R.string.order_already_in_cart), Toast.LENGTH_SHORT).show()
            return
        }

        zauiCacheManager.currentCartId = clickedCartIdCache.cartId

        // The list is redrawn so the row for the newly current cart reflects the change.
        mActivity?.runOnUiThread { mAdapter.notifyDataSetChanged() }

        clickedCartIdCache.resetSelectedCurrencyToLocal()

        isOrderListModified = false //reset so that cartCacheUpdated leaves this screen instead of only refreshing the list

        // The indicator stays up until a cache callback or network error hides it.
        DialogUtils.setDialogMsgAndShow(mNetworkIndicator, resources.getString(R.string.loading_order))
        mNetworkIndicator.show()

        (context as MainActivity).refreshCart() //needed after zauiCacheManager.setCurrentCartId() to get the cache updated for the activity
    }

    /**
     * Shows the indicator and clears the flag, so that the cache update following a new order
     * leaves this screen.
     */
    fun newOrderPressed() {
        isOrderListModified = false
        DialogUtils.setDialogMsgAndShow(mNetworkIndicator, resources.getString(R.string.creating_new_order))
        mNetworkIndicator.show()
    }

    override fun cartCacheUpdated() {

        // While the fragment is hidden, the update is ignored entirely, and the indicator is not
        // hidden either.
        if(!isVisible) {
            return
        }

        mActivity?.runOnUiThread {

            mNetworkIndicator.hide()

            // For example, after a remove of cart 2 of 3, the flag is true: two rows are redrawn
            // and the dialog closes. After a tap on a row, the flag is false: tablets show the
            // cart and phones go back.
            if(isOrderListModified) {
                mAdapter.notifyDataSetChanged() //list was modified.  updating any cart values like order number, total amount, etc
                if(mMaterialDialog?.isShowing == true) {
                    mMaterialDialog?.dismiss()
                }
            }
            else {

                //cart was updated and not because we deleted the cart.  an order was selected
                //or a new order was created.

                if(Constant.isTabletUi) {
                    mActivity?.showCartInContainer()
                }
                else {
                    mActivity?.onBackPressed()
                }
            }
        }
    }

    /**
     * Unlike the other callbacks, this one runs without checking isVisible.
     */
    override fun cartCacheUpdateFailure() {

        // On failure the indicator and any open remove dialog are hidden, and the current screen
        // stays as it is.
        mActivity?.runOnUiThread {
            mNetworkIndicator.hide()
            if(mMaterialDialog?.isShowing == true) {
                mMaterialDialog?.dismiss()
            }
        }
    }

    override fun networkError(errorCode: String?, errorMessage: String?) {

        // When the fragment is not visible, the error is ignored.
        if(!isVisible) {
            return
        }

        mActivity?.runOnUiThread {
            if(mNetworkIndicator.isShowing) {
                mNetworkIndicator.hide()
            }
            // The list is redrawn only when the remove dialog was open, and then the dialog is
            // closed.
            if(mMaterialDialog?.isShowing == true) {
                mAdapter.notifyDataSetChanged()
                mMaterialDialog?.dismiss()
            }
        }
    }
}
