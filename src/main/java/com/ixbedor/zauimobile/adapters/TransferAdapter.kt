/*
 * Lists transfer activities by name, each row holding a nested list of that activity's times built
 * with TransferSubAdapter. The row's position is handed to the sub-adapter, so the selection
 * stored in the companion fields can name one time across all nested lists.
 */
package com.ixbedor.zauimobile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidNetworking.ZauiTypes.ZauiActivity

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.CatagoryTransferDetails

class TransferAdapter(
    val mFragment: CatagoryTransferDetails,
    val mylist: ArrayList<ZauiActivity>
) : RecyclerView.Adapter<TransferAdapter.Viewholder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        val view: View = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.cart_pm_layout, parent, false)
        return Viewholder(view)
    }

    override fun getItemCount(): Int {
        return mylist.size
    }

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        holder.mydata(mylist.get(position), position)
    }

    inner class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun mydata(list: ZauiActivity, posit: Int) {
            itemView.findViewById<TextView?>(R.id.name)?.apply {
                text = list.activityName

            }
            // A fresh sub-adapter is attached on every bind, so nested rows redraw from the
            // current companion indices.
            itemView.findViewById<RecyclerView>(R.id.recyclerAdapter)
                .setAdapter(
                    TransferSubAdapter(
                        mFragment,
                        list.activityDetail.activityTimes,
                        posit
                    )
                )
        }
    }

    companion object {
        /**
         * Both start at -1, meaning no time is chosen; as companion fields they are shared by
         * every instance.
         */
        var mainposition: Int = -1
        var subposition: Int = -1
    }
}
