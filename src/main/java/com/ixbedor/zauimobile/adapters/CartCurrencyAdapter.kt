/*
 * Lists every currency from the inventory cache's system info except the first, each with the
 * cart's remaining balance in that currency and a checkmark on the cart's selected currency. Both
 * the count and the bind read the singleton caches when they run, so the rows follow cache changes
 * once the adapter is refreshed. The row index and the currency index differ by one, and that
 * offset is kept in both getItemCount and onBindViewHolder. A tap passes the row index to the
 * fragment's currencySelected.
 */
package com.ixbedor.zauimobile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Cache.ZauiInventoryCache

import androidx.recyclerview.widget.RecyclerView

import com.joanzapata.iconify.widget.IconTextView
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.fragments.CartFragment

class CartCurrencyAdapter(fragment: CartFragment) : RecyclerView.Adapter<CartCurrencyAdapter.ViewHolder>() {

    private val mFragment: CartFragment

    init {
        mFragment = fragment
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cart_currency, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val inventory = ZauiInventoryCache.getInstance().systemInfo
        val cartIdCache = ZauiCartCache.getInstance().currentCartIdCache
        // Adds one to skip the first currency, so row 0 shows currencies[1] and row 2 shows
        // currencies[3].
        val currency = inventory.currencies[position + 1]

        holder.name.text = currency.currencyName
        // Without a current cart, only the name is written; the amount and checkmark stay as the
        // view last had them.
        if (cartIdCache != null) {
            holder.amount.text = cartIdCache.getRemainingBalanceInCurrency(currency)
            // Matches on currencyId, not on the object, so only the cart's selected currency shows
            // the checkmark.
            holder.checkmark.visibility = if (currency.currencyId == cartIdCache.selectedCurrency.currencyId) View.VISIBLE else View.GONE
        }
    }

    // The first currency in the list is not shown
    override fun getItemCount(): Int {
        val inventory = ZauiInventoryCache.getInstance().systemInfo
        val currencies = inventory?.currencies?.size ?: 0
        // For example, 4 currencies give 3 rows. If system info or its currency list is null, or
        // the list is empty, the count is 0.
        return if (currencies > 0) currencies - 1 else currencies
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var name: TextView
        internal var amount: TextView
        internal var checkmark: IconTextView

        init {
            name = itemView.findViewById(R.id.cart_currency_name)
            amount = itemView.findViewById(R.id.cart_currency_amount)
            checkmark = itemView.findViewById(R.id.cart_currency_checkmark)

            // adapterPosition is the row index, which is one less than the currency's index in the
            // currency list.
            itemView.setOnClickListener { mFragment.currencySelected(adapterPosition) }
        }
    }
}
