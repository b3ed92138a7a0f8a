package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidNetworking.ZauiTypes.ZauiSystemConfiguredTime
import androidx.recyclerview.widget.RecyclerView
import com.ixbedor.zauimobile.R

/**
 * Shows a single-choice list of configured time options, with each row displaying its optionName.
 * A selector image appears only on the row whose index equals spos. Tapping a row makes it the
 * chosen one and redraws the list. No callback is made, so the public spos field is the only
 * record of the choice.
 */
class DuerationAdapterMultidate(val context: Context?, val mylist: List<ZauiSystemConfiguredTime>) :
    RecyclerView.Adapter<DuerationAdapterMultidate.Viewholder>() {
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): DuerationAdapterMultidate.Viewholder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_selecter_multi_date_adapter, parent, false)
        return Viewholder(view)
    }

    /**
     * The value starts at 0, so the first option appears selected before any tap. The check in
     * mydata then passes for every index unless other code sets spos below 0.
     */
    var spos=0
    override fun getItemCount(): Int {
        return mylist.size
    }

    override fun onBindViewHolder(holder: DuerationAdapterMultidate.Viewholder, position: Int) {

        holder.mydata(mylist.get(position),position)
    }

    inner class Viewholder(itemview: View):RecyclerView.ViewHolder(itemview){


        fun mydata(list: ZauiSystemConfiguredTime,posit:Int){
            itemView.findViewById<TextView>(R.id.tvTitle).text=list.optionName
            // The selector is hidden first, because recycled views keep their earlier visibility.
            itemView.findViewById<ImageView>(R.id.ivSelector).visibility= View.GONE
            if (spos >=0){
                if (spos==posit){
                    itemView.findViewById<ImageView>(R.id.ivSelector).visibility= View.VISIBLE
                }
            }
            itemView.setOnClickListener {
                spos=posit
                // A full rebind moves the selector from the old row to the new one.
                notifyDataSetChanged()
            }
        }
    }

}
