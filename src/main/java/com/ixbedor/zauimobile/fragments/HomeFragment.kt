/*
 * Builds the home screen: a ViewPager with upcoming and activities tabs under a TabLayout, plus
 * toolbar icons for cart, orders and report. onCreateView inflates the layout, resets the static
 * state on UpcomingFragmentChild, builds the pager through assignid and wires the cart icon;
 * onViewCreated wires the other two icons. The title text follows the selected tab through
 * changeTxt.
 */
package com.ixbedor.zauimobile.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager

import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.tabs.TabLayout
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R

class HomeFragment : Fragment() {
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {


        val view:View=inflater.inflate(R.layout.fragment_home, container, false)
        // Resets static fields shared with UpcomingFragmentChild before its page is created, so
        // values from an earlier home view don't carry over.
        UpcomingFragmentChild.mActivityToday = null
        UpcomingFragmentChild.isToday=false
        // assign value into view pager and tab layout
        assignid(view)
        val ivCart:ImageView = view.findViewById(R.id.ivCart)
        ivCart.setOnClickListener {
            this.findNavController().navigate(R.id.cartFragment)
        }

        Fresco.initialize(context)
        return view
    }

    /**
     * Title-cases the tab label. For example, "UPCOMING" is lowercased to "upcoming" and then
     * capitalized to "Upcoming".
     */
    fun changeTxt(s: String,view: View){
        val title : TextView =view.findViewById(R.id.title)
        title.text = s.toLowerCase().capitalize()
    }

    /**
     * Keeps pages and titles in two parallel lists filled together by addFragment, so index i in
     * one matches index i in the other. getItem, getCount and getPageTitle all read by that shared
     * index.
     */
    class ViewPagerAdapter(manager: FragmentManager) :
            FragmentStatePagerAdapter(manager) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitleList[position]
        }


    }


    /**
     * Uses childFragmentManager because the pages are nested inside this fragment. The page
     * listener updates the title on each page change. The first tab's text sets the initial title
     * directly, because onPageSelected does not fire for the starting page.
     */
    private fun assignid(view: View) {


        activity?.runOnUiThread { // Get the ViewPager and set it's PagerAdapter so that it can display items
            val layout = view.findViewById<View>(R.id.tablay) as TabLayout
            val pager: ViewPager = view.findViewById(R.id.pager)
            val adapter = ViewPagerAdapter(childFragmentManager)
            adapter.addFragment(UpcomingFragmentChild(), "UPCOMING")
            adapter.addFragment(ActivityFragment2(), "ACTIVITIES")
            pager.adapter = adapter
            pager.offscreenPageLimit = 0
            pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
                override fun onPageSelected(arg0: Int) {
                    val t = layout.getTabAt(arg0)
                    changeTxt(t!!.text.toString(),view)
                }

                override fun onPageScrollStateChanged(p0: Int) {}
            })
            // setupWithViewPager takes the tab labels from getPageTitle, so getTabAt text matches
            // the titles passed to addFragment.
            layout.setupWithViewPager(pager)
            val t = layout.getTabAt(0)
            changeTxt(t!!.text.toString(),view)


        }
    }





    override fun  onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ivOrders: ImageView? = view?.findViewById(R.id.ivOrders)
        ivOrders?.setOnClickListener {
            // Casts the context to MainActivity and opens the orders screen only when isinOrder is
            // false, so a tap while already in orders does nothing.
            if (!(context as MainActivity).isinOrder){
                (context as MainActivity).showOrdersFrag()
            }
        }

        val ivReport: ImageView? = view?.findViewById(R.id.ivReport)
        ivReport?.setOnClickListener {
            // Navigates through the navigation graph to the destination with id zReportFragent.
            this.findNavController().navigate(R.id.zReportFragent)
        }

    }


}
