/*
 * Lists the transactions recorded on the current cart, reading both the count and each row live
 * from ZauiCartCache at bind time. A tap passes the row's adapter position to the fragment's
 * refundTransactionSelected, which uses it as an index into the same transaction array.
 */
package com.ixbedor.zauimobile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Cache.ZauiCartIdCache
import androidNetworking.ZauiTypes.ZauiCartTransaction

import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.PaymentFragment

class PaymentTransactionAdapter(fragment: PaymentFragment) : RecyclerView.Adapter<PaymentTransactionAdapter.ViewHolder>() {

    private val mFragment: PaymentFragment = fragment

    // CLASSES --------------------------------------------------------------------------------

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // MEMBERS ----------------------------------------------------------------------------

        internal var name: TextView
        internal var amount: TextView

        // INITIALIZERS -----------------------------------------------------------------------

        init {
            name = itemView.findViewById(R.id.payment_transaction_name)
            amount = itemView.findViewById(R.id.payment_transaction_amount)

            this.itemView.setOnClickListener {
                // adapterPosition is read at tap time, so it reflects the holder's current binding
                // rather than the position it was created for.
                mFragment.refundTransactionSelected(adapterPosition)
            }
        }
    }

    // ADAPTER --------------------------------------------------------------------------------

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // inflate view
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_transaction, parent, false)

        // return new view holder
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // get updated transaction
        val cart = ZauiCartCache.getInstance()
        val cartIdCache: ZauiCartIdCache? = cart.currentCartIdCache
        // The position indexes the cart's transaction array directly; getItemCount bounds it to
        // that array's size. Transactions with method code 2000 get " - " and their pnrefNum
        // appended to the name.
        val transaction: ZauiCartTransaction = cartIdCache?.transactionArray!![position]

        // assign data to view
        holder.name.text = if (transaction.transactionMethod.toInt() == 2000) transaction.transactionName + " - " + transaction.pnrefNum else transaction.transactionName
        holder.amount.text = transaction.transactionAmount
    }

    /**
     * Returns 0 when there is no current cart or it has no transaction array, so the list is
     * simply empty.
     */
    override fun getItemCount(): Int {
        val cartTransactions: ZauiCartIdCache? = ZauiCartCache.getInstance().currentCartIdCache
        if (cartTransactions != null) {
            if (cartTransactions.transactionArray != null) {
                return cartTransactions.transactionArray.size
            }
        }
        return 0
    }
}
