package com.ixbedor.zauimobile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidNetworking.ZauiTypes.ZauiCartTransaction

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R

/**
 * Displays list of cart transaction products for Order Complete page
 */
class OrderCompleteTransactionAdapter(transactions: List<ZauiCartTransaction>) :
    RecyclerView.Adapter<OrderCompleteTransactionAdapter.ViewHolder>() {
    private val mTransactions: List<ZauiCartTransaction> = transactions

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        internal var name: TextView = itemView.findViewById<View>(R.id.cart_transaction_name) as TextView
        internal var amount: TextView = itemView.findViewById<View>(R.id.cart_transaction_amount) as TextView
    }

    /**
     * Inflated with the parent but not attached (false), so the item root gets layout params from
     * the RecyclerView while RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderCompleteTransactionAdapter.ViewHolder {
        // Inflate the custom layout
        val contactView = LayoutInflater.from(parent.context).inflate(R.layout.item_cart_transaction, parent, false)
        // Return a new holder instance
        return ViewHolder(contactView)
    }

    /**
     * position is always within 0 until getItemCount(), so indexing mTransactions directly stays
     * in range as long as the list is not shortened without a notify call.
     */
    override fun onBindViewHolder(holder: OrderCompleteTransactionAdapter.ViewHolder, position: Int) {
        // Get the data model based on position
        val transaction = mTransactions[position]
        // Set item views based on the data model
        holder.name.text = transaction.transactionName
        holder.amount.text = transaction.formattedAmount
    }

    override fun getItemCount(): Int {
        return mTransactions.size
    }
}
