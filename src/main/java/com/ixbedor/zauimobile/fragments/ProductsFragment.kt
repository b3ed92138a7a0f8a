/*
 * Shows the product categories in a vertical list, read once from ZauiInventoryCache when the view
 * is created. No network request or cache-update listener is involved, so the list reflects
 * whatever the cache holds at that moment.
 */
package com.ixbedor.zauimobile.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.ZauiTypes.Definitions
import androidNetworking.ZauiTypes.ZauiCategory
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.ProductsAdapter

class ProductsFragment : Fragment() {

    private var mProductCategories: List<ZauiCategory>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The cache can return null here; the null list still goes to ProductsAdapter.
        mProductCategories = ZauiInventoryCache.getInstance().getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeProduct)

        // find the UI element by its id
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvUpcoming)
        // set a LayoutManager
        recyclerView.layoutManager = LinearLayoutManager(context)
        // set adapter
        recyclerView.adapter = ProductsAdapter(this.mProductCategories)
        // For a null list the safe call yields null and toString turns it into the text "null", so
        // the log line does not throw.
        Log.d("productSize", mProductCategories?.size.toString())

    }
}
