/*
 * Lists the packages fragment's activity categories as plain rows that show each category's name.
 * A tap anywhere on a row passes that row's category id and name to the fragment through
 * categorySelected, with false as the third argument. initChilds builds an indented text row that
 * opens the activity detail screen for an item id.
 */
package com.ixbedor.zauimobile.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.PackagesFragment

class CategorySelectionAdapter4(fragment:PackagesFragment) : RecyclerView.Adapter<CategorySelectionAdapter4.ViewHolder>() {



    /**
     * Supplies the categories and receives the selection.
     */
    private var mFragment: PackagesFragment




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategorySelectionAdapter4.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_activity_list, parent, false))
    }
    init {
        mFragment = fragment
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binds only positions that lie inside the current list.
        if (position < mFragment.activityCategories!!.size) {

            val category = mFragment.activityCategories!![position]
            holder.isActivity = true
            holder.name.text = category.categoryName
            holder.count.text="${category.numberOfActivities} Left"
            holder.count.text=" "

            // Stored for the row's click listener, which reads it at tap time.
            holder.id = category.categoryId

        }
    }

    override fun getItemCount(): Int {
        return if (mFragment.activityCategories!=null&&mFragment.activityCategories!!.isNotEmpty()) mFragment.activityCategories!!.size else 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var name: TextView
        internal var count: TextView

        internal var id = ""

        internal var isActivity=true


        internal var parentLayout:LinearLayout?=null




        init {
            name = itemView.findViewById(R.id.textView2)
            count = itemView.findViewById(R.id.textView3)

            parentLayout=itemView.findViewById(R.id.linLay)


            // Set once per holder, this listener reads id and name only when tapped, so a reused
            // holder reports the category it was last bound to. Being an inner class lets it reach
            // mFragment.
            itemView.setOnClickListener { mFragment.categorySelected(id, name.text.toString(), false) }

        }
    }
    fun initChilds(parent: LinearLayout, name: String, id: String) {


        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_text,null)

        val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Pixel margins: 48 left, 16 top, 10 right and 16 bottom.
        lp.setMargins(


                48,
                16,
                10,

                16


        )


        view.findViewById<TextView>(R.id.tvCatName).text = name
        parent.addView(view, lp)

        view.setOnClickListener {
            val bundle= Bundle()
             // The id is passed under the key itemId to the activity detail destination.
             bundle.putString("itemId",id)

            it.findNavController().navigate(R.id.activityDetailFragment,bundle)
        }
    }



}
