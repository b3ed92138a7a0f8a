/*
 * Shows the current cart's products or activities as list rows, reading each row straight from the
 * shared ZauiCartCache singleton instead of from a list the adapter holds. One flag given at
 * construction selects the row layout, which cache array is read and what the click callbacks
 * report. onBindViewHolder fills the row's fields and decides which per-age-group counts and
 * pickup/dropoff lines stay visible. Taps and long presses go back to the owning CartFragment as
 * an adapter position plus that flag.
 */
package com.ixbedor.zauimobile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidNetworking.Cache.ZauiCartCache
import androidx.recyclerview.widget.RecyclerView
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.CartFragment
import com.ixbedor.zauimobile.util.gone
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * mIsProduct is fixed for the adapter's life, so one instance only ever shows products or only
 * ever shows activities.
 */
internal class CartItemAdapter(private val mFragment: CartFragment, private val mIsProduct: Boolean) :
    RecyclerView.Adapter<CartItemAdapter.ViewHolder>() {

    private val mDateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.CANADA)
    /**
     * This is a 12-hour pattern, so a stored time such as "09:30:00" parses as 9:30 AM.
     */
    private val mTimeToDateFormatter = SimpleDateFormat("hh:mm:ss", Locale.CANADA)
    private val mTimeFormatter = SimpleDateFormat("h:mm a", Locale.CANADA)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The two layouts hold different views, which is why several holder fields below are
        // nullable.
        val layout = if (mIsProduct) R.layout.item_cart_product else R.layout.item_cart_activity
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * Inner class, so the holder can read mIsProduct and mFragment from the adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var name: TextView = itemView.findViewById(R.id.cart_item_name)
        /**
         * The fields typed as nullable may be null when the inflated layout lacks that id, and
         * each later use goes through ?. so the write is skipped.
         */
        internal var totalprice: TextView? = itemView.findViewById(R.id.total_price)
        internal var price: TextView = itemView.findViewById(R.id.cart_item_price)
        internal var quantity: TextView = itemView.findViewById(R.id.cart_item_quantity)
        internal var pickUp: TextView? = itemView.findViewById(R.id.textView15)
        internal var dropOff: TextView? = itemView.findViewById(R.id.textView16)
        internal var timeOfActivity: TextView? = itemView.findViewById(R.id.timeOfActivity)
        internal var children_item_quantity: TextView? = itemView.findViewById(R.id.children_item_quantity)
        internal var adult_item_quantity: TextView? = itemView.findViewById(R.id.adult_item_quantity)
        internal var infant_item_quantity: TextView? = itemView.findViewById(R.id.infant_item_quantity)
        internal var sinior_item_quantity: TextView? = itemView.findViewById(R.id.sinior_item_quantity)
        internal var student_item_quantity: TextView? = itemView.findViewById(R.id.student_item_quantity)

        internal var deleteIcon: ImageView = itemView.findViewById(R.id.deleteIcon)
        internal var editIcon: ImageView = itemView.findViewById(R.id.editIcon)

        internal var datetime: TextView? = null


        init {
            if (!mIsProduct) {
                // Only the activity layout is searched for this view, so it stays null for product
                // rows.
                datetime = itemView.findViewById(R.id.cart_item_datetime)
            }
            // The position is read when the click happens, not when the holder is built, so it
            // follows the row after recycling or moves.
            itemView.setOnClickListener { mFragment.cartItemPressed(adapterPosition, mIsProduct) }
            itemView.setOnLongClickListener {
                mFragment.cartItemLongPressed(adapterPosition, mIsProduct)
                // Returning true consumes the long press, so a plain click is not fired as well.
                true
            }

        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cache is read on every bind, so the rows always mirror whatever cart the cache
        // currently holds.
        val cartIdCache = ZauiCartCache.getInstance().currentCartIdCache

        if (mIsProduct) {
            val product = cartIdCache.productArray[position]

            holder.name.text = product.name
            holder.price.text = product.price

            holder.quantity.text = mFragment.resources.getString(R.string.cart_product_quantity, product.quantity)

        } else {
            val activity = cartIdCache.activityArray[position]

            holder.name.text = activity.name
            holder.price.text = activity.totalCost

            // Any failure in this block, such as a null date or time hitting !! or a time not in
            // HH:mm:ss form, falls back to the preformatted text.
            try {
                val activityDate = activity.activityDate // is a java Date
                var dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.US)

                val serializedDateTime = dateFormat.format(activityDate!!)

                var timeFormat = SimpleDateFormat("HH:mm:ss", Locale.US)

                // For example an activityTime of "14:05:00" parsed below comes out as "02:05PM".
                var time12Format = SimpleDateFormat("hh:mma", Locale.US)


                val date = timeFormat.parse(activity.activityTime!!)

                holder.timeOfActivity?.text = "${serializedDateTime} ${time12Format.format(date!!)}"
            } catch (e: Exception) {
                holder.timeOfActivity?.text = activity.formattedActivityDateTime

            }


            // Holders are recycled, so every count view is made visible again before the checks
            // below hide it for this activity.
            holder.children_item_quantity?.visibility = View.VISIBLE
            holder.adult_item_quantity?.visibility = View.VISIBLE
            holder.infant_item_quantity?.visibility = View.VISIBLE
            holder.sinior_item_quantity?.visibility = View.VISIBLE
            holder.student_item_quantity?.visibility = View.VISIBLE
            // A row is hidden when its label is null or empty, and separately below when its count
            // is null or trims to "0".
            if (activity.childrenLabel.isNullOrEmpty()) {
                 holder.children_item_quantity?.visibility = View.GONE
             }
            if (activity.adultsLabel.isNullOrEmpty()) {
                holder.adult_item_quantity?.visibility = View.GONE
            }
            if (activity.infantsLabel.isNullOrEmpty()) {
        holder.infant_item_quantity?.visibility = View.GONE
            }
            if (activity.seniorsLabel.isNullOrEmpty()) {
                 holder.sinior_item_quantity?.visibility = View.GONE
             }

            if (activity.studentsLabel.isNullOrEmpty()) {
                holder.student_item_quantity?.visibility = View.GONE
            }

            // Texts are set even on hidden views, so a later visibility change shows current
            // values.
            holder.children_item_quantity?.text = "${activity.children} ${activity.childrenLabel}"

            holder.adult_item_quantity?.text = "${activity.adults} ${activity.adultsLabel}"
            holder.sinior_item_quantity?.text = "${activity.seniors} ${activity.seniorsLabel}"
            holder.student_item_quantity?.text = "${activity.students} ${activity.studentsLabel}"
            // Trimming means a count such as " 0 " is also treated as zero.
            if (activity.children == null || activity.children?.trim() == "0") {
                holder.children_item_quantity?.gone()
            }
            if (activity.adults == null || activity.adults?.trim() == "0") {
                holder.adult_item_quantity?.gone()
            }
            if (activity.seniors == null || activity.seniors?.trim() == "0") {
                holder.sinior_item_quantity?.gone()
            }
            if (activity.students == null || activity.students?.trim() == "0") {
                holder.student_item_quantity?.gone()
            }
            if (activity.infants == null || activity.infants?.trim() == "0") {
                holder.infant_item_quantity?.gone()
            }
            // A null infant count shows as "0" followed by the label.
            if (activity.infants == null) {
                holder.infant_item_quantity?.text = "0 ${activity.infantsLabel}"
            } else  {
                holder.infant_item_quantity?.text = "${activity.infants} ${activity.infantsLabel}"
            }


            holder.quantity.text =
                mFragment.resources.getString(R.string.cart_activity_quantity, activity.passengerCount().toString())

            // Reset for the recycled holder; a line is hidden only when its location name is null,
            // even if an address is present.
            holder.pickUp?.visibility = View.VISIBLE
            holder.dropOff?.visibility = View.VISIBLE
            if (activity.pickupLocation.locationName == null)
                holder.pickUp?.visibility = View.GONE

            if (activity.dropoffLocation.locationName == null)
                holder.dropOff?.visibility = View.GONE

            holder.pickUp?.text = "Pickup: ${activity.pickupLocation.locationName}"
            holder.dropOff?.text = "Dropoff: ${activity.dropoffLocation.locationName}"

            // A non-empty address replaces the location name in the text.
            if (activity.pickupAddress.isNullOrEmpty().not()) {
                holder.pickUp?.text = "Pickup: ${activity.pickupAddress}"
            }
            if (activity.dropoffAddress.isNullOrEmpty().not()) {
                holder.dropOff?.text = "Dropoff: ${activity.dropoffAddress}"
            }
            holder.totalprice?.text = activity.totalCost

            // Both values are checked for null first, and a time that does not parse falls back
            // to the preformatted text.
            if (activity.activityDate != null && activity.activityTime != null) {
                try {
                    // With a date and a time of "09:30:00" the time part reads "9:30 AM", joined
                    // after the yyyy-MM-dd date.
                    holder.datetime?.text = "${mDateFormatter.format(activity.activityDate)} ${mTimeFormatter.format(mTimeToDateFormatter.parse(activity.activityTime))}"
                } catch (e: Exception) {
                    holder.datetime?.text = activity.formattedActivityDateTime
                }

            }
        }
    }

    override fun getItemCount(): Int {
        val cartIdCache = ZauiCartCache.getInstance().currentCartIdCache
        // Returns 0 when the cache or the chosen array is null, so an empty list is shown instead
        // of failing.
        return if (mIsProduct) cartIdCache?.productArray?.size ?: 0 else cartIdCache?.activityArray?.size ?: 0
    }

}
