/*
 * Supplies the pages of a ViewPager2 through FragmentStateAdapter, with a fixed count of five.
 * Each position maps to a newly created fragment: positions 0 to 4 give UpcomingFragmentChild,
 * ActivityFragment2, TransportationFragment, ProductsFragment and PackagesFragment.
 */
package com.ixbedor.zauimobile.fragments

import android.util.Log

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class DemoCollectionAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 5 // Five child fragments
    /**
     * FragmentStateAdapter owns the pages and may recreate them, so each call builds a new
     * instance. Any position outside 0–4 yields null from the when and then falls back to
     * DemoObjectFragment.
     */
    override fun createFragment(position: Int): Fragment {
        // Return a NEW fragment instance in createFragment(int)
        Log.d("fragmentPos ", position.toString())
        var fragment = when (position) {
            0 -> {
                val upcomingFragment = UpcomingFragmentChild()
                upcomingFragment
            }
            1 -> {
                val activity =  ActivityFragment2()
                activity
            }
            2 -> {
                val transportationFragment =  TransportationFragment()
                transportationFragment
            }
            3 -> {
                val productsFragment =  ProductsFragment()
                productsFragment
            }
            4 -> {
                val packagesFragment =  PackagesFragment()
                packagesFragment
            }
            else -> {
                null
            }
        }
        return fragment ?: DemoObjectFragment()
    }
}
