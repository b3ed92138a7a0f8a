/*
 * Shows the payment methods for the current cart as a list that starts collapsed. In that state it
 * shows as many rows as there are preferred codes, plus a trailing "show more" row. The
 * adapterData property rebuilds the list on every access from the inventory and cart caches. It
 * drops disallowed codes, adds refund entries for refundable codes when a booking number exists,
 * and sorts the result with comparePaymentMethods. The collapsed flag is shared by getItemCount,
 * onBindViewHolder and the click handler. Tapping the expander clears the flag and shows the
 * terminal view, while tapping a method hands it to the fragment.
 */
package com.ixbedor.zauimobile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Cache.ZauiCartIdCache
import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.ZauiTypes.ZauiPaymentMethod

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.joanzapata.iconify.widget.IconTextView
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.PayNowFragment
import com.ixbedor.zauimobile.fragments.PaymentFragment
import com.ixbedor.zauimobile.util.visible

class PaymentMethodAdapter(fragment: PayNowFragment) : RecyclerView.Adapter<PaymentMethodAdapter.ViewHolder>() {
    // MEMBERS --------------------------------------------------------------------------------

    private val mFragment: PayNowFragment = fragment

    /**
     * While true, getItemCount reports only the preferred count plus one expander row.
     * getItemCount clears it when nothing would be hidden, and the expander click clears it;
     * nothing in this class sets it back to true.
     */
    var collapsed: Boolean = true

    /**
     * These three code lists are only tested for membership, so their order has no effect:
     * preferred sets the collapsed row count, refundable triggers the extra refund entries, and
     * disallowed codes are left out entirely.
     */
    private val preferredPaymentMethods: List<Int> = listOf(2002, 2000, 2003,2004)
    private val refundablePaymentMethods: List<Int> = listOf(2002, 2000)
    private val disallowedPaymentMethods: List<Int> = listOf(2020, 2022, 2025,2023,2012)

    // CLASSES --------------------------------------------------------------------------------

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // MEMBERS ----------------------------------------------------------------------------

        internal var icon: ImageView
        internal var name: TextView
        internal var decorator: IconTextView
        // Null marks the holder as the "show more" expander row rather than a real method, which
        // is how the click handler tells the two apart.
        internal var paymentMethod: ZauiPaymentMethod? = null

        // INITIALIZERS -----------------------------------------------------------------------

