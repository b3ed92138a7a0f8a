/*
 * Lists the activities of one category as plain text rows, and each row opens the activity's
 * detail screen. ActivtyListAdapter2 builds one of these per category row from category.activity.
 * The list is fixed when the adapter is built, so the parent swaps in a new instance rather than
 * changing this one. A tap passes the activity's activityId to activityDetailFragment under the
 * "itemId" key.
 */
package com.ixbedor.zauimobile.adapters

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidNetworking.ZauiTypes.SubActivities

import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.ActivityFragment2

/**
 * listActivity is not copied or changed here; getItemCount and onBindViewHolder index it directly.
 */
class ActivtyListAdapter2SubAdapter(
    val fragment: ActivityFragment2, private val listActivity: List<SubActivities>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(fragment.context).inflate(R.layout.layout_text, parent, false)
        return ViewHolder(view)
    }


    override fun getItemCount(): Int {
        return listActivity.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentCategory = listActivity[position]
        val viewHolder1 = holder as ViewHolder
        viewHolder1.myData(currentCategory, position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun myData(category: SubActivities, posit: Int) {
            Log.d("", "" + posit)
            if (itemView.findViewById<TextView?>(R.id.tvCatName) != null) {
                itemView.findViewById<TextView>(R.id.tvCatName).text = category.activityName
            }

            // The listener is replaced on each bind, so it always carries the activityId of the
            // item now bound to this view.
            itemView.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("itemId", category.activityId)
                it.findNavController().navigate(R.id.activityDetailFragment, bundle)
            }
        }


    }

}
