/*
 * A RecyclerView adapter that shows one row per passenger type from the shared companion list,
 * with the name, quantity and price, and minus and plus steppers. A stepper tap changes that row's
 * quantity by one and moves the shared running total priceOfPackage by the row's parsed price. It
 * then rebinds every row and calls the PricePackageCallback. The list and the total sit in the
 * companion object, so all instances share them, and other code must fill them before rows bind.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidNetworking.ZauiTypes.ZauiActivityPassengerType
import androidx.recyclerview.widget.RecyclerView
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.interfaces.PricePackageCallback
import java.util.regex.Matcher
import java.util.regex.Pattern

class PassengersAdapterPackages(
    val context: Context?,
    val pricePackageCallback: PricePackageCallback,
) : RecyclerView.Adapter<PassengersAdapterPackages.Viewholder>() {

    companion object{
    /**
     * Running package total; in this adapter only the stepper taps change it, one unit price per
     * tap.
     */
    var priceOfPackage : Double = 0.0
    var passengersListPackages: ArrayList<ZauiActivityPassengerType> = arrayListOf()}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_detail_passenger, parent, false)
        return Viewholder(view)
    }

    /**
     * The count is read from the shared list on each call, so list changes show up only after a
     * notify.
     */
    override fun getItemCount(): Int = passengersListPackages.size

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        val item = passengersListPackages[position]
        holder.mydata(item,position)
    }

    inner class Viewholder(itemView: View): RecyclerView.ViewHolder(itemView){


        /**
         * posit is the adapter position at bind time; the click handlers use it to write the new
         * quantity back into the shared list.
         */
        fun mydata(list: ZauiActivityPassengerType, posit: Int){
            itemView.findViewById<TextView>(R.id.detail_pass_type).text = list.name
            itemView.findViewById<TextView>(R.id.detail_pass_quantity).text = list.defaultValue
            itemView.findViewById<TextView>(R.id.detail_pass_price).text = list.basePrice


            Log.d("passengersListPackages", list.name + list.defaultValue + list.systemTypeId + list.systemTypeName )

            // Both steppers are re-enabled first, because a recycled view may still carry a
            // disabled state from a row it showed earlier.
            itemView.findViewById<ImageButton>(R.id.detail_stepper_minus)?.let {

                it.isEnabled = true
            }

            itemView.findViewById<ImageButton>(R.id.detail_stepper_plus)?.let {

                it.isEnabled = true
            }

            // defaultValue must parse as an integer, or toInt throws. The checks keep stepper
            // changes within 0 to 99.
            if (list.defaultValue.toInt() <= 0){
                itemView.findViewById<ImageButton>(R.id.detail_stepper_minus)?.let {

                    it.isEnabled = false
                }
            }

            if (list.defaultValue.toInt() >= 99){
                itemView.findViewById<ImageButton>(R.id.detail_stepper_plus)?.let {

                    it.isEnabled = false
                }
            }


            itemView.findViewById<ImageButton>(R.id.detail_stepper_minus)?.setOnClickListener{
                var amount = list.defaultValue.toInt()
                    amount -= 1
                // strip currency symbol and thousands separators, then take the last number found
                val pricewithspace = list.basePrice
                val price = pricewithspace.replace("$", "")
                var price2 = price.replace(",", "")
                val pattern = Pattern.compile("-?\\d+(\\.\\d+)?")
                val matcher: Matcher = pattern.matcher(price2)
                while (matcher.find()) {
                    price2 = matcher.group()
                    println(matcher.group().toDouble())
                }
                priceOfPackage -= price2.toDouble()
                passengersListPackages[posit].defaultValue = amount.toString()
                // Rebinding every row re-runs the 0 and 99 checks, so the stepper enabled states
                // follow the new quantity.
                notifyDataSetChanged()
                // Called after the total and the list are both updated, so the listener reads the
                // new values.
                pricePackageCallback.onMethodCallbackPP()
            }

            itemView.findViewById<ImageButton>(R.id.detail_stepper_plus)?.setOnClickListener{
                // strip currency symbol and thousands separators, then take the last number found
                val pricewithspace = list.basePrice
                val price = pricewithspace.replace("$", "")
                var price2 = price.replace(",", "")
                val pattern = Pattern.compile("-?\\d+(\\.\\d+)?")
                val matcher: Matcher = pattern.matcher(price2)
                while (matcher.find()) {
                    price2 = matcher.group()
                    println(matcher.group().toDouble())
                }
                priceOfPackage += price2.toDouble()

                var amount = list.defaultValue.toInt()

                    amount += 1
                passengersListPackages[posit].defaultValue = amount.toString()
                notifyDataSetChanged()
                pricePackageCallback.onMethodCallbackPP()
            }




        }
    }

}