        init {
            icon = itemView.findViewById(R.id.payment_method_icon)
            name = itemView.findViewById(R.id.payment_method_button)
            decorator = itemView.findViewById(R.id.payment_method_decorator)

            // Every tap first resets the fragment-wide terminal flag, whichever kind of row was
            // pressed.
            this.itemView.setOnClickListener {
                // set global terminal transaction to false
                PaymentFragment.isTerminalPayment = false

                // determine which action to do
                val paymentMethod = this.paymentMethod

                // if no payment method then expand list
                if (paymentMethod == null) {
                    // notify fragment if needed
                    if (collapsed) {
                        // onPaymentMethodsExpanded fires only on the first expansion, because
                        // collapsed is read here before being cleared below.
                        mFragment.onPaymentMethodsExpanded()
                    }

                    // expand collapsed view
                    collapsed = false

                    // The terminal view is looked up in the fragment's layout and only shown if
                    // the layout contains it.
                    val terminalView = mFragment.view!!.findViewById<ConstraintLayout>(R.id.terminalView)
                    if (terminalView != null) {
                        terminalView.visible()
                    }
                }
                else {
                    mFragment.onPaymentMethodPressed(paymentMethod)
                }
            }
        }
    }

    // ADAPTER --------------------------------------------------------------------------------

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // inflate view
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_method, parent, false)

        // return new view holder
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // When collapsed, the last position is always the expander, so real methods fill positions
        // 0 to itemCount - 2; these are the first rows of the sorted full list.
        if (collapsed && position + 1 == itemCount) {
            // assign data to view and reset payment method variable
            holder.paymentMethod = null

            // set view data
            holder.name.text = holder.name.context.getString(R.string.show_more)
            holder.decorator.text = holder.decorator.context.getString(R.string.plus_symbol)
        }
        else {
            // get payment method for this position
            val paymentMethod = adapterData[position]
            // Whatever method sorts first is recorded on the fragment as its terminal payment
            // method each time row 0 is bound.
            if(position==0){
                mFragment.terminalPaymentMethod=adapterData[position]
            }
            // assign data to view
            holder.paymentMethod = paymentMethod

            // set view data
            holder.name.text = if (paymentMethod.overrideLabelValue != null && paymentMethod.overrideLabelValue != "") paymentMethod.overrideLabelValue else paymentMethod.labelValue

            // Codes 2008 and 2009 are the synthetic refund entries built in adapterData. Codes
            // with no case get a null drawable, which clears any image left on a recycled holder.
            val iconDrawable = when (paymentMethod.systemValue.toInt()) {
                2000 -> ContextCompat.getDrawable(holder.name.context, R.drawable.ic_credit_card)

                2018 -> ContextCompat.getDrawable(holder.name.context, R.drawable.ic_credit_card)

                2001 -> ContextCompat.getDrawable(holder.name.context, R.drawable.ic_gift)

                2035 -> ContextCompat.getDrawable(holder.name.context, R.drawable.ic_gift)

                2002 -> ContextCompat.getDrawable(holder.name.context, R.drawable.ic_banknotes)

                2003 -> ContextCompat.getDrawable(holder.name.context, R.drawable.ic_date_from)

                2004 -> ContextCompat.getDrawable(holder.name.context, R.drawable.ic_ticket)

                2007 -> ContextCompat.getDrawable(holder.name.context, R.drawable.ic_pricetag)

                // cash refund
                2008 -> ContextCompat.getDrawable(holder.name.context, R.drawable.ic_banknotes_refund)

                // card refund
                2009 -> ContextCompat.getDrawable(holder.name.context, R.drawable.ic_credit_card_refund)

                else -> null
            }

            holder.icon.setImageDrawable(iconDrawable)
            holder.decorator.text = holder.decorator.context.getString(R.string.chevron_right)
        }
    }

    /**
     * With collapsed set, 5 allowed methods of which 3 are preferred give 3 + 1 = 4 rows. If all 4
     * allowed methods are preferred, there is nothing to hide, so collapsed is switched off and 4
     * rows are returned.
     */
    override fun getItemCount(): Int {
        // get full data and then determine which subset to return based on expanded
        val adapterData = adapterData

        return if (collapsed) {
            val fullItems = adapterData.size
            val shortItems = adapterData.filter { preferredPaymentMethods.contains(it.systemValue.toInt()) }.size

            if (fullItems == shortItems) {
                collapsed = false
                fullItems
            }
            else {
                shortItems + 1
            }
        }
        else {
            adapterData.size
        }
    }

    /**
     * The list is recomputed on every read, so each getItemCount and onBindViewHolder call sees
     * the caches' current state, at the cost of rebuilding and sorting each time.
     */
    private val adapterData: List<ZauiPaymentMethod>
        get() {
            // get list of supported payment methods for trip
            val paymentMethods = ZauiInventoryCache.getInstance().supportedPaymentTypes

            // create empty list for payment methods
            val adapterData: MutableList<ZauiPaymentMethod> = ArrayList()

            // determine booking number if exists:
            val cart = ZauiCartCache.getInstance()
            val cartIdCache: ZauiCartIdCache? = cart.currentCartIdCache
            // The booking number comes from the cart totals when present, and otherwise from the
            // transaction result's booking id. Refund entries below need it to parse as an integer
            // greater than zero.
            val bookingNumber: String? = if (cartIdCache?.totals?.bookingNumber != null) {
                cartIdCache.totals?.bookingNumber
            }
            else {
                cartIdCache?.transactionResult?.bookingId
            }

            // loop through supported types
            for (i in paymentMethods.indices) {
                val paymentMethod = paymentMethods[i]

                // test if payment method is disallowed
                if (!disallowedPaymentMethods.contains(paymentMethod.systemValue.toInt())) {
                    // add all allowed payment methods
                    adapterData.add(paymentMethod)

                    // if booking number exist (will be used for void/refunds) and payment method is cash/card then add refund methods
                    if (bookingNumber != null && bookingNumber.toInt() > 0 && refundablePaymentMethods.contains(paymentMethod.systemValue?.toInt())) {
                        // Each refund entry is created fresh with only a code and a label. Source
                        // code 2002 yields 2008 and 2000 yields 2009, labelled with the source
                        // method's name plus " Refund". The sort then places it.
                        val refundMethod = ZauiPaymentMethod()
                        when (paymentMethod.systemValue?.toInt()) {
                            2002 -> {
                                refundMethod.systemValue = "2008"
                                refundMethod.labelValue = ZauiInventoryCache.getInstance().getPaymentMethodName("2002") + " Refund"
                            }
                            2000 -> {
                                refundMethod.systemValue = "2009"
                                refundMethod.labelValue = ZauiInventoryCache.getInstance().getPaymentMethodName("2000") + " Refund"
                            }
                        }

                        // add refund method
                        adapterData.add(refundMethod)
                    }
                }
            }

            // sort and return list
            adapterData.sortWith(Comparator { paymentMethod1: ZauiPaymentMethod, paymentMethod2: ZauiPaymentMethod ->
                return@Comparator comparePaymentMethods(paymentMethod1, paymentMethod2)
            })
            return adapterData
        }
    /**
     * Traced pairwise, the rules give the order 2002, 2003, 2000, 2004, 2008, 2009, then every
     * other code. For example, comparing 2000 with 2002 returns 1, so 2002 goes first. Two
     * unlisted codes compare as 0 and keep their cache order, because sortWith is stable.
     */
    private fun comparePaymentMethods(method1: ZauiPaymentMethod, method2: ZauiPaymentMethod): Int {
        val system1 = method1.systemValue
        val system2 = method2.systemValue

        return when {
            // If both payment methods have the same system value, they are considered equal
            system1 == system2 -> 0

            // Compare based on specific rules for each payment method system value
            system1.toInt() == 2000 -> {
                when (system2.toInt()) {
                    2002, 2003 -> 1
                    else -> -1
                }
            }
            system1.toInt() == 2008 -> {
                when (system2.toInt()) {
                    2000, 2002, 2003, 2004 -> 1
                    else -> -1
                }
            }
            system1.toInt() == 2009 -> {
                when (system2.toInt()) {
                    2000, 2008 -> 1
                    2002, 2003, 2004 -> 1
                    else -> -1
                }
            }
            // 2002 returns -1 against every different code, so it always sorts to the front.
            system1.toInt() == 2002 -> {
                -1
            }
            system1.toInt() == 2003 -> {
                when (system2.toInt()) {
                    2002 -> 1
                    else -> -1
                }
            }
            system1.toInt() == 2004 -> {
                when (system2.toInt()) {
                    2000, 2002, 2003 -> 1
                    else -> -1
                }
            }

            // Any other method sorts after the known methods, otherwise they are equal
            system2.toInt() in setOf(2000, 2002, 2003, 2004, 2008, 2009) -> 1

            else -> 0
        }


    }


}
