/*
 * Lists the products held in the shared productListPackages as rows with a name, list price and
 * quantity stepper. Quantities are stored on each ZauiProductDetail in that list, so they outlive
 * the adapter. Each tap changes the model and then redraws every row, and the rebind recomputes
 * the stepper's enabled states from the new value, keeping the count within 0..99.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidNetworking.ZauiTypes.ZauiProductDetail

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R

class ProductAdapterPackages(val context: Context?): RecyclerView.Adapter<ProductAdapterPackages.Viewholder>() {
    companion object {
        /**
         * Shared by every instance and read live by getItemCount and onBindViewHolder, so any
         * change to it must be followed by a notify call on the adapter showing it.
         */
        var productListPackages: ArrayList<ZauiProductDetail> = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_detail_passenger, parent, false)
        return Viewholder(view)
    }

    override fun getItemCount() = productListPackages.size

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        val datalist = productListPackages[position]
        holder.mydata(datalist, position)

    }


    inner class Viewholder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        fun mydata(list: ZauiProductDetail, posit:Int) {
            Log.d("","" + posit)
            itemView.findViewById<TextView>(R.id.detail_pass_type).text =  list.productName
            var quantity = 0
            // A null quantity is written back as 0, so the model and the view agree from the first
            // bind.
            if (list.quantity == null) {
                list.quantity = 0
                quantity = 0
                itemView.findViewById<TextView>(R.id.detail_pass_quantity).text = "0"
            }
            else {
                quantity = list.quantity!!
                itemView.findViewById<TextView>(R.id.detail_pass_quantity).text = list.quantity.toString()
            }

            itemView.findViewById<TextView>(R.id.detail_pass_price).text = list.listPrice

            // Stepper stays within 0..99
            val decreaseButton = itemView.findViewById<ImageButton>(R.id.detail_stepper_minus)
            // Re-enabling first clears any disabled state left on a recycled row by a previous
            // product.
            decreaseButton?.isEnabled = true
            val increaseButton = itemView.findViewById<ImageButton>(R.id.detail_stepper_plus)
            increaseButton?.isEnabled = true
            // Example: 0 greys out minus, 99 greys out plus, and 42 keeps both active.
            if (quantity <= 0) decreaseButton?.isEnabled = false
            if (quantity >= 99) increaseButton?.isEnabled = false

            decreaseButton?.setOnClickListener {
                // Reachable only when quantity was above 0 at bind time, so the value cannot go
                // below 0 through this button.
                list.quantity = if (list.quantity != null) list.quantity!! - 1 else 0
                notifyDataSetChanged()
                ActivityAdapterPackages( context ).notifyDataSetChanged()
            }
            increaseButton?.setOnClickListener {
                list.quantity = if (list.quantity != null) list.quantity!! + 1 else 0
                // Full redraw refreshes the shown count and lets plus disable itself once 99 is
                // reached.
                notifyDataSetChanged()
            }
        }
    }
}
