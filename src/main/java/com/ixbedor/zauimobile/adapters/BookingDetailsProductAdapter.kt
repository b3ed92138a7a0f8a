/*
 * Shows one line per booked product, with the product name as the title and its quantity in the
 * trailing text. The list and the Context used for inflating are fixed at construction.
 * onBindViewHolder passes each product to Viewholder.mydata, which fills both labels.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidNetworking.ZauiTypes.ZauiBookingProduct

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R

class BookingDetailsProductAdapter(
    val mFragment: Context,
    val mylist: List<ZauiBookingProduct>
) : RecyclerView.Adapter<BookingDetailsProductAdapter.Viewholder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BookingDetailsProductAdapter.Viewholder {


        val v: View = LayoutInflater.from(this.mFragment)
                .inflate(R.layout.single_text_layoutdouble, parent, false)

        return Viewholder(v)
    }


    override fun getItemCount(): Int {

        return mylist.size
    }


    override fun onBindViewHolder(holder: BookingDetailsProductAdapter.Viewholder, position: Int) {
        holder.mydata(mylist[position], position)
    }


    inner class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun mydata(list: ZauiBookingProduct, posit: Int) {
            Log.d("", "" + posit)


            if (itemView.findViewById<TextView>(R.id.title) != null) {
                itemView.findViewById<TextView>(R.id.title).text = list.productName
            }


            if (itemView.findViewById<TextView>(R.id.endText) != null) {
                // Strips every ".00" from the quantity text, so "2.00" shows as "2", while "2.50"
                // is left as it is.
                itemView.findViewById<TextView>(R.id.endText).text = list.quantity.replace(".00","")
            }


        }

    }


}
