/*
 * Shows one package's details, lets the user set passenger counts, and adds the package to the
 * cart. onAttach builds the loading dialog and registers for network callbacks. onCreateView reads
 * the arguments, and onViewCreated requests the details. getPackageDetailSuccess fills the static
 * lists shared with the three package adapters and seeds a running price, then setData binds the
 * views. The booking button first sends those lists to addPackageToCart; after
 * addItemToCartSuccess sets addedtoCart, the next press opens the cart instead.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidNetworking.Cache.ZauiCartActivity
import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Delegates.CartAddItemDelegate
import androidNetworking.Delegates.GetPackageDetailDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.ZauiActivityPassengerType
import androidNetworking.ZauiTypes.ZauiPackageDetail

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.ActivityAdapterPackages
import com.ixbedor.zauimobile.adapters.PassengersAdapterPackages
import com.ixbedor.zauimobile.adapters.ProductAdapterPackages
import com.ixbedor.zauimobile.interfaces.PricePackageCallback
import com.ixbedor.zauimobile.util.Constant
import com.ixbedor.zauimobile.util.DialogUtils

import java.text.DecimalFormat
import java.util.regex.Pattern

class PackageDetailFragment : Fragment(), GetPackageDetailDelegate, NetworkErrorDelegate, CartAddItemDelegate, PricePackageCallback {
    /**
     * Starts as an empty object that is handed to the detail request, then is replaced by the
     * object the success callback delivers.
     */
    private lateinit var mPackageDetail: ZauiPackageDetail
    private var mActivityId: String? = null
    /**
     * Read from the "cartActivity" argument; if it is absent, a null cartItemId is passed when
     * adding to the cart.
     */
    private var mCartActivity: ZauiCartActivity? = null
    /**
     * Switches booknow between adding to the cart and navigating to it; it is set in
     * addItemToCartSuccess and reset after navigating.
     */
    var addedtoCart = false
    private var mContext: Context? = null
    /**
     * lateinit and created in onAttach, which runs before onCreateView, so assignids can already
     * show it.
     */
    private lateinit var mNetworkIndicator : Dialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_package_details, container, false)
        // Must run before onViewCreated, which reads the mActivityId and mPackageDetail set here.
        assignids(view)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetworkManager.getInstance().registerDelegate(this)
    }

    private fun assignids(view: View) {

        view.findViewById<ImageView>(R.id.ivback).setOnClickListener {

            activity?.onBackPressed()
        }
        view.findViewById<ImageView>(R.id.ivCart).setOnClickListener {

            findNavController().navigate(R.id.cartFragment)
        }
        // Dismissed again in the success, failure or network-error callback.
        mNetworkIndicator.show()
        mPackageDetail = ZauiPackageDetail()
        mActivityId = arguments?.getString("itemId")
        mCartActivity = arguments?.getParcelable("cartActivity")
        // Empties the static passenger list so rows from a previously viewed package are gone
        // before the new response arrives.
        PassengersAdapterPackages.passengersListPackages.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The answer arrives asynchronously in getPackageDetailSuccess or getPackageDetailFailure,
        // because this fragment is a registered delegate.
        NetworkManager.getInstance().getPackageDetailsByPackageId(mActivityId, mPackageDetail)
        val mButtonText = requireView().findViewById<TextView>(R.id.detail_button_text)
        mButtonText?.setOnClickListener {
            booknow()
        }

    }

    override fun getPackageDetailSuccess(packageDetail: ZauiPackageDetail?) {
        Log.d("PackageDetail", packageDetail.toString())
        // Throws if the callback delivers null.
        mPackageDetail = packageDetail!!
        var price: String
        // All shared lists and the price are reset first, so a repeated response does not add to
        // the old totals.
        PassengersAdapterPackages.passengersListPackages.clear()
        ProductAdapterPackages.productListPackages.clear()
        PassengersAdapterPackages.priceOfPackage = 0.0
        ActivityAdapterPackages.activityListPackages.clear()
        for (data in mPackageDetail.allowedPassengers) {
            var passengersToBeAdded: ZauiActivityPassengerType
            // Adults start at a default of 2 and every other type at 0, so only adults add to the
            // starting price.
            if (data.systemTypeName == "adults") {
                passengersToBeAdded = ZauiActivityPassengerType()
                passengersToBeAdded.basePrice = data.basePrice
                passengersToBeAdded.defaultValue = "2"
                passengersToBeAdded.name = data.name
                passengersToBeAdded.selectedAmount = data.selectedAmount
                passengersToBeAdded.systemTypeName = data.systemTypeName
                passengersToBeAdded.systemTypeId = data.systemTypeId
                PassengersAdapterPackages.passengersListPackages.add(passengersToBeAdded)

                // strip currency formatting and keep the last number found in the price
                price = data.basePrice.replace("$", "")
                price = price.replace(",", "")
                // Keeps the last number matched. For example, "$1,234.50" becomes "1234.50", and
                // two adults then add 2469.0. If nothing matches, the stripped text itself is
                // parsed.
                val pattern = Pattern.compile("-?\\d+(\\.\\d+)?")
                val matcher = pattern.matcher(price)
                while (matcher.find()) {
                    price = matcher.group()
                    val fl = matcher.group().toDouble()
                    println(fl)
                }
                PassengersAdapterPackages.priceOfPackage = PassengersAdapterPackages.priceOfPackage + price.toDouble() * passengersToBeAdded.defaultValue.toDouble()

            } else {
                passengersToBeAdded = ZauiActivityPassengerType()
                passengersToBeAdded.basePrice = data.basePrice
                // With a default of 0, this type adds basePrice × 0 = 0 to the starting price.
                passengersToBeAdded.defaultValue = "0"
                passengersToBeAdded.name = data.name
                passengersToBeAdded.selectedAmount = data.selectedAmount
                passengersToBeAdded.systemTypeName = data.systemTypeName
                passengersToBeAdded.systemTypeId = data.systemTypeId
                PassengersAdapterPackages.passengersListPackages.add(passengersToBeAdded)
                price = data.basePrice.replace("$", "")
                price = price.replace(",", "")
                val pattern = Pattern.compile("-?\\d+(\\.\\d+)?")
                val matcher = pattern.matcher(price)
                while (matcher.find()) {
                    price = matcher.group()
                    val fl = matcher.group().toDouble()
                    println(fl)
                }
                PassengersAdapterPackages.priceOfPackage = PassengersAdapterPackages.priceOfPackage + price.toDouble() * passengersToBeAdded.defaultValue.toDouble()
            }
        }

        for(activityData in mPackageDetail.activities){
            ActivityAdapterPackages.activityListPackages.add(activityData)
        }

        for(productData in mPackageDetail.products){
            ProductAdapterPackages.productListPackages.add(productData)
        }
        // setData posts its view work to the UI thread itself, so it does not depend on which
        // thread this callback runs on.
        setData()
        mNetworkIndicator.dismiss()
    }

    private fun booknow() {
        if(addedtoCart) {
            activity?.runOnUiThread {
                // On tablets, MainActivity.changeStartDestination is used instead of the nav
                // controller.
                if (Constant.isTabletUi) {
                    (activity as MainActivity).changeStartDestination()
                }else {
                    findNavController().navigate(R.id.cartFragment)
                }
                addedtoCart = false
            }
        }else{

            ZauiCartCache.getInstance().currentCartIdCache.cartId
            val cartItemId=mCartActivity?.cartItemId
            activity?.runOnUiThread {
                (activity as MainActivity).showloader(true)
                // Sends whatever the adapters' shared lists hold at this moment, including any
                // counts changed by the user. The result comes back through addItemToCartSuccess
                // or addItemToCartFailure.
                NetworkManager.getInstance().addPackageToCart(
                    cartItemId,
                    mActivityId,
                    ActivityAdapterPackages.activityListPackages,
                    ProductAdapterPackages.productListPackages,
                    PassengersAdapterPackages.passengersListPackages
                )
            }
        }
    }

    private fun setData() {
           activity?.runOnUiThread {
               // Falls back to a bundled drawable when the URL is empty or contains
               // "image_not_available".
               if (!mPackageDetail.imageUrl.isNullOrEmpty() && !mPackageDetail.imageUrl.contains("image_not_available")) {
                   Picasso.with(context).load(mPackageDetail.imageUrl).into(requireView().findViewById<ImageView>(R.id.imageView5))
               }else{
                   Picasso.with(context).load(R.drawable.dummybackground).into(requireView().findViewById<ImageView>(R.id.imageView5))
               }
               requireView().findViewById<TextView>(R.id.textView5)?.text = mPackageDetail.packageName

               // Passes the fragment as the PricePackageCallback, so the adapter can call
               // onMethodCallbackPP to refresh the subtotal.
               requireView().findViewById<RecyclerView>(R.id.recyclerViewPassengers)?.adapter =
                   PassengersAdapterPackages(
                       activity,
                       this
                   )

               requireView().findViewById<RecyclerView>(R.id.recyclerViewActivities)?.adapter =
                   ActivityAdapterPackages(activity)
               requireView().findViewById<RecyclerView>(R.id.recyclerViewProducts)?.adapter =
                   ProductAdapterPackages(activity)

               // Hides the products heading when the package has no products.
               if (ProductAdapterPackages.productListPackages.size == 0) {
                   requireView().findViewById<TextView>(R.id.textViewPackages)?.visibility = View.GONE
               } else {
                   requireView().findViewById<TextView>(R.id.textViewPackages)?.visibility =
                       View.VISIBLE
               }
               setprice()
           }
    }

    private fun setprice() {
        // Rounds the shared price to two decimals, e.g. 2469.0 gives "2469.00", then formats it in
        // the cart's local currency.
        val mPrice=String.format("%.2f",PassengersAdapterPackages.priceOfPackage)
        val currentCartIdCache = ZauiCartCache.getInstance().currentCartIdCache
        requireView().findViewById<TextView>(R.id.subTotal)?.text =
            currentCartIdCache.formatAsCurrency(currentCartIdCache.localCurrency, mPrice, true)
    }

    fun currencyFormat(amount: String): String  {
        // For example, "1234.5" gives "1,234.50" with English number symbols. A non-numeric string
        // throws NumberFormatException.
        val formatter = DecimalFormat("###,###,##0.00")
        return formatter.format(amount.toDouble())
    }
    /**
     * Only closes the loading indicators; the user sees no message here.
     */
    override fun getPackageDetailFailure(packageId: String?, errorCode: String?, errorMessage: String?) {
        Log.d("PackageDetail ", "Failure" + errorMessage)
        mNetworkIndicator.dismiss()
        activity?.runOnUiThread {
            (activity as MainActivity).showloader(false)
        }
    }

    override fun networkError(errorCode: String?, errorMessage: String?) {
        activity?.runOnUiThread {
            Log.d("PackageDetail ", "Network error" + errorMessage)
            // Shows a fixed message, whatever errorMessage contains.
            Toast.makeText(activity, "Error in the package configuration, please check the back office", Toast.LENGTH_LONG).show()
            (activity as MainActivity).showloader(false)
            mNetworkIndicator.dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Created here because every later lifecycle step, starting with assignids, shows or
        // dismisses it.
        mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)
        NetworkManager.getInstance().registerDelegate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further network callbacks from reaching a destroyed fragment.
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    override fun addItemToCartSuccess() {
        // Set before the UI update, so the next button press navigates even if the relabel has not
        // yet run. Tablets show "+ Add Order", phones "View Cart".
        addedtoCart = true
        activity?.runOnUiThread {

            if (Constant.isTabletUi) {
                view?.findViewById<ConstraintLayout>(R.id.detail_button_root)
                    ?.background = requireContext().resources.getDrawable(
                    R.drawable.background_cart_button_blue_new_tab
                )
                view?.findViewById<TextView>(R.id.detail_button_text)?.text = "+ Add Order"

            } else {
                view?.findViewById<ConstraintLayout>(R.id.detail_button_root)
                    ?.background = requireContext() .resources.getDrawable(
                    R.drawable.background_cart_button_blue_new
                )
                view?.findViewById<TextView>(R.id.detail_button_text)?.text = "View Cart"

            }
        }
        (activity as MainActivity).showloader(false)
    }

    override fun addItemToCartFailure(errorCode: String?, errorMessage: String?) {
        activity?.runOnUiThread {
            // The server's error message is shown as is, and a null message appears as "null".
            toast(errorMessage.toString())
            (activity as MainActivity).showloader(false)
        }
    }

    private fun toast(s: String) {
        try {
            // Any exception from building or showing the toast is swallowed.
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    /**
     * Called by the passenger adapter; redisplays the subtotal from the shared priceOfPackage.
     */
    override fun onMethodCallbackPP() {
        setprice()
    }
}
