/*
 * Shows a list of activity locations in which one row at a time is marked selected. The selected
 * index lives in spos. A tap stores the row's position and redraws every row, so only the matching
 * row shows its ivSelector image.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidNetworking.ZauiTypes.ZauiActivityLocation

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R

class PickUpAdapterPackages(val context: Context?, val mylist:List<ZauiActivityLocation>): RecyclerView.Adapter<PickUpAdapterPackages.Viewholder>() {
    /**
     * The value starts at 0, so the first location appears selected before any tap.
     */
    var spos:Int=0
    inner class  Viewholder (itemView: View):RecyclerView.ViewHolder(itemView){
        fun mydata(list: ZauiActivityLocation, posit:Int){
            itemView.findViewById<TextView>(R.id.tvTitle).text=list.locationName
            // The selector is hidden before the check, because recycled row views may still show
            // it from a previous binding.
            itemView.findViewById<ImageView>(R.id.ivSelector).visibility=View.GONE
            if(spos >= 0 && spos==posit){
                itemView.findViewById<ImageView>(R.id.ivSelector).visibility=View.VISIBLE
            }
            itemView.setOnClickListener {
                spos=posit
                notifyDataSetChanged()
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
       return Viewholder(LayoutInflater.from(context).inflate(R.layout.layout_selecter_multi_date_adapter, parent, false))
    }
    override fun getItemCount(): Int {
       return mylist.size
    }
    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        holder.mydata(mylist[position],position)
    }


}
