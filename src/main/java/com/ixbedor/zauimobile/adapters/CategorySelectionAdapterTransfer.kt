/*
 * Lists categories from TransfeOptionByCatagory as rows, each showing a name and a blank count.
 * Binding maps a position into activityCategories, or past its end into productCategories offset
 * by that list's size. Tapping a name writes the category id into the static
 * CatagoryTransferDetails.categoryId and navigates with no arguments. The destination therefore
 * depends on that shared field, and the last tap before navigation decides which category it
 * shows.
 */
package com.ixbedor.zauimobile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidNetworking.ZauiTypes.ZauiCategory
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.CatagoryTransferDetails
import com.ixbedor.zauimobile.fragments.TransfeOptionByCatagory

class CategorySelectionAdapterTransfer(fragment: TransfeOptionByCatagory) :
    RecyclerView.Adapter<CategorySelectionAdapterTransfer.ViewHolder>() {
    private var mFragment: TransfeOptionByCatagory = fragment

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_activity_list, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category: ZauiCategory
        // The fragment's activityCategories must be non-null here, because the assertion throws
        // otherwise.
        if (position < mFragment.activityCategories!!.size) {
            category = mFragment.activityCategories?.get(position) as ZauiCategory
            holder.isActivity = true
        } else {
            // With 4 activity categories, position 5 reads productCategories[1].
            category = mFragment.productCategories?.get(position - mFragment.activityCategories!!.size) as ZauiCategory
            holder.isActivity = false
        }
        holder.name.text = category.categoryName
        // The count is overwritten on every bind, so a recycled row never keeps text from an
        // earlier row.
        holder.count.text = " "
        holder.id = category.categoryId
        holder.name.setOnClickListener {
            // The id travels through a static field rather than a navigation bundle.
            CatagoryTransferDetails.categoryId = category.categoryId
            it.findNavController().navigate(R.id.catagoryTransferDetails)
        }
    }

    override fun getItemCount(): Int {
        // The row count comes only from activityCategories, and a null or empty list gives 0.
        return if (mFragment.activityCategories.isNullOrEmpty()) 0 else mFragment.activityCategories!!.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var isActivity = true
        internal var name: TextView = itemView.findViewById(R.id.textView2)
        internal var count: TextView = itemView.findViewById(R.id.textView3)
        internal var id: String = ""
        internal var parentLayout: LinearLayout? = null

        init {
            parentLayout = itemView.findViewById(R.id.llSubOptionContainer)

        }
    }
}
