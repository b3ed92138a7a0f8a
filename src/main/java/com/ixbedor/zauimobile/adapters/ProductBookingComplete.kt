/*
 * Shows a fixed list of ZauiCartProduct entries, given at construction, as read-only rows with
 * name, type, quantity and total. The list is not copied or changed here, so the adapter reflects
 * whatever the caller's list holds when rows are bound.
 */
package com.ixbedor.zauimobile.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidNetworking.Cache.ZauiCartProduct

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R

class ProductBookingComplete(val context: Context?, val mylist: List<ZauiCartProduct>): RecyclerView.Adapter<ProductBookingComplete.Viewholder>() {

    var spos : Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        val view = LayoutInflater.from(context).inflate(R.layout.productbooking, parent, false)
        return Viewholder(view)
    }

    /**
     * Row count follows the list passed in; an empty list shows no rows.
     */
    override fun getItemCount() = mylist.size

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        val datalist = mylist[position]
        holder.mydata(datalist, position)
    }
    @SuppressLint("SetTextI18n")
    inner class Viewholder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun mydata(list: ZauiCartProduct, posit:Int) {
            Log.d("","" + posit)
            itemView.findViewById<TextView>(R.id.title).text = list.productName
            itemView.findViewById<TextView>(R.id.type).text = list.productType
            // A null quantity is shown as the text "null" after the prefix, since toString is
            // called on it.
            itemView.findViewById<TextView>(R.id.quentity).text = "Quantity: "+list.quantity.toString()
            // The total is shown as the string held in the model, with no formatting added here.
            itemView.findViewById<TextView>(R.id.tottal).text = list.total

        }
    }
}
