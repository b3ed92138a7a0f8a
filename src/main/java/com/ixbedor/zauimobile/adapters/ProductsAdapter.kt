/*
 * Lists product categories and sends the user to the sub-item selection screen for the tapped
 * category. Each row shows the category name and a blank second line, and its click listener
 * builds a Bundle with categoryId and isActivity set to false, which is handed to the navigation
 * controller. The view type decides which holder class wraps the inflated row; both holder classes
 * use the same row layout.
 */
package com.ixbedor.zauimobile.adapters

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidNetworking.ZauiTypes.ZauiCategory

import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.SubItemSelectionFragment
import com.ixbedor.zauimobile.util.gone
import com.ixbedor.zauimobile.util.inflate
import com.ixbedor.zauimobile.util.visible

/**
 * mProductCategories may be null, and every access goes through safe calls so a null list shows no
 * rows.
 */
class ProductsAdapter(var mProductCategories: List<ZauiCategory>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_INTEREST) {
            ViewHolder(parent.inflate(R.layout.item_activity_list))
        } else {
            SurveyListViewHolder(parent.inflate(R.layout.item_activity_list))
        }
    }

    override fun getItemCount(): Int {
        // Zero rows when the category list is null.
        return mProductCategories?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A missing category or name shows an empty label rather than failing.
        holder.itemView.findViewById<TextView>(R.id.textView2).text = mProductCategories?.get(position)?.categoryName?:""
        holder.itemView.findViewById<TextView>(R.id.textView3).text = " "
        holder.itemView.setOnClickListener {
           var b = Bundle()
            // categoryId falls back to "0" when the category or its id is null.
            b.putString("categoryId", mProductCategories?.get(position)?.categoryId?: "0" )
            // false marks this as a product category rather than an activity for the destination
            // screen.
            b.putBoolean("isActivity", false)
            val frag = SubItemSelectionFragment().apply {
                arguments = b
            }
            // The bundle b itself is passed to navigate, so these are the arguments the
            // destination receives.
            holder.itemView.findNavController().navigate(R.id.subItemSelectionFragment, b)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount) VIEW_TYPE_EDIT_INTERESTS else VIEW_TYPE_INTEREST
    }

    internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    internal class SurveyListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Tapping the row flips linLay between visible and gone, and tapping linLay itself opens
         * the cart screen.
         */
        init {
            // Tapping the row toggles the expandable section
            itemView.setOnClickListener {
                if (itemView.findViewById<LinearLayout>(R.id.linLay).visibility == View.VISIBLE){
                    itemView.findViewById<LinearLayout>(R.id.linLay).gone()
                }
                else{
                    itemView.findViewById<LinearLayout>(R.id.linLay).visible()
                }
            }
            itemView.findViewById<LinearLayout>(R.id.linLay).setOnClickListener {
                it.findNavController().navigate(R.id.cartFragment)
            }
        }
    }

    companion object {
        /**
         * Both constants hold 0, so the comparison in onCreateViewHolder matches for either value
         * returned by getItemViewType.
         */
        private const val VIEW_TYPE_INTEREST = 0
        private const val VIEW_TYPE_EDIT_INTERESTS = 0
    }
}
