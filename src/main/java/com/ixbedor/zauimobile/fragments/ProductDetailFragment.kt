/*
 * Shows one product's quantity editor and lets the user add it to the cart, change its quantity
 * there or remove it. On view creation, retrieveProductDetails either builds a ZauiProductDetail
 * from the cart product passed in the arguments (edit mode) or asks NetworkManager for it, showing
 * a progress dialog until getProductDetailSuccess arrives. initProductViews then builds a
 * sectioned list with a stepper row and a button row. Stepper changes are kept as a pending
 * quantity in the cart id cache, and the bottom bar reads it to send add or remove requests.
 * Network callbacks hop to the UI thread and set ActivityDetailFragment's shared addedtocart flag,
 * so the next bottom bar press opens the cart instead of adding again.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Cache.ZauiCartProduct
import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.Delegates.CartAddItemDelegate
import androidNetworking.Delegates.CartRemoveItemDelegate
import androidNetworking.Delegates.GetProductDetailDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.ZauiActivityPricingOption
import androidNetworking.ZauiTypes.ZauiProductDetail

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.ItemDetailAdapter
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.data.itemDetails.ItemDetail
import com.ixbedor.zauimobile.data.itemDetails.ZauiButtonView
import com.ixbedor.zauimobile.data.itemDetails.ZauiPassengerView
import com.ixbedor.zauimobile.databinding.FragmentProductDetailBinding
import com.ixbedor.zauimobile.interfaces.AdapterCallbackPricing
import com.ixbedor.zauimobile.util.Constant
import com.ixbedor.zauimobile.util.DialogUtils
import com.ixbedor.zauimobile.util.ImageUtils
import com.ixbedor.zauimobile.util.SimpleSectionedRecyclerViewAdapter

/**
 * Receives product detail, cart add/remove and network error callbacks through NetworkManager from
 * onCreate until onDestroy, and stepper callbacks from its ItemDetailAdapter.
 */
