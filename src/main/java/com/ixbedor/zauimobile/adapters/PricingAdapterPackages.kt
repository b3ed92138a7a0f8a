/*
 * Shows the pricing options of one entry in the shared
 * ActivityAdapterPackages.activityListPackages list, the entry chosen by pos, as rows with a name,
 * a price and a quantity stepper. Each row reads and writes quantity directly on its
 * ZauiActivityPricingOption, so changes stay in the shared list. After every step the whole
 * adapter is redrawn, so the shown count and the button states are recalculated from the new
 * quantity.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidNetworking.ZauiTypes.ZauiActivityPricingOption

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R

/**
 * pos indexes ActivityAdapterPackages.activityListPackages and must be valid whenever counts or
 * bindings are requested, or the list lookup throws.
 */
class PricingAdapterPackages(val context: Context?, val pos: Int): RecyclerView.Adapter<PricingAdapterPackages.Viewholder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_detail_passenger, parent, false)
        return Viewholder(view)
    }

    /**
     * One row per pricing option of the selected entry.
     */
    override fun getItemCount() = ActivityAdapterPackages.activityListPackages[pos].pricingOptions.size

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        val datalist = ActivityAdapterPackages.activityListPackages[pos].pricingOptions[position]
        holder.mydata(datalist, position)

    }


    inner class Viewholder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        fun mydata(list: ZauiActivityPricingOption, posit:Int) {
            itemView.findViewById<TextView>(R.id.detail_pass_type).text =  list.name
            var quantity = 0
            // A null quantity is set to 0 on the model itself, so later clicks and rebinds work
            // with a number.
            if (list.quantity == null) {
                list.quantity = 0
                quantity = 0
                itemView.findViewById<TextView>(R.id.detail_pass_quantity).text = "0"
            }
            else {
                quantity = list.quantity!!
                itemView.findViewById<TextView>(R.id.detail_pass_quantity).text = list.quantity.toString()
            }

            itemView.findViewById<TextView>(R.id.detail_pass_price).text = list.price

            // Stepper stays within 0..99
            val decreaseButton = itemView.findViewById<ImageButton>(R.id.detail_stepper_minus)
            // Both buttons are enabled again first because a recycled row may still hold the
            // disabled state of another option.
            decreaseButton?.isEnabled = true
            val increaseButton = itemView.findViewById<ImageButton>(R.id.detail_stepper_plus)
            increaseButton?.isEnabled = true
            // Example: quantity 0 disables minus, 99 disables plus, and 5 leaves both enabled.
            if (quantity <= 0) decreaseButton?.isEnabled = false
            if (quantity >= 99) increaseButton?.isEnabled = false

            decreaseButton?.setOnClickListener {
                // Minus can only be tapped when quantity was above 0 at bind time, so 1 goes to 0
                // and the rebind then disables it.
                list.quantity = if (list.quantity != null) list.quantity!! - 1 else 0
                notifyDataSetChanged()
                ActivityAdapterPackages( context ).notifyDataSetChanged()
            }
            increaseButton?.setOnClickListener {
                // A null quantity becomes 0 here rather than 1, but bind has already replaced null
                // with 0.
                list.quantity = if (list.quantity != null) list.quantity!! + 1 else 0
                notifyDataSetChanged()
            }
        }
    }
}
