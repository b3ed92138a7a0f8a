/*
 * Drives the item-detail list for either an activity or a product, turning a list of ItemDetail
 * rows into passenger steppers, pricing-option steppers, a time-slot row, a pickup/dropoff row and
 * an add-to-order button. The host fragment fixes the mode at construction: a
 * ProductDetailFragment makes this a product adapter, and otherwise the fragment is cast to
 * ActivityDetailFragment wherever its state is read. One of the setRequiredDetails calls must come
 * first, since the rows and detail objects are lateinit. Stepper taps keep a running total in
 * price, write it onto the bound add-to-order button and report each new quantity through
 * ItemDetailListener. The fragment calls the addToOrder methods to relabel that button as an order
 * request proceeds, and shares flags such as ActivityDetailFragment.isfirsttime with this adapter.
 */
package com.ixbedor.zauimobile.adapters

import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidNetworking.Cache.ZauiCartCache
import androidNetworking.ZauiTypes.ZauiActivityDetail
import androidNetworking.ZauiTypes.ZauiProductDetail

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.data.itemDetails.ItemDetail
import com.ixbedor.zauimobile.data.itemDetails.ZauiButtonView
import com.ixbedor.zauimobile.data.itemDetails.ZauiLocationView
import com.ixbedor.zauimobile.data.itemDetails.ZauiPassengerView
import com.ixbedor.zauimobile.data.itemDetails.ZauiPricingView
import com.ixbedor.zauimobile.data.itemDetails.ZauiTimeView
import com.ixbedor.zauimobile.fragments.ActivityDetailFragment
import com.ixbedor.zauimobile.fragments.ProductDetailFragment
import com.ixbedor.zauimobile.util.Constant
import com.ixbedor.zauimobile.util.gone
import com.ixbedor.zauimobile.util.visible
import com.ixbedor.zauimobile.util.MomentumUtils

import java.text.DecimalFormat
import java.util.regex.Pattern

/**
 * Holders are created per section type; setView then binds each holder to its ItemDetail row and
 * wires its clicks, and onBindViewHolder fills in the texts from the detail objects, the cart
 * cache and the fragment's state.
 */