class ProductDetailFragment : BaseFragment(), GetProductDetailDelegate,
    CartAddItemDelegate, CartRemoveItemDelegate, View.OnClickListener,
    ItemDetailAdapter.ItemDetailListener, NetworkErrorDelegate, AdapterCallbackPricing {

    /**
     ***********************************************
     * Members
     ***********************************************
     */

    lateinit var binding: FragmentProductDetailBinding

    /**
     * Set in onAttach; later code force-unwraps it, so those paths expect the fragment to be
     * attached.
     */
    private var mContext: Context? = null
    /**
     * Only set when the host is MainActivity; otherwise every callback routed through
     * mActivity?.runOnUiThread does nothing.
     */
    private var mActivity: MainActivity? = null

    /**
     * Read from the "itemId" argument and used for every network and cart call, in edit mode too.
     */
    private var mProductId: String? = null
    /**
     * A non-null value switches the fragment into edit mode in retrieveProductDetails.
     */
    private var mCartProduct: ZauiCartProduct? = null
    /**
     * Replaced on each retrieveProductDetails and possibly again in getProductDetailSuccess;
     * showInfo and addToOrderPressed read whichever instance is current.
     */
    private lateinit var mProductDetail: ZauiProductDetail


    /**
     * Decides whether the bottom bar sends the full pending quantity or the difference from the
     * cart quantity.
     */
    var mIsEditing = false

    private lateinit var mRecyclerView: RecyclerView
    /**
     * Only set when the host context implements the listener; removeItemFromCartSuccess notifies
     * it.
     */
    private var mListener: ActivityDetailFragment.ActivityDetailListener? = null

    private lateinit var mNetworkIndicator: Dialog
    private lateinit var mInfoButton: Button
    private lateinit var mInfoDialog: MaterialDialog


    /**
     * Built once in init, before any view exists, and reused by every initProductViews call.
     */
    private val mAdapter: ItemDetailAdapter

    /**
     * Section headers for the sectioned wrapper, refilled on every initProductViews.
     */
    private val mSections: MutableList<SimpleSectionedRecyclerViewAdapter.Section> =
        mutableListOf()
    /**
     * Rows handed to the adapter: the stepper at position 0 and the button row at position 1.
     */
    private val mItemDetails: MutableList<ItemDetail> = mutableListOf()


    var firsttime = true

    val pricingList = ArrayList<ItemDetailAdapter.PricingOptions>()


    /**
     ***********************************************
     * Allocators
     ***********************************************
     */

    init {
        mAdapter = ItemDetailAdapter(this,this)
    }

    /**
     ***********************************************
     * Super class overrides
     ***********************************************
     */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (context is MainActivity) {
            mActivity = context
        }
        if (context is ActivityDetailFragment.ActivityDetailListener) {
            mListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag lives on ActivityDetailFragment's companion, so resetting it here affects that
        // screen too.
        ActivityDetailFragment.isfirsttime = true
        // Paired with the unregister in onDestroy, so callbacks can arrive after onDestroyView;
        // networkError guards against that with isVisible.
        NetworkManager.getInstance().registerDelegate(this)
        // One dialog per fragment instance, reused for every request.
        mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_product_detail, container, false
        )


        // Arguments are read here, before onViewCreated calls retrieveProductDetails, which
        // depends on mCartProduct.
        mProductId = arguments?.getString("itemId")
        // let assigns even a null result, so a missing "cartProduct" leaves the fragment in add
        // mode.
        arguments?.getParcelable<ZauiCartProduct>("cartProduct")
            .let { mCartProduct = it }

        return binding.root;


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader(binding.include2, "Product Details", true)


        mRecyclerView = view.findViewById<RecyclerView>(R.id.product_detail_list)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        val divider = ContextCompat.getDrawable(mContext!!, R.drawable.divider_recycler_view)
        mRecyclerView.addItemDecoration(DividerItemDecoration(divider))
        mInfoButton = view.findViewById(R.id.product_detail_info_button)
        mInfoButton.setOnClickListener(this)
        view.findViewById<View>(R.id.bottomBar).setOnClickListener(this)
        // Cleared so the first bottom bar press on this screen adds to the cart rather than
        // navigating.
        ActivityDetailFragment.addedtocart = false

        retrieveProductDetails()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mNetworkIndicator.dismiss()
        // Drops the pending quantity so it is not applied to whichever product is shown next.
        ZauiCartCache.getInstance().currentCartIdCache.clearPendingProductItem()
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    /**
     ***********************************************
     * Custom methods
     ***********************************************
     */

    private fun retrieveProductDetails() {
        // A fresh detail object each time, so nothing carries over from an earlier call.
        mProductDetail = ZauiProductDetail()
        mIsEditing = mCartProduct != null
        if (mIsEditing) {
            val cartIDCache = ZauiCartCache.getInstance().currentCartIdCache
            // Goes through Float so decimal strings are accepted, e.g. "2.0" becomes 2.0f and then
            // 2; a null quantity stays null.
            val quantity = mCartProduct!!.quantity?.toFloat()?.toInt()
            // Seeds the pending quantity with the cart quantity, so pressing the bar without
            // touching the stepper gives a difference of zero.
            cartIDCache.updatePendingProductItem(
                mCartProduct!!.productId,
                quantity
            )
            mProductDetail.productName = (mCartProduct!!.productName)
            mProductDetail.productId =(mCartProduct!!.productId)
            mProductDetail.cartItemId=(mCartProduct!!.cartItemId)
            mProductDetail.listPrice =(mCartProduct!!.price)
            // This stored quantity is the baseline that addToOrderPressed subtracts from the
            // pending quantity.
            mProductDetail.quantity=quantity
            initProductViews()
        } else {
            // On a cache hit the detail object is filled right away; otherwise the spinner shows
            // and the result comes through getProductDetailSuccess or getProductDetailFailure.
            when (NetworkManager.getInstance()
                .getProductDetailByProductId(mProductId, mProductDetail)) {
                NetworkManager.ZapiResult.ZapiResultInCache -> initProductViews()
                else -> {
                    DialogUtils.setDialogMsgAndShow(
                        mNetworkIndicator,
                        resources.getString(R.string.retrieving_product_details)
                    )
                    mNetworkIndicator.show()
                }
            }
        }
    }

    private fun initProductViews() {
        // Clearing first keeps repeated calls from stacking duplicate rows and headers.
        if (mItemDetails.isNotEmpty()) {
            mItemDetails.clear()
        }
        if (mSections.isNotEmpty()) {
            mSections.clear()
        }
        // One header at position 0, shown above the stepper row.
        mSections.add(
            SimpleSectionedRecyclerViewAdapter.Section(
                0,
                resources.getString(R.string.quantity)
            )
        )
      mItemDetails.add(0, ZauiPassengerView(true))
        mItemDetails.add(1, ZauiButtonView())

        mAdapter.setRequiredDetailsForProduct(mItemDetails, mProductDetail)

        // A new wrapper is built on each call and replaces the list's adapter at the end of this
        // method.
        val mSectionedAdapter = SimpleSectionedRecyclerViewAdapter(
            mContext, R.layout.section_item_detail,
            R.id.section_text, mAdapter
        )
        mSectionedAdapter.setSections(mSections.toTypedArray())

        // If inventory is null or cannot be converted, the exception is swallowed and no toast
        // appears; an inventory of "0" shows the sold-out toast, but the list is still shown.
        try {
            if (mProductDetail.inventory!!.toInt() <= 0) {
                Toast.makeText(
                    mContext,
                    "This Product is Already Sold",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {

        }

        mRecyclerView.adapter = mSectionedAdapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.product_detail_info_button -> showInfo()
            R.id.bottomBar -> addToOrderPressed()
        }
    }

    private fun showInfo() {
        // The dialog is shown first, and its custom view is filled afterwards.
        mInfoDialog = MaterialDialog.Builder(mContext!!)
            .customView(
                R.layout.custom_info_dialog, true
            )
            .show()
        val view = mInfoDialog.customView
        val infoImage = view?.findViewById<ImageView>(R.id.info_dialog_item_image)
        val itemTitle = view?.findViewById<TextView>(R.id.info_dialog_item_title)
        val itemDuration = view?.findViewById<TextView>(R.id.info_dialog_item_duration)
        val itemDescription = view?.findViewById<TextView>(R.id.info_dialog_item_description)
        val imageUrl = mProductDetail.imageUrl
        // A null or empty URL falls back to the bundled placeholder image.
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            ImageUtils.loadImage(mContext, imageUrl, infoImage)
        } else {
            ImageUtils.loadImagelocal(mContext, R.drawable.dummybackground, infoImage)
        }
        if (mProductDetail.productName != null) {
            itemTitle?.text = mProductDetail.productName
        } else {
            itemTitle?.visibility = View.GONE
        }
        // The inventory value is formatted into the product_inventory string and placed in the
        // duration field.
        if (mProductDetail.inventory!= null) {
            itemDuration?.text = resources.getString(
                R.string.product_inventory,
                mProductDetail.inventory
            )
        } else {
            itemDuration?.visibility = View.GONE
        }
        if (mProductDetail.productDescription != null) {
            itemDescription?.text = mProductDetail.productDescription
        } else {
            itemDescription?.visibility = View.GONE
        }
    }

    private fun addToOrderPressed() {

        // A second press after a successful add goes to the cart on phones and back on tablets,
        // and the flag is reset either way.
        if (ActivityDetailFragment.addedtocart == true) {
            if (!context?.resources!!.getBoolean(R.bool.isTablet)) {
                findNavController().navigate(R.id.cartFragment)
            }
            else {
                activity?.onBackPressed()

            }
            ActivityDetailFragment.addedtocart = false

        } else {

            val networkManager = NetworkManager.getInstance()
            val cartIdCache = ZauiCartCache.getInstance().currentCartIdCache
            // Holds the value seeded in retrieveProductDetails or the latest one set by
            // stepperValueChanged.
            val quantity = cartIdCache.pendingProductQuantity
            if (mIsEditing) {
                // In edit mode a quantity of zero removes the item instead of updating it.
                if (quantity != null && quantity == 0) {
                    networkManager.removeProductFromCart(mProductId)
                } else {
                    // For this type and class pair the full pending quantity is sent instead of a
                    // difference.
                    if (mCartProduct?.productType=="Percentage" && mCartProduct?.productClass=="1") {
                        networkManager.addProductToCart(
                            mProductId,
                            quantity.toString()
                        )
                    } else {
                        // The difference from the cart quantity is sent: cart 3 and stepper 5
                        // sends "2", stepper 1 sends "-2"; a difference of 0 shows a message and
                        // sends nothing.
                        val newQuantity = quantity!! - mProductDetail.quantity!!
                        if (newQuantity == 0) {
                            Toast.makeText(
                                mContext,
                                resources.getString(R.string.product_quantity_message),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        networkManager.addProductToCart(
                            mProductId,
                            newQuantity.toString()
                        )
                    }
                }
            } else {
                networkManager.addProductToCart(mProductId, quantity.toString())
            }
            // Tells the adapter a request has gone out; the failure callbacks later call
            // addToOrderFailure on it.
            mAdapter.addToOrderPressed()
        }
    }

    /**
     ***********************************************
     * Delegate overrides
     ***********************************************
     */

    override fun onMethodCallback(mylist: ArrayList<ZauiActivityPricingOption>?) {}

    /**
     * Stores each stepper change as the pending quantity; the value must parse as an Int, and
     * systemTypeName and isPassengerItem are not used.
     */
    override fun stepperValueChanged(
        systemTypeName: String,
        quantity: String,
        isPassengerItem: Boolean
    ) {
            val cartIdCache = ZauiCartCache.getInstance().currentCartIdCache
            cartIdCache.updatePendingProductItem(mProductId, quantity.toInt())
    }

    /**
     ***********************************************
     * Delegate overrides
     ***********************************************
     */

    override fun getProductDetailSuccess(
        categoryId: String?,
        productId: String?
    ) {
        // Callbacks can come from a background thread, so the dialog and views are touched on the
        // UI thread.
        mActivity?.runOnUiThread {
            mNetworkIndicator.hide()
            // With a null categoryId, the detail object passed to getProductDetailByProductId is
            // kept as is.
            if (categoryId != null) {
                mProductDetail = ZauiInventoryCache.getInstance()
                    .getProductSubItem(categoryId, productId)!!
            }
            initProductViews()
        }
    }

    override fun getProductDetailFailure(
        productId: String?,
        errorCode: String?,
        errorMessage: String?
    ) {
        // A failure only hides the spinner; the list stays empty.
        mActivity?.runOnUiThread(Runnable { mNetworkIndicator.hide() })
    }

    override fun addItemToCartSuccess() {
        activity?.runOnUiThread(Runnable {
            val tabletMode = Constant.isTabletUi
            // Tablet and phone differ only in the bar's label; in both, byfailuere decides whether
            // the add is recorded or both flags are cleared.
            if (tabletMode == true) {
                if (ActivityDetailFragment.byfailuere == false) {
                    // The bar becomes a cart button, and addedtocart makes the next press navigate
                    // instead of adding.
                    view?.findViewById<TextView>(R.id.bottomBar_text)?.text = " + Add Order"

                    view?.findViewById<ConstraintLayout>(R.id.bottomBar)
                        ?.setBackground(context?.resources?.getDrawable(R.drawable.background_cart_button_blue_new));
                    ActivityDetailFragment.addedtocart = true
                    ActivityDetailFragment.byfailuere = false

                } else {
                    ActivityDetailFragment.addedtocart = false
                    ActivityDetailFragment.byfailuere = false


                }
            } else {
                if (ActivityDetailFragment.byfailuere == false) {
                    view?.findViewById<TextView>(R.id.bottomBar_text)?.text =
                        " View Cart"
                    view?.findViewById<ConstraintLayout>(R.id.bottomBar)
                        ?.setBackground(
                            context?.resources?.getDrawable(R.drawable.background_cart_button_blue_new)
                        );
                    ActivityDetailFragment.addedtocart = true
                    ActivityDetailFragment.byfailuere = false
                } else {
                    ActivityDetailFragment.addedtocart = false
                    ActivityDetailFragment.byfailuere = false
                }
            }
        })
    }

    override fun addItemToCartFailure(errorCode: String?, errorMessage: String?) {
        mActivity?.runOnUiThread {
            Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show()
            mAdapter.addToOrderFailure()
            // Reset so the next bar press tries the add again.
            ActivityDetailFragment.addedtocart = false
        }
    }

    override fun removeItemFromCartSuccess() {
        mActivity?.runOnUiThread {
            // The listener is told even after a removal, through its activityAddedToCart method.
            if (mListener != null) {
                mListener!!.activityAddedToCart()
            }
        }
    }

    override fun removeItemFromCartFailure() {
        mActivity?.runOnUiThread { mAdapter.addToOrderFailure() }
    }

    override fun networkError(
        errorCode: String?,
        errorMessage: String?
    ) {
        // The fragment stays registered until onDestroy, so errors are ignored while it is not on
        // screen.
        if (!isVisible) return
        mActivity?.runOnUiThread {
            Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT)
                .show()
            // The spinner is hidden only if a detail request had shown it.
            if (mNetworkIndicator.isShowing) {
                mNetworkIndicator.hide()
            }
            // Lets the adapter recover from a pending add or remove request.
            mAdapter.addToOrderFailure()
        }
    }
}
