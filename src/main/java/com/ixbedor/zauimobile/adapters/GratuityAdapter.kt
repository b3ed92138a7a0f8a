/*
 * Shows each calculated gratuity as one row holding its type-amount string, and highlights the
 * single row whose index matches the position given at construction. The list and the selected
 * position are read-only properties, so changing the highlight means building a new adapter.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidNetworking.ZauiTypes.ZauiCalculatedGratuity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixbedor.zauimobile.R

class GratuityAdapter  (val mFragment:Context, val mylist: List<ZauiCalculatedGratuity>?, val mSelectedPosition: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v1 = inflater.inflate(R.layout.gratuaity_adapter_layout, parent, false)
        return Viewholder1(v1)
    }

    override fun getItemCount(): Int {
        // The list must be non-null; a null list throws here on the first size query.
        return mylist!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val list= mylist!![position]
            (holder as Viewholder1).mydata(list, position)
        }


    /**
     * Gets the width of the default display in pixels from the window manager service of the
     * stored context.
     */
    fun getScreenWidth(): Int {
        val wm = mFragment.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        wm.defaultDisplay.getSize(size)
        return size.x
    }

    inner class Viewholder1(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun mydata(list: ZauiCalculatedGratuity,posit:Int) {

                itemView.findViewById<TextView>(R.id.priceText)?.text=list.gratuity.typeAmountString

            // Both branches set the background and the text color. A recycled row that was
            // highlighted before is therefore reset to gray with black text.
            if(posit==mSelectedPosition) {
                itemView.findViewById<TextView>(R.id.priceText)
                    .setBackgroundColor(ContextCompat.getColor(mFragment!!, R.color.colorZauiBlue))

            itemView.findViewById<TextView>(R.id.priceText)
                .setTextColor(ContextCompat.getColor(mFragment!!, R.color.white))
            }else{
                itemView.findViewById<TextView>(R.id.priceText)
                    .setBackgroundColor(ContextCompat.getColor(mFragment!!, R.color.light_gray))

                itemView.findViewById<TextView>(R.id.priceText)
                    .setTextColor(ContextCompat.getColor(mFragment!!, R.color.black))
            }



        }
    }

}
