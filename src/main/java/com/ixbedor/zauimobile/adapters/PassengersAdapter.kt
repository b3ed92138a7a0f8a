/*
 * Shows one stepper row per passenger type with its current count, so the user can raise or lower
 * each count. Every tap replaces the tapped entry in the shared list with a new Namecount, passes
 * the whole list to the AdapterCallback and rebinds all rows.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.interfaces.AdapterCallback

class PassengersAdapter(
        val context: Context?,
        val mylist: ArrayList<Namecount>,
        val transportationFragment: AdapterCallback

) : RecyclerView.Adapter<PassengersAdapter.Viewholder>() {

    var Firsttime: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        return Viewholder(LayoutInflater.from(context).inflate(R.layout.item_detail_passenger2, parent, false))
    }

    override fun getItemCount(): Int {
        return mylist.size
    }

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        holder.mydata(mylist[position], position)
    }


    inner class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Listeners are set again on every bind, so they always capture the entry and position
         * from the latest bind.
         */
        fun mydata(list: Namecount?, posit: Int) {
            itemView.findViewById<TextView>(R.id.detail_pass_type).text = list?.type
            itemView.findViewById<TextView>(R.id.detail_pass_quantity).text = "${list?.count}"


            itemView.findViewById<ImageButton>(R.id.detail_stepper_plus).setOnClickListener {
                // For example, a count of 2 becomes 3 in a new Namecount with the same type and
                // codename.
                val newint = list?.count?.plus(1)
                val newlist = Namecount(list!!.type, newint!!, list.codename)
                mylist.set(posit, newlist)
                transportationFragment.onMethodCallback(mylist)
                notifyDataSetChanged()
            }
            itemView.findViewById<ImageButton>(R.id.detail_stepper_minus).setOnClickListener {
                // Counts stop at zero; a tap at zero changes nothing but still reports the list
                // and rebinds the rows.
                if (list!!.count > 0) {
                    val newint = list.count.minus(1)
                    val newlist = Namecount(list.type, newint, list.codename)
                    mylist.set(posit, newlist)
                }
                transportationFragment.onMethodCallback(mylist)
                notifyDataSetChanged()
            }
        }

    }


    /**
     * Holds a passenger type label, its chosen count and a codename that is carried through
     * unchanged on every step.
     */
    data class Namecount(var type: String, var count: Int, var codename: String)


}
