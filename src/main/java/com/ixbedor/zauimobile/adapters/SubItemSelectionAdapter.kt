/*
 * Fills a selectable list from one of three lists held by SubItemSelectionFragment: activities,
 * packages or products. setIsActivity picks the activity mode, and the fragment's mIsPackages flag
 * chooses between packages and products otherwise. The fragment's lists and flags are read afresh
 * on every count and bind, so they must be in place before the list is laid out or refreshed. A
 * tap hands the row's id and shown name back through the fragment's itemSelected.
 */
package com.ixbedor.zauimobile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.SubItemSelectionFragment

class SubItemSelectionAdapter(private var mFragment: SubItemSelectionFragment) : RecyclerView.Adapter<SubItemSelectionAdapter.ViewHolder>() {

    /**
     * Tri-state mode: true shows activities, while false or null fall through to the
     * packages-or-products choice when binding.
     */
    private var mIsActivity: Boolean? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubItemSelectionAdapter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_select_category, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubItemSelectionAdapter.ViewHolder, position: Int) {

        // Every row gets the same placeholder image, set before the branch so a recycled row is
        // reset on each bind.
        holder.imageView.setActualImageResource(R.drawable.dummybackground)
        if (mIsActivity == true) {
            val activity = mFragment.activities[position]
            holder.name.text = activity.activityName
            // Only products show a price, so clearing it here stops a recycled product row's price
            // from lingering.
            holder.price.text = ""
            holder.id = activity.activityId
            holder.textView.visibility = View.GONE
        } else {
            if (mFragment.mIsPackages == true) {
                val itemPackage = mFragment.packages[position]
                holder.name.text = itemPackage.packageName
                holder.price.text = ""
                holder.id = itemPackage.packageId
                holder.textView.visibility = View.GONE

            } else {
                val itemProd = mFragment.products[position]
                holder.name.text = itemProd.productName
                holder.price.text = itemProd.pricePreTax
                holder.id = itemProd.productId
                holder.textView.visibility = View.GONE
            }
        }

    }

    override fun getItemCount(): Int {
      // The checks run in order and the first non-empty list that fits wins; with mIsActivity null
      // only packages can give a count, and no match gives 0.
      var itemCount =0

        if (mIsActivity == true && !mFragment.activities.isEmpty()) {
            itemCount = mFragment.activities.size
        } else if (mIsActivity == false && !mFragment.products.isEmpty()) {
            itemCount = mFragment.products.size
        } else if (mFragment.mIsPackages == true && !mFragment.packages.isEmpty()) {
            itemCount = mFragment.packages.size
        }
        return  itemCount
    }

    fun setIsActivity(isActivity: Boolean?) {
        this.mIsActivity = isActivity
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var name: TextView
        internal var price: TextView
        internal var textView: TextView
        internal var imageView: SimpleDraweeView
        internal var id: String

        init {
            name = itemView.findViewById(R.id.item_category_name)
            price = itemView.findViewById(R.id.item_category_count)
            textView = itemView.findViewById(R.id.textView)
            imageView = itemView.findViewById(R.id.imageView)
            id = ""
            // id and name are read at tap time, so the fragment gets whatever the holder was last
            // bound to; id stays empty until a bind sets it.
            itemView.setOnClickListener {
                mFragment.itemSelected(id, name.text.toString())
            }
        }
    }

}