class ItemDetailAdapter(fragment: Fragment, listener: ItemDetailListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var iscalled=false
    private val mFragment: Fragment
    private val mListener: ItemDetailListener
    /**
     * Set once in init from the fragment's type, it selects the product or activity branch in
     * every bind, so it must match the kind of details passed in later.
     */
    private val mIsProduct: Boolean
    /**
     * Must be set by setRequiredDetails or setRequiredDetailsForProduct before the list is shown;
     * getItemCount and getItemViewType read it and throw while it is uninitialized.
     */
    private lateinit var itemDetails: List<ItemDetail>
    /**
     * Running total shown on the add-to-order button. Each stepper tap adds or subtracts one unit
     * price, and creating a product passenger holder resets it to 0.0 before the binds add to it
     * again.
     */
    var price: Double = 0.0
    /**
     * Sum of base price times default count over the activity's allowed passenger types, set by
     * calculateFirstPrice; it stays 0.0 in product mode because the loop there is skipped.
     */
    var priceactivity: Double = 0.0

    fun currencyFormat(amount: String): String {
        val formatter = DecimalFormat("###,###,##0.00")
        return formatter.format(amount.toDouble())
    }

    private lateinit var activityDetail: ZauiActivityDetail
    private lateinit var productDetail: ZauiProductDetail
    /**
     * Set by ViewHolderButton.setView and written to by the stepper click handlers, so the button
     * row must be bound before any stepper is tapped, or the lateinit access throws.
     */
    private lateinit var addToOrderButton: ZauiButtonView
    /**
     * Index of the chosen dropoff in the fragment's mDropoffs, -100 for a custom address, any
     * other negative value for no choice; read only by ViewHolderLocation.setView, and
     * locationpositionpick follows the same rules for pickups.
     */
    private var locationpositiondrop = -1;
    private var locationpositionpick = -1;

    /**
     * Activity entry point: stores the rows and the details and recomputes priceactivity. It does
     * not notify the adapter, so the caller must refresh the list.
     */
    fun setRequiredDetails(itemDetails: List<ItemDetail>, activityDetail: ZauiActivityDetail) {
        this.itemDetails = itemDetails
        this.activityDetail = activityDetail
        calculateFirstPrice(true)
    }

    /**
     * Only stores the pickup and dropoff indexes; they take effect the next time the location row
     * is bound, so that row must be rebound to show them.
     */
    fun setlocationindex(mSelectedPickoffIndex: Int, mSelectedDropoffIndex: Int) {
        locationpositionpick = mSelectedPickoffIndex
        locationpositiondrop = mSelectedDropoffIndex

    }

    /**
     * Product entry point; because calculateFirstPrice skips its loop in product mode,
     * priceactivity is set to 0.0 here.
     */
    fun setRequiredDetailsForProduct(itemDetails: List<ItemDetail>, productDetail: ZauiProductDetail) {
        this.itemDetails = itemDetails
        this.productDetail = productDetail
        calculateFirstPrice(false)
    }

    /**
     * Sums, for each allowed passenger type, the last number found in basePrice times
     * defaultValue. Example: base "45.00" with default "2" plus base "20.00" with default "0"
     * gives 90.0. Nothing is caught here, so an unparsable price or default throws out of
     * setRequiredDetails.
     */
    private fun calculateFirstPrice(b: Boolean) {
        var price_ = 0.0
        if (!mIsProduct) {
            for (i in 0 until activityDetail.allowedPassengers.size) {
                val type = activityDetail.allowedPassengers[i]
                val subAmount = type.basePrice.toString()
                val pattern = Pattern.compile("-?\\d+(\\.\\d+)?")
                val matcher = pattern.matcher(subAmount)
                var number = subAmount
                while (matcher.find()) {
                    number = matcher.group()
                    val numberAsDouble = matcher.group().toDouble()
                    println(numberAsDouble)
                }
                val defaultValue = type.defaultValue.toDouble()
                price_ += number.toDouble() * defaultValue

            }
        }

        priceactivity = price_
    }

    /**
     * The section enum's ordinal doubles as the view type, which onCreateViewHolder maps back to a
     * layout and a holder class.
     */
    override fun getItemViewType(position: Int): Int {
        return itemDetails[position].section.ordinal
    }

    /**
     * Pickup/dropoff rows reuse the timeslot layout and pricing rows reuse the passenger layout,
     * so those holders look up the reused layouts' view ids.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var holder: RecyclerView.ViewHolder
        // Every holder creation sets the shared first-time flag again, which re-enables the
        // first-display presets in the passenger and button holders and the delayed check in the
        // location holder.
        ActivityDetailFragment.isfirsttime = true
        if (viewType == ItemDetail.ViewSection.SECTION_PASSENGERS.ordinal) {
            if (mIsProduct) {
                // In product mode the total is rebuilt from zero by the following binds, which add
                // unit price times quantity while isfirsttime is true.
                price = 0.0
            }
            val view = inflater.inflate(R.layout.item_detail_passenger, parent, false)
            holder = ViewHolderPassenger(view)
        } else if (viewType == ItemDetail.ViewSection.SECTION_TIME.ordinal) {
            val view = inflater.inflate(R.layout.item_detail_timeslot, parent, false)
            holder = ViewHolderTime(view)
        } else if (viewType == ItemDetail.ViewSection.SECTION_PICKUP_DROPOFF.ordinal) {
            val view = inflater.inflate(R.layout.item_detail_timeslot, parent, false)
            holder = ViewHolderLocation(view)
        } else if (viewType == ItemDetail.ViewSection.SECTION_PRICING_OPTIONS.ordinal) {

            // Pricing rows are not matched to options by adapter position; each bind sets pos to
            // the row's index among pricing rows and takes the option at pos, and pos also
            // restarts at 0 whenever a pricing holder is created.
            pos = 0;
            val view = inflater.inflate(R.layout.item_detail_passenger, parent, false)
            holder = ViewHolderPricing(view)
        } else if (viewType == ItemDetail.ViewSection.SECTION_ADD_TO_ORDER.ordinal) {
            val view = inflater.inflate(R.layout.item_detail_add_to_order, parent, false)
            holder = ViewHolderButton(view)
        } else {
            // Fallback holder with an empty view for unknown view types
            holder = ViewHolderPassenger(View(mFragment.context))
        }
        return holder
    }

    var int = 1

    /**
     * setView runs first so the holder's view object points at this position's item and has its
     * widgets looked up; the texts are filled in afterwards. The cart from ZauiCartCache supplies
     * quantities left pending in it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val cart = ZauiCartCache.getInstance().currentCartIdCache
        if (viewType == ItemDetail.ViewSection.SECTION_PASSENGERS.ordinal) {
            (holder as ViewHolderPassenger).setView(position)
            if (mIsProduct) {
                // Product mode shows a single product: its name, its list price, and "(Sold)" in
                // red when inventory parses to zero or less; a non-numeric inventory is swallowed
                // and the plain name stays.
                holder.passengerView.systemTypeName = productDetail.productName
                holder.passengerView.passengerTypeName.text = productDetail.productName
                try {
                    if (productDetail.inventory.toInt() <= 0) {
                        holder.passengerView.passengerTypeName.text = productDetail.productName + " (Sold)"
                        holder.passengerView.passengerTypeName.setTextColor(ContextCompat.getColor(mFragment.requireContext(), R.color.colorCartBtnRed))
                    }
                } catch (e: Exception) {
                }

                holder.passengerView.price.text = productDetail.listPrice


                // A pending quantity in the cart overrides the row's quantity, so an earlier
                // choice is shown again.
                if (cart != null && cart.pendingProductId != null && cart.pendingProductQuantity != null) {
                    holder.passengerView.intQuantity = cart.pendingProductQuantity
                }
                // -1 marks a row whose quantity was never set; a product then starts at 1 and
                // reports it with an empty type name.
                if (holder.passengerView.intQuantity == -1) {
                    holder.passengerView.intQuantity = 1
                    mListener.stepperValueChanged("", "1", holder.passengerView.isPassengerItem)
                }
            } else {
                // Indexes allowedPassengers by adapter position, so passenger rows must come first
                // in itemDetails and in the same order as allowedPassengers.
                val type = activityDetail.allowedPassengers[Math.abs(position)]
                holder.passengerView.systemTypeName = type.systemTypeName
                holder.passengerView.passengerTypeName.text = type.name
                holder.passengerView.price.text = type.basePrice
                // Pending passenger counts are keyed by systemTypeName and kept as strings, so
                // they are parsed back into the stepper's quantity.
                if (cart.pendingActivityPassengers != null && cart.pendingActivityPassengers[type.systemTypeName] != null) {
                    holder.passengerView.intQuantity = Integer.parseInt(cart.pendingActivityPassengers[type.systemTypeName]!!)
                }
                // A fresh row starts at the type's default count; the listener hears of it only
                // when that default is above zero.
                if (holder.passengerView.intQuantity == -1) {
                    val newMinimum = Integer.parseInt(type.defaultValue)
                    holder.passengerView.intQuantity = newMinimum
                    if (newMinimum > 0) {
                        mListener.stepperValueChanged(holder.passengerView.systemTypeName, type.defaultValue, holder.passengerView.isPassengerItem)
                    }
                }
            }
            holder.passengerView.quantity.text = holder.passengerView.intQuantity.toString()
            // Minus is enabled only while the count is positive, so the button cannot take a
            // quantity below zero.
            holder.passengerView.minusButton.isEnabled = holder.passengerView.intQuantity > 0
            if (mIsProduct) {
                try {


                    // Once isfirsttime is false a rebind adds nothing, so the row is not counted
                    // again. Example: a list price of "$1,250.00" with quantity 2 becomes
                    // "1250.00" after stripping, and price grows by 2500.0.
                    if (ActivityDetailFragment.isfirsttime && holder.passengerView.intQuantity > 0) {
                        val subAmount = holder.passengerView.price.text.toString().replace("$", "").replace(",", "")


                        val pattern = Pattern.compile("-?\\d+(\\.\\d+)?")
                        val matcher = pattern.matcher(subAmount)
                        var number = subAmount
                        while (matcher.find()) {
                            number = matcher.group()
                            val numberAsDouble = matcher.group().toDouble()
                            println(numberAsDouble)
                        }

                        price += number.toDouble() * holder.passengerView.intQuantity
                    }
                } catch (e: java.lang.Exception) {
                }
            }


        } else if (viewType == ItemDetail.ViewSection.SECTION_PRICING_OPTIONS.ordinal) {
            (holder as ViewHolderPricing).setView(position)
            // Example: with sections PASSENGERS, PRICING, PRICING, ADD_TO_ORDER, position 2 gives
            // pos 1 and binds pricingOptions[1]; a row whose pos runs past pricingOptions is left
            // unfilled.
            pos = itemDetails.subList(0, position).count { it.section == ItemDetail.ViewSection.SECTION_PRICING_OPTIONS }
            if (pos < activityDetail.pricingOptions.size) {
                val type = activityDetail.pricingOptions[pos]
                holder.passengerView.systemTypeName = type.optionId
                holder.passengerView.passengerTypeName.text = type.name
                holder.passengerView.price.text = type.price
                // Pricing options start at 0 and, unlike passenger rows, report nothing to the
                // listener until tapped.
                if (holder.passengerView.intQuantity == -1) {
                    val newMinimum = 0
                    holder.passengerView.intQuantity = newMinimum

                }
                holder.passengerView.quantity.text = holder.passengerView.intQuantity.toString()
                holder.passengerView.minusButton.isEnabled = holder.passengerView.intQuantity > 0
                pos++

            }
        } else if (viewType == ItemDetail.ViewSection.SECTION_TIME.ordinal) {
            (holder as ViewHolderTime).setView(position)
            // Time rows exist only for activities. The fragment's fetched times come first;
            // activityDetail.activityTimes is used only when none were fetched and no fetch is
            // running.
            val times = (mFragment as ActivityDetailFragment).times;
            if (times != null && times.isNotEmpty()) {
                // A single slot needs no choice, so the row shows it and ignores taps; more than
                // 500 remaining spots reads "Unlimited", while "12" reads "12 left". The count
                // goes through parseInt, so a non-numeric count throws here.
                if (times!!.size == 1) {
                    val time = times[0]
                    holder.timeView.timeText.text = time.time
                    if (Integer.parseInt(time.activityTimeSpotsRemaining) > 500) {
                        holder.timeView.spotsText.text = "Unlimited";
                    } else {
                        holder.timeView.spotsText.text = time.activityTimeSpotsRemaining + " left"
                    }
                    holder.timeView.rootLayout.isClickable = false
                } else {
                    // With several slots the row becomes tappable, its click going to the
                    // fragment, and shows the slot at mSelectedTimeSlotIndex or a prompt while
                    // that index is -1.
                    holder.timeView.rootLayout.isClickable = true
                    // mSelectedTimeSlotIndex must be a valid index into times; this bind has no
                    // catch, so an out-of-range value throws.
                    if ((mFragment as ActivityDetailFragment).mSelectedTimeSlotIndex != -1) {
                        val timemain = times[(mFragment as ActivityDetailFragment).mSelectedTimeSlotIndex]
                        holder.timeView.timeText.text = timemain.time;
                        holder.timeView.spotsText.text = timemain.activityTimeSpotsRemaining + " left" + "   {fa-chevron-right}"
                    } else {
                        holder.timeView.timeText.text = "Select Time Slot"
                        holder.timeView.spotsText.text = "{fa-chevron-right}"
                    }
                }
            } else if ((mFragment as ActivityDetailFragment).mIsFetchingTimeSlots) {
                // While times are being fetched the row shows a spinner and cannot be tapped.
                holder.timeView.spotsText.text = "{fa-spinner spin}";
                holder.timeView.rootLayout.isClickable = false
            } else {
                // Falls back to the detail's own times; with zero or several of them the row keeps
                // whatever text it already had.
                if (activityDetail.activityTimes.size == 1) {
                    val time = activityDetail.activityTimes[0]
                    holder.timeView.timeText.text = time.time
                    if (Integer.parseInt(time.activityTimeSpotsRemaining) > 500) {
                        holder.timeView.spotsText.text = "Unlimited";
                    } else {
                        holder.timeView.spotsText.text = time.activityTimeSpotsRemaining + " left"
                    }

                }
            }

        } else if (viewType == ItemDetail.ViewSection.SECTION_PICKUP_DROPOFF.ordinal) {
            (holder as ViewHolderLocation).setView(position)
            // The time text holds the location summary and the spots text holds the chevron, since
            // this row reuses the timeslot layout.
            holder.locationView.nextIcon.text = mFragment.getString(R.string.chevron_right)
            val pickupName = (mFragment as ActivityDetailFragment).mSelectedPickupLocation?.locationName
            val dropoffName = (mFragment as ActivityDetailFragment).mSelectedDropoffLocation?.locationName
            // Custom addresses pending in the cart take precedence over named locations, and each
            // of the six cases picks a string resource; a custom pickup with a selected dropoff
            // named "Harbor" uses custom_selected_dropoff with "Harbor".
            if (cart.pendingPickupAddress != null && cart.pendingDropoffAddress != null) {
                holder.locationView.locationName.text = mFragment.getString(R.string.custom_custom)
            } else if (cart.pendingPickupAddress != null) {
                if (dropoffName != null) {
                    holder.locationView.locationName.text = mFragment.getString(R.string.custom_selected_dropoff, dropoffName)
                } else {
                    holder.locationView.locationName.text = mFragment.getString(R.string.custom_select_dropoff)
                }
            } else if (cart.pendingDropoffAddress != null) {
                if (pickupName != null) {
                    holder.locationView.locationName.text = mFragment.getString(R.string.selected_pickup_custom, pickupName)
                } else {
                    holder.locationView.locationName.text = mFragment.getString(R.string.select_pickup_custom)
                }
            } else if (pickupName != null) {
                if (dropoffName != null) {
                    holder.locationView.locationName.text = mFragment.getString(R.string.selected_pickup_selected_dropoff, pickupName, dropoffName)
                } else {
                    holder.locationView.locationName.text = mFragment.getString(R.string.selected_pickup_select_dropoff, pickupName)
                }
            } else if (dropoffName != null) {
                holder.locationView.locationName.text = mFragment.getString(R.string.select_pickup_selected_dropoff, dropoffName)
            } else {
                holder.locationView.locationName.text = mFragment.getString(R.string.select_pickup_and_dropoffs)
            }
        } else if (viewType == ItemDetail.ViewSection.SECTION_ADD_TO_ORDER.ordinal) {
            (holder as ViewHolderButton).setView(position)

            // The editing flag lives on whichever fragment type hosts the adapter; only when
            // editing is the button relabeled, otherwise the layout's own text stays.
            val isEditing = if (mIsProduct) (mFragment as ProductDetailFragment).mIsEditing else (mFragment as ActivityDetailFragment).mIsEditing
            if (isEditing) {
                holder.buttonView.buttonText.text = mFragment.resources.getString(R.string.update_order)
            }
        }
        Log.d("called_loader", "called adapter line 575" + ActivityDetailFragment.isfirsttime)
    }

    override fun getItemCount(): Int {
        return itemDetails.size
    }

    private var prevView = -1
    private var initPosition = -1

    /**
     * Binds a time row; taps on its root go to the fragment, which can tell this row apart by the
     * "timeView" tag.
     */
    inner class ViewHolderTime(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var timeView: ZauiTimeView


        fun setView(position: Int) {
            timeView = itemDetails[position] as ZauiTimeView

            timeView.rootLayout = itemView.findViewById(R.id.detail_timeslot_root)
            timeView.timeText = itemView.findViewById(R.id.detail_timeslot_time)
            timeView.spotsText = itemView.findViewById(R.id.detail_timeslot_spots)
            timeView.rootLayout.tag = "timeView"
            timeView.rootLayout.setOnClickListener(mFragment as ActivityDetailFragment?)
        }
    }

    /**
     * Index of the pricing option being bound, recomputed in onBindViewHolder from the row's
     * position.
     */
    var pos = 0

    /**
     * Binds the pickup/dropoff row: copies the fragment's new pickup and dropoff lists into the
     * ones it reads, shows or hides each half of the row, shows the chosen or custom names and
     * syncs the fragment's selected location ids with the stored indexes.
     */
    inner class ViewHolderLocation(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var locationView: ZauiLocationView


        fun setView(position: Int) {
            locationView = itemDetails[position] as ZauiLocationView
            locationView.rootLayout = itemView.findViewById(R.id.detail_timeslot_root)
            locationView.locationName = itemView.findViewById(R.id.detail_timeslot_time)
            locationView.nextIcon = itemView.findViewById(R.id.detail_timeslot_spots)
            locationView.rootLayout.tag = "locationView"
            // The "locationView" tag lets the fragment's shared click handler tell this row from
            // the time row.
            locationView.rootLayout.setOnClickListener(mFragment as ActivityDetailFragment?)


            // Any exception in this block, such as a stored index past the end of a list, is
            // swallowed and leaves the rest of the row as it was.
            try {
                itemView.findViewById<RelativeLayout?>(R.id.devider)?.visible();

                (mFragment as ActivityDetailFragment?)!!.mDropoffs = (mFragment as ActivityDetailFragment?)!!.mDropoffsnew;


                (mFragment as ActivityDetailFragment?)!!.mPickups = (mFragment as ActivityDetailFragment?)!!.mPickupsnew;

                if ((mFragment as ActivityDetailFragment?)!!.mDropoffs == null || (mFragment as ActivityDetailFragment?)!!.mDropoffs!!.isEmpty()) {
                    itemView.findViewById<RelativeLayout?>(R.id.devider)?.gone()
                    itemView.findViewById<LinearLayout?>(R.id.dropofflay)?.gone()
                } else {
                    itemView.findViewById<RelativeLayout>(R.id.devider)?.visible();
                    itemView.findViewById<LinearLayout>(R.id.dropofflay)?.visible();
                }



                // The pickup check runs after the dropoff check, so its divider visibility wins:
                // with no dropoffs but some pickups the divider ends up visible.
                if ((mFragment as ActivityDetailFragment?)!!.mPickups == null || (mFragment as ActivityDetailFragment?)!!.mPickups!!.isEmpty()) {
                    itemView.findViewById<RelativeLayout?>(R.id.devider)?.gone()
                    itemView.findViewById<LinearLayout?>(R.id.pickupLay)?.gone()
                } else {
                    itemView.findViewById<RelativeLayout?>(R.id.devider)?.visible();
                    itemView.findViewById<LinearLayout?>(R.id.pickupLay)?.visible();
                }

                // A non-negative index shows that dropoff's name and copies its locationId into
                // the selected dropoff, but only when a selected dropoff object already exists;
                // none is created here.
                if (locationpositiondrop > -1) {
                    itemView.findViewById<TextView>(R.id.tvDropOff).text = (mFragment as ActivityDetailFragment?)!!.mDropoffs?.get(locationpositiondrop)?.locationName

                    if ((mFragment as ActivityDetailFragment?)!!.mSelectedDropoffLocation != null) {
                        (mFragment as ActivityDetailFragment?)!!.mSelectedDropoffLocation?.locationId = (mFragment as ActivityDetailFragment?)!!.mDropoffs?.get(locationpositiondrop)?.locationId

                    }
                } else if (locationpositiondrop == -100) {
                    // For -100 the section is forced visible, labeled "Custom", and the selected
                    // dropoff takes the first dropoff's locationId.
                    itemView.findViewById<RelativeLayout?>(R.id.devider)?.visible();
                    itemView.findViewById<LinearLayout?>(R.id.dropofflay)?.visible();

                    itemView.findViewById<TextView>(R.id.tvDropOff).text = "Custom"

                    if ((mFragment as ActivityDetailFragment?)!!.mSelectedDropoffLocation != null) {
                        (mFragment as ActivityDetailFragment?)!!.mSelectedDropoffLocation?.locationId = (mFragment as ActivityDetailFragment?)!!.mDropoffs?.get(0)?.locationId
                    }


                } else {
                    // With no choice the dropoff section is hidden, except during first display,
                    // and any selected dropoff id is cleared to null.
                    if (!ActivityDetailFragment.isfirsttime) {
                        itemView.findViewById<RelativeLayout?>(R.id.devider)?.gone()
                        itemView.findViewById<LinearLayout?>(R.id.dropofflay)?.gone()
                    }
                    itemView.findViewById<TextView>(R.id.tvDropOff).text = "Select"
                    if ((mFragment as ActivityDetailFragment?)!!.mSelectedDropoffLocation != null) {
                        (mFragment as ActivityDetailFragment?)!!.mSelectedDropoffLocation?.locationId = null
                    }
                }
                // Pickups follow the same rules as dropoffs: an index into mPickups, -100 for
                // custom with the first pickup's id, or no choice.
                if (locationpositionpick > -1) {
                    itemView.findViewById<TextView>(R.id.tvPickUp).text = (mFragment as ActivityDetailFragment?)!!.mPickups?.get(locationpositionpick)?.locationName

                    if ((mFragment as ActivityDetailFragment?)!!.mSelectedPickupLocation != null) {
                        (mFragment as ActivityDetailFragment?)!!.mSelectedPickupLocation?.locationId = (mFragment as ActivityDetailFragment?)!!.mPickups?.get(locationpositionpick)?.locationId
                    }
                } else if (locationpositionpick == -100) {
                    itemView.findViewById<RelativeLayout?>(R.id.devider)?.visible();
                    itemView.findViewById<LinearLayout?>(R.id.pickupLay)?.visible();
                    itemView.findViewById<TextView>(R.id.tvPickUp).text = "Custom"

                    if ((mFragment as ActivityDetailFragment?)!!.mSelectedPickupLocation != null) {
                        (mFragment as ActivityDetailFragment?)!!.mSelectedPickupLocation?.locationId = (mFragment as ActivityDetailFragment?)!!.mPickups?.get(0)?.locationId
                    }

                } else {
                    if (!ActivityDetailFragment.isfirsttime) {
                        itemView.findViewById<RelativeLayout?>(R.id.devider)?.gone()
                        itemView.findViewById<LinearLayout?>(R.id.pickupLay)?.gone()
                    }
                    itemView.findViewById<TextView>(R.id.tvPickUp).text = "Select"
                    if ((mFragment as ActivityDetailFragment?)!!.mSelectedPickupLocation != null) {
                        (mFragment as ActivityDetailFragment?)!!.mSelectedPickupLocation?.locationId = null
                    }
                }
            } catch (e: Exception) {
            }
            // One second after each bind, on the current thread's looper, a still-set isfirsttime
            // either triggers the row's click for that activity type or is cleared. Every bind
            // posts its own callback, and errors inside it are swallowed.
            Handler().postDelayed({
                try {
                    if (ActivityDetailFragment.isfirsttime) {

                        // Activity type 504 opens the location selection automatically on first display
                        if (ActivityDetailFragment.activityTypeId == "504") {
                            locationView.rootLayout.callOnClick()
                        } else {

                            // Clearing the flag ends first-display behavior everywhere it is read:
                            // the passenger and button presets, product price accumulation in
                            // binds, and keeping empty location sections visible.
                            ActivityDetailFragment.isfirsttime = false
                        }
                    }
                } catch (e: Exception) {
                }
            }, 1000)


        }
    }

    /**
     * Binds a pricing-option stepper with the same widgets as a passenger row, but with no
     * long-press repeat and always reporting with isPassengerItem false.
     */
    inner class ViewHolderPricing(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var passengerView: ZauiPricingView

        fun setView(position: Int) {
            passengerView = itemDetails[position] as ZauiPricingView
            passengerView.passengerTypeName = itemView.findViewById(R.id.item_detail_passengers_title)
            passengerView.price = itemView.findViewById(R.id.item_detail_passengers_price)
            passengerView.quantity = itemView.findViewById(R.id.item_detail_passengers_count)
            passengerView.minusButton = itemView.findViewById(R.id.item_detail_passengers_minus)
            passengerView.plusButton = itemView.findViewById(R.id.item_detail_passengers_plus)



            // Each tap adds one unit price to the shared total and rewrites the button's price; a
            // price containing "%" changes only the count. Example: a total of 90.0 plus a
            // "$15.00" option gives 105.0, passed as "105.00" to the cart's formatAsCurrency.
            passengerView.plusButton.setOnClickListener {
                passengerView.intQuantity++
                passengerView.quantity.text = passengerView.intQuantity.toString()
                // Dollar signs and grouping commas are stripped so the regex sees one whole
                // number, e.g. "$1,250.00" becomes "1250.00".
                val subAmount = passengerView.price.text.toString().replace("$", "").replace(",", "")


                if (!passengerView.price.text.contains("%")) {


                    val pattern = Pattern.compile("-?\\d+(\\.\\d+)?")
                    val matcher = pattern.matcher(subAmount)
                    var number = subAmount
                    while (matcher.find()) {
                        number = matcher.group()
                        val numberAsDouble = matcher.group().toDouble()
                        println(numberAsDouble)
                    }

                    price = price!! + number.toDouble()

                    val numberstring = String.format("%.2f", price)
                    val cart = ZauiCartCache.getInstance().currentCartIdCache
                    addToOrderButton.buttontext2.text = cart.formatAsCurrency(cart.localCurrency, numberstring, true)
                }

                // Reaching a positive count re-enables minus, and reaching 100 disables plus, so
                // the button cannot raise the count past 100.
                if (passengerView.intQuantity > 0) {
                    if (!passengerView.minusButton.isEnabled) {
                        isLongClick = false
                        passengerView.minusButton.isEnabled = true
                    }
                }
                if (passengerView.intQuantity >= 100) {
                    isLongClick = false
                    passengerView.plusButton.isEnabled = false
                }
                mListener.stepperValueChanged(passengerView.systemTypeName, passengerView.intQuantity.toString(), false)
            }
            // Mirror of plus: subtracts one unit price, re-enables plus below 100 and disables
            // minus at 0 or less.
            passengerView.minusButton.setOnClickListener {
                passengerView.intQuantity--
                passengerView.quantity.text = passengerView.intQuantity.toString()
                val subAmount = passengerView.price.text.toString().replace("$", "").replace(",", "")


                if (!passengerView.price.text.contains("%")) {


                    val pattern = Pattern.compile("-?\\d+(\\.\\d+)?")
                    val matcher = pattern.matcher(subAmount)
                    var number = subAmount
                    while (matcher.find()) {
                        number = matcher.group()
                        val numberAsDouble = matcher.group().toDouble()
                        println(numberAsDouble)
                    }

                    price = price!! - number.toDouble()
                    val numberstring = String.format("%.2f", price)
                    val cart = ZauiCartCache.getInstance().currentCartIdCache
                    addToOrderButton.buttontext2.text = cart.formatAsCurrency(cart.localCurrency, numberstring, true)
                }

                if (passengerView.intQuantity < 100) {
                    passengerView.plusButton.isEnabled = true
                }
                if (passengerView.intQuantity <= 0) {
                    isLongClick = false
                    passengerView.minusButton.isEnabled = false
                }
                mListener.stepperValueChanged(passengerView.systemTypeName, passengerView.intQuantity.toString(), false)
            }

        }
    }

    /**
     * Binds a passenger stepper, for an activity's passenger type or the single product, with tap
     * handling, long-press repeat and first-display presets.
     */
    inner class ViewHolderPassenger(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var passengerView: ZauiPassengerView
        internal lateinit var plusLongPress: MomentumUtils
        internal lateinit var minusLongPress: MomentumUtils
        fun setView(position: Int) {
            passengerView = itemDetails[position] as ZauiPassengerView
            passengerView.passengerTypeName = itemView.findViewById(R.id.item_detail_passengers_title)
            passengerView.price = itemView.findViewById(R.id.item_detail_passengers_price)
            passengerView.quantity = itemView.findViewById(R.id.item_detail_passengers_count)
            passengerView.minusButton = itemView.findViewById(R.id.item_detail_passengers_minus)
            passengerView.plusButton = itemView.findViewById(R.id.item_detail_passengers_plus)
            // On first display, while the total is still zero, the adults row is preset to 1 and
            // the total set to one adult price; a later rebind leaves the user's choice alone.
            if (ActivityDetailFragment.isfirsttime) {


                // The preset sets the total to one adult price instead of adding to it, and
                // reports the count of 1 to the listener even when the price contains "%".
                if (passengerView.systemTypeName == "adults" && price == 0.0) {
                    passengerView.intQuantity = 1
                    val subAmount = passengerView.price.text.toString().replace("$", "").replace(",", "")

                    if (!passengerView.price.text.contains("%")) {
                        val pattern = Pattern.compile("-?\\d+(\\.\\d+)?")
                        val matcher = pattern.matcher(subAmount)
                        var number = subAmount
                        while (matcher.find()) {
                            number = matcher.group()
                            val numberAsDouble = matcher.group().toDouble()
                            println(numberAsDouble)
                        }
                        price = number!!.toDouble() * 1

                        val numberstring = String.format("%.2f", price)
                        val cart = ZauiCartCache.getInstance().currentCartIdCache
                        addToOrderButton.buttontext2.text = cart.formatAsCurrency(cart.localCurrency, numberstring, true)
                    }
                    mListener.stepperValueChanged(passengerView.systemTypeName, passengerView.intQuantity.toString(), passengerView.isPassengerItem)
                }
            }

            // Works like the pricing plus handler, except that the listener is not told while a
            // long press repeats; reaching 100 also stops the repeat by clearing isAutoRepeatClick
            // and momentum.
            passengerView.plusButton.setOnClickListener {
                passengerView.intQuantity++
                passengerView.quantity.text = passengerView.intQuantity.toString()
                val subAmount = passengerView.price.text.toString().replace("$", "").replace(",", "")


                if (!passengerView.price.text.contains("%")) {

                    val pattern = Pattern.compile("-?\\d+(\\.\\d+)?")
                    val matcher = pattern.matcher(subAmount)
                    var number = subAmount
                    while (matcher.find()) {
                        number = matcher.group()
                        val numberAsDouble = matcher.group().toDouble()
                        println(numberAsDouble)
                    }

                    price = price!! + number.toDouble()
                    val numberstring = String.format("%.2f", price)
                    val cart = ZauiCartCache.getInstance().currentCartIdCache
                    addToOrderButton.buttontext2.text = cart.formatAsCurrency(cart.localCurrency, numberstring, true)
                }

                if (passengerView.intQuantity > 0) {
                    if (!passengerView.minusButton.isEnabled) {
                        isLongClick = false
                        passengerView.minusButton.isEnabled = true
                    }
                }
                if (passengerView.intQuantity >= 100) {
                    isLongClick = false
                    passengerView.plusButton.isEnabled = false
                    plusLongPress.isAutoRepeatClick = false
                    plusLongPress.momentum = 0;
                }

                // Reports are held back during a repeating long press; hitting a limit clears
                // isLongClick first, so that tap reports the final count.
                if (!isLongClick) {
                    mListener.stepperValueChanged(passengerView.systemTypeName, passengerView.intQuantity.toString(), passengerView.isPassengerItem)
                }
            }
            // Mirror of plus: the repeat stops at 0 or less, and plus is re-enabled below 100.
            passengerView.minusButton.setOnClickListener {
                passengerView.intQuantity--
                passengerView.quantity.text = passengerView.intQuantity.toString()
                val subAmount = passengerView.price.text.toString().replace("$", "").replace(",", "")


                if (!passengerView.price.text.contains("%")) {
                    val pattern = Pattern.compile("-?\\d+(\\.\\d+)?")
                    val matcher = pattern.matcher(subAmount)
                    var number = subAmount
                    while (matcher.find()) {
                        number = matcher.group()
                        val numberAsDouble = matcher.group().toDouble()
                        println(numberAsDouble)
                    }
                    price = price!! - number.toDouble()
                    val numberstring = String.format("%.2f", price)
                    val cart = ZauiCartCache.getInstance().currentCartIdCache
                    addToOrderButton.buttontext2.text = cart.formatAsCurrency(cart.localCurrency, numberstring, true)
                }
                if (passengerView.intQuantity < 100) {
                    if (!passengerView.plusButton.isEnabled) {
                        isLongClick = false
                        passengerView.plusButton.isEnabled = true
                    }
                }
                if (passengerView.intQuantity <= 0) {
                    isLongClick = false
                    passengerView.minusButton.isEnabled = false
                    minusLongPress.isAutoRepeatClick = false
                    minusLongPress.momentum = 0;
                }
                if (!isLongClick) {
                    mListener.stepperValueChanged(passengerView.systemTypeName, passengerView.intQuantity.toString(), passengerView.isPassengerItem)
                }
            }
            // A long press sets isLongClick, turns on isAutoRepeatClick and calls post();
            // returning false leaves the event to the button's other handling.
            plusLongPress = MomentumUtils(passengerView.plusButton)
            passengerView.plusButton.setOnLongClickListener {
                isLongClick = true
                plusLongPress.isAutoRepeatClick = true
                plusLongPress.post();
                return@setOnLongClickListener false
            }
            // Lifting or cancelling the touch ends a long-press repeat by clearing the flags;
            // returning false lets the button still process the touch, including its click.
            passengerView.plusButton.setOnTouchListener({ v, event ->
                if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && plusLongPress.isAutoRepeatClick) {
                    isLongClick = false
                    plusLongPress.isAutoRepeatClick = false
                    plusLongPress.momentum = 0
                }
                false
            })
            minusLongPress = MomentumUtils(passengerView.minusButton)
            passengerView.minusButton.setOnLongClickListener {
                isLongClick = true
                minusLongPress.isAutoRepeatClick = true
                minusLongPress.post();
                return@setOnLongClickListener false
            }
            passengerView.minusButton.setOnTouchListener({ v, event ->
                if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && minusLongPress.isAutoRepeatClick) {
                    isLongClick = false
                    minusLongPress.isAutoRepeatClick = false
                    minusLongPress.momentum = 0
                }
                false
            })
        }
    }


    /**
     * Binds the add-to-order button, routes its taps to whichever fragment hosts the adapter and
     * keeps it in addToOrderButton for the stepper handlers and the addToOrder methods.
     */
    inner class ViewHolderButton(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var buttonView: ZauiButtonView


        fun setView(position: Int) {
            buttonView = itemDetails[position] as ZauiButtonView
            buttonView.rootLayout = itemView.findViewById(R.id.detail_add_to_order_root)
            buttonView.buttonText = itemView.findViewById(R.id.detail_add_to_order_text)
            buttonView.buttontext2 = itemView.findViewById(R.id.detail_add_to_order_textprice)

            if (mIsProduct) {
                buttonView.rootLayout.setOnClickListener(mFragment as ProductDetailFragment)
            } else {
                buttonView.rootLayout.setOnClickListener(mFragment as ActivityDetailFragment)
            }
            addToOrderButton = buttonView
            // Only in product mode during first display is the current total written here;
            // activity totals reach the button through the adults preset and stepper taps.
            if (mIsProduct && ActivityDetailFragment.isfirsttime) {

                if (mIsProduct) {
                    val numberstring = String.format("%.2f", price)
                    val cart = ZauiCartCache.getInstance().currentCartIdCache
                    addToOrderButton.buttontext2.text = cart.formatAsCurrency(cart.localCurrency, numberstring, true)
                } else {
                    price = priceactivity
                    val numberstring = String.format("%.2f", priceactivity)
                    val cart = ZauiCartCache.getInstance().currentCartIdCache
                    addToOrderButton.buttontext2.text = cart.formatAsCurrency(cart.localCurrency, numberstring, true)
                }

            }
        }
    }

    /**
     * Called while an order request runs: relabels the button and leaves it enabled. It does
     * nothing before the button row is bound.
     */
    fun addToOrderPressed() {
        if (this::addToOrderButton.isInitialized) {
            if (addToOrderButton.rootLayout != null)
                addToOrderButton.rootLayout.setEnabled(true);
            addToOrderButton.buttonText.text = "Adding to order..."
        }
    }

    private var isLongClick: Boolean = false
    var firsttime: Boolean = true

    /**
     * Restores the button's label after a failed request and sets
     * ActivityDetailFragment.byfailuere to true.
     */
    fun addToOrderFailure() {
        if (this::addToOrderButton.isInitialized) {
            if (addToOrderButton.rootLayout != null)
                addToOrderButton.rootLayout.setEnabled(true);
            addToOrderButton.buttonText.text = "Add to Order"
            ActivityDetailFragment.byfailuere = true
        }
    }

    /**
     * On success the button reads "View Cart" on the blue background, or on tablets " + Add Order"
     * on the tablet background; byfailuere is cleared even if the button was never bound.
     */
    fun addToOrderSuccess() {
        if (this::addToOrderButton.isInitialized) {
            if (addToOrderButton.rootLayout != null)
                addToOrderButton.rootLayout.setEnabled(true);
            addToOrderButton.buttonText.text = "View Cart"
            addToOrderButton.rootLayout.setBackground(mFragment.context?.resources?.getDrawable(R.drawable.background_cart_button_blue_new))
            if (Constant.isTabletUi) {
                if (addToOrderButton.rootLayout != null)
                    addToOrderButton.rootLayout.setEnabled(true);
                addToOrderButton.buttonText.text = " + Add Order"
                addToOrderButton.rootLayout.setBackground(mFragment.context?.resources?.getDrawable(R.drawable.background_cart_button_blue_new_tab))
            }
        }
        ActivityDetailFragment.byfailuere = false
    }

    /**
     * Receives each quantity change as a string, keyed by systemTypeName (empty for the product),
     * with a flag saying whether it came from a passenger row.
     */
    interface ItemDetailListener {
        fun stepperValueChanged(systemTypeName: String, quantity: String, isPassengerItem: Boolean)
    }

    /**
     * Holds an option id and a quantity, both as strings.
     */
    data class PricingOptions(var id: String, var quentity: String)

    /**
     * Runs after the property initializers; mIsProduct is fixed here, so an adapter cannot switch
     * modes later.
     */
    init {
        mFragment = fragment
        mListener = listener
        mIsProduct = fragment is ProductDetailFragment
    }
}
