/*
 * Shows the current cart's transactions as a list, one row per transaction with its name and
 * formatted amount. Both the row count and each row's data are read from the shared ZauiCartCache
 * singleton on every call, not kept in the adapter.
 */
package com.ixbedor.zauimobile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidNetworking.Cache.ZauiCartCache

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.CartFragment

class CartTransactionAdapter(private val mFragment: CartFragment) : RecyclerView.Adapter<CartTransactionAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var name: TextView
        internal var amount: TextView
        init {
            name = itemView.findViewById(R.id.cart_transaction_name) as TextView
            amount = itemView.findViewById(R.id.cart_transaction_amount) as TextView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val contactView = inflater.inflate(R.layout.item_cart_transaction, parent, false)
        return ViewHolder(contactView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The row is filled straight from the cache at bind time, so after the cart changes the
        // owner has to notify the adapter for rows to refresh.
        val transaction = ZauiCartCache.getInstance().currentCartIdCache.transactionArray[position]
        holder.name.text = transaction.transactionName
        holder.amount.text = transaction.formattedAmount;
    }

    override fun getItemCount(): Int {
        // This yields 0 when there is no current cart or it has no transaction array, so the list
        // is simply empty.
        return ZauiCartCache.getInstance().currentCartIdCache?.transactionArray?.size ?: 0
    }
}
