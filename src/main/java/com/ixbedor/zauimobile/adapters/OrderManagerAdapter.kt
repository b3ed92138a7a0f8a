/*
 * Builds the order manager's rows from the ZauiCartCache singleton rather than from the list given
 * to the constructor: getCount takes the row count from the cache, and getView fetches the cart
 * entry for each position. Each row shows a booking number or creation time, the first product or
 * activity name, an icon for a booking, an empty cart or a filled cart, and a checked radio button
 * only on the cache's current cart.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidNetworking.Cache.ZauiCartCache

import com.ixbedor.zauimobile.R

/**
 * Lists the cached carts for the order manager
 */
class OrderManagerAdapter(context: Context?, resource: Int, objects: List<Int>) :
        ArrayAdapter<Int>(context!!, resource, objects) {

    /**
     * A recycled row is reused when one is given, and its views are read from the ViewHolder kept
     * in the row's tag, so findViewById runs only when a row is first inflated.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: ViewHolder
        val row: View
        if (convertView == null) {
            viewHolder = ViewHolder()
            val inflater = LayoutInflater.from(context)
            row = inflater.inflate(R.layout.item_order_manager, parent, false)!!

            viewHolder.image = row.findViewById(R.id.order_manager_image)
            viewHolder.timestamp = row.findViewById(R.id.order_manager_timestamp)
            viewHolder.cartItem = row.findViewById(R.id.order_manager_cart_item)
            viewHolder.radioButton = row.findViewById(R.id.order_manager_radio_button)
            // Stores the holder on the row so the else branch below can recover it when this row
            // comes back as convertView.
            row.tag = viewHolder
        } else {
            row = convertView
            viewHolder = convertView.tag as ViewHolder
        }

        val cache = ZauiCartCache.getInstance()
        val currentCartId = cache.currentCartId
        val cacheForIndex = cache.getCartIdCacheForIndex(position)
        // Keeps the cart id on the holder so a click handler that reads the row's tag can tell
        // which cart was picked.
        viewHolder.cartId = cacheForIndex.cartId

        // A row counts as a modify-booking cart only when it has a positive modify booking number
        // and no transaction array; a cart with transactions falls through to the totals check
        // instead.
        val isModifyBooking = cacheForIndex.modifyBookingNumber != null &&
                cacheForIndex.modifyBookingNumber.toInt() > 0 && cacheForIndex.transactionArray==null
        // The label is chosen in this order: the modify booking number, then a positive booking
        // number from totals, then the creation timestamp, then "No Timestamp". For example, with
        // no modify number and totals.bookingNumber 1234, the label is "Booking #1234".
        val timestamp: String
        if (isModifyBooking) {
            timestamp = "Booking #" + cacheForIndex.modifyBookingNumber
        } else if (cacheForIndex.totals != null && cacheForIndex.totals.bookingNumber.toInt() > 0) {
            timestamp = "Booking #" + cacheForIndex.totals.bookingNumber
        } else {
            if (cacheForIndex.cartCreationTimeStamp != null && cacheForIndex.cartCreationTimeStamp.isNotEmpty()) {
                timestamp = cacheForIndex.cartCreationTimeStamp
            } else {
                timestamp = "No Timestamp"
            }
        }
        viewHolder.timestamp!!.text = timestamp

        var cartItem: String? = null
        var emptyCart = false

        // Product names take priority over activity names; only when both arrays are null or empty
        // does the row fall back to a booking or empty-cart text.
        if (cacheForIndex.productArray != null && cacheForIndex.productArray.size > 0) {
            // Explicitly adds first item only, to conserve space
            val product = cacheForIndex.productArray[0]
            cartItem = product.productName
        } else if (cacheForIndex.activityArray != null && cacheForIndex.activityArray.size > 0) {
            // Explicitly adds first item only, to conserve space
            val activity = cacheForIndex.activityArray[0]
            cartItem = activity.activityName
        } else {
            // usually handled by "modifyBooking", but use this as a backup
            if (isModifyBooking || cacheForIndex.totals != null && cacheForIndex.totals.bookingNumber.toInt() > 0) {
                cartItem = ""
            } else {
                cartItem = "No Cart Items"
                emptyCart = true
            }
        }
        viewHolder.cartItem!!.text = cartItem

        // The icon follows the same order as the label: a bookmark for either kind of booking,
        // then the empty-cart icon, and otherwise the normal cart icon.
        if (isModifyBooking) {
            viewHolder.image!!.setImageResource(R.drawable.ic_bookmark)
        } else if (cacheForIndex.totals != null && cacheForIndex.totals.bookingNumber.toInt() > 0) {
            viewHolder.image!!.setImageResource(R.drawable.ic_bookmark)
        } else if (emptyCart) {
            viewHolder.image!!.setImageResource(R.drawable.ic_shopping_cart_empty)
        } else {
            viewHolder.image!!.setImageResource(R.drawable.ic_shopping_cart)
        }

        // Both branches set visibility and the checked state because a recycled row keeps whatever
        // the previous cart set. INVISIBLE, unlike GONE, keeps the button's space in the layout.
        if (currentCartId == cacheForIndex.cartId) {
            viewHolder.radioButton!!.visibility = View.VISIBLE
            viewHolder.radioButton!!.isChecked = true
        } else {
            viewHolder.radioButton!!.visibility = View.INVISIBLE
            viewHolder.radioButton!!.isChecked = false
        }

        return row
    }

    /**
     * The row count comes from the cache, so every position maps to an entry from
     * getCartIdCacheForIndex.
     */
    override fun getCount(): Int {
        return ZauiCartCache.getInstance().numberOfCartIds
    }

    // Cache holder helper class
    private class ViewHolder {
        internal var image: ImageView? = null
        internal var timestamp: TextView? = null
        internal var cartItem: TextView? = null
        internal var radioButton: RadioButton? = null
        // Used when this cart is clicked on
        internal var cartId: String? = null
    }
}
