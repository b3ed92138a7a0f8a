/*
 * Shows a header above a ViewPager2 whose tabs are labelled from tabArray through a
 * TabLayoutMediator. When a tab is selected, the header text changes to match it. The binding must
 * be inflated in onCreateView before onViewCreated reads binding.include2. On tablets the header
 * is hidden and its text is left unchanged.
 */
package com.ixbedor.zauimobile.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.viewpager2.widget.ViewPager2
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.databinding.FragmentUpcomingFragmentParentBinding
import com.ixbedor.zauimobile.util.Constant

private const val ARG_OBJECT = "object"

class UpcomingFragmentParent : BaseFragment() {

    lateinit var binding: FragmentUpcomingFragmentParentBinding

    private lateinit var demoCollectionAdapter: DemoCollectionAdapter
    private lateinit var viewPager: ViewPager2

    /**
     * The mediator labels each tab with tabArray[position], so the adapter must not report more
     * items than this array holds, or the lookup throws.
     */
    val tabArray = arrayOf("UPCOMING", "ACTIVITY", "TRANSPORTATION", "PRODUCTS","PACKAGES")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_upcoming_fragment_parent,
            container, false
        )
        return binding.root

    }

    /**
     * On tablet UI the header is not updated, because onViewCreated hides it there.
     */
    fun changeTxt(s: String) {
        if(!Constant.isTabletUi){
            binding.include2.txtVwHeader.text = s
        }
    }

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        val include2 = binding.include2
        // Set Header Details
        setupHeader(include2, resources.getString(R.string.upcoming))

        Fresco.initialize(context)

        demoCollectionAdapter = DemoCollectionAdapter(this)
        viewPager = view.findViewById(R.id.pager)
        viewPager.adapter = demoCollectionAdapter

        // The double-bang throws if the fragment is not attached to a context. The isTablet
        // resource decides whether the header include is hidden.
        if (context?.resources!!.getBoolean(R.bool.isTablet)){
            view.findViewById<View>(R.id.include2).visibility = View.GONE
        }

        // attach() links the tab strip to the pager, so swiping and tab taps stay in step.
        TabLayoutMediator(requireView().findViewById(R.id.tab_layout), viewPager) { tab, position ->

            tab.text = tabArray[position]

            viewPager.setCurrentItem(tab.position, true);

        }.attach()


        requireView().findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Converts the tab label to the header's display form, for example
                // "TRANSPORTATION" lowercases to "transportation" and capitalizes to
                // "Transportation".
                changeTxt(tab.text.toString().toLowerCase().capitalize())
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

    }

}
