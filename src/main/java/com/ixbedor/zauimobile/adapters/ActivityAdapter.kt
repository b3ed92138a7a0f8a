/*
 * Supplies a fixed list of six rows from one layout. Tapping a row opens or closes an inner
 * section, and tapping that section navigates to the cart screen.
 */
package com.ixbedor.zauimobile.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.util.gone
import com.ixbedor.zauimobile.util.inflate
import com.ixbedor.zauimobile.util.visible

class ActivityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both branches inflate the same layout, and because getItemViewType returns
     * VIEW_TYPE_EDIT_INTERESTS for every position, only SurveyListViewHolder is ever created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_INTEREST)
            ViewHolder(parent.inflate(R.layout.item_activity_list))
        else SurveyListViewHolder(parent.inflate(R.layout.item_activity_list))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SurveyListViewHolder) {

        } else {

        }
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_EDIT_INTERESTS
    }

    override fun getItemCount(): Int {
        return 6
    }

    class ViewHolder(itemView: View ) : RecyclerView.ViewHolder(itemView)

    class SurveyListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Each tap flips linLay between visible and gone, so the section's state lives only in
            // the view's visibility.
            itemView.setOnClickListener {

                if(itemView.findViewById<LinearLayout>(R.id.linLay).visibility== View.VISIBLE){
                    itemView.findViewById<LinearLayout>(R.id.linLay).gone()
                }else{
                    itemView.findViewById<LinearLayout>(R.id.linLay).visible()
                }
            }

            // The navigation controller is looked up from the tapped section's own view, so that
            // view must sit inside a navigation host.
            itemView.findViewById<LinearLayout>(R.id.linLay).setOnClickListener { view ->
                view.findNavController().navigate(R.id.cartFragment)
            }
        }

          }


    companion object {
        private const val VIEW_TYPE_INTEREST = 0
        private const val VIEW_TYPE_EDIT_INTERESTS = 1
    }
}
