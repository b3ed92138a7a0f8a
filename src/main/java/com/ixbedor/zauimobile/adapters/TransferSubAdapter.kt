/*
 * Binds the times of one transfer activity, formatted through DateFormatter, and shows a tick on
 * the single time picked across all activities. Selection lives in TransferAdapter's companion
 * fields as an outer and an inner position. This adapter reads them when binding and writes them
 * on tap.
 */
package com.ixbedor.zauimobile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidNetworking.ZauiTypes.ZauiActivityTime

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.CatagoryTransferDetails
import com.ixbedor.zauimobile.util.DateFormatter

class TransferSubAdapter(
    val mFragment: CatagoryTransferDetails,
    val mylist: MutableList<ZauiActivityTime>,
    val adapterPos: Int
) : RecyclerView.Adapter<TransferSubAdapter.Viewholder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        val view: View = LayoutInflater.from(mFragment.getContext())
            .inflate(R.layout.sub_adapter_transfer_layout, parent, false)
        return Viewholder(view)
    }

    override fun getItemCount(): Int {
        return mylist.size
    }

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        holder.mydata(mylist.get(position), position)
    }

    inner class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun mydata(list: ZauiActivityTime, posit: Int) {
            itemView.findViewById<TextView?>(R.id.name)?.apply {
                text = DateFormatter.formatDate(list.time)

            }
            // Cleared before the check because a recycled row can carry a visible tick from an
            // earlier bind.
            itemView.findViewById<ImageView?>(R.id.ticker)?.visibility = View.GONE
            // Both positions must match: after tapping row 1 of activity 2, row 1 of activity 0
            // stays unticked because its adapterPos is 0.
            if (adapterPos == TransferAdapter.Companion.mainposition && posit == TransferAdapter.Companion.subposition) {
                itemView.findViewById<ImageView?>(R.id.ticker)?.visibility = View.VISIBLE
            }
            itemView.setOnClickListener(View.OnClickListener { v: View? ->
                TransferAdapter.Companion.mainposition = adapterPos
                TransferAdapter.Companion.subposition = posit
                notifyDataSetChanged()
                // The fragment's adapter is refreshed too, so the nested lists of other activities
                // rebind and drop an earlier tick.
                mFragment.adapter.notifyDataSetChanged()
            })
        }
    }
}
