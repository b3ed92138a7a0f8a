/*
 * Shows a manifest screen listing activity categories, with a search box that filters them by
 * activity name. On view creation it reads the activity categories from the inventory cache. If
 * the cache is empty it only asks NetworkManager for them, and the delegate callback later runs
 * the same build again on the UI thread. The fragment is registered as a delegate from onCreate
 * until onDestroy, longer than its view exists, so callbacks check that it is added and has a
 * view. The activityCategories getter builds its list fresh on each read from mCategories and
 * globalSearch.
 */
package com.ixbedor.zauimobile.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.Delegates.InventoryCacheUpdatedDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.Definitions
import androidNetworking.ZauiTypes.SubActivities
import androidNetworking.ZauiTypes.ZauiCategory

import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.ActivityAdapter
import com.ixbedor.zauimobile.adapters.CategorySelectionAdapter3
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.databinding.FragmentMenifest2Binding
import com.ixbedor.zauimobile.util.SimpleSectionedRecyclerViewAdapter

import java.util.Calendar
import java.util.Date

class MenifestFragment2 : BaseFragment(), InventoryCacheUpdatedDelegate {
    private var viewPager: ViewPager2? = null
    private var demoCollectionAdapter: DemoCollectionAdapter? = null
    lateinit var dateselect: TextView
    private val mSections: MutableList<SimpleSectionedRecyclerViewAdapter.Section> =
        ArrayList<SimpleSectionedRecyclerViewAdapter.Section>()
    /**
     * Built once with this fragment and kept across view recreation; each successful build wraps
     * this same instance in a new sectioned adapter.
     */
    private val mAdapter = CategorySelectionAdapter3(this)
    lateinit var binding: com.ixbedor.zauimobile.databinding.FragmentMenifest2Binding
    private var mCategories: List<ZauiCategory>? = null
    private var mProductCategories: List<ZauiCategory>? = null
    /**
     * Only set when null, so the first date chosen survives the view being destroyed and
     * recreated.
     */
    private var mManifestDate: Date? = null
    /**
     * An empty string means no activity-level filtering; see the second branch of the
     * activityCategories getter.
     */
    var globalSearch: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate rather than onCreateView means callbacks can arrive while no
        // view exists; this is paired with the unregister in onDestroy.
        NetworkManager.getInstance().registerDelegate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    // The reply to the category request started by showActivityCategories builds the list.
    override fun inventoryCacheUpdated() {
        // A callback after detach must not touch the activity or the views.
        if (!isAdded) {
            return
        }
        // The view check sits inside the posted block because the view can be destroyed between
        // posting and running, and showActivityCategories calls requireView.
        activity?.runOnUiThread { if (view != null) showActivityCategories() }
    }

    /**
     * On failure nothing is retried or shown, so the list keeps whatever it showed before.
     */
    override fun inventoryCacheUpdateFailure() {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_menifest2, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (mManifestDate == null) {
            mManifestDate = Date(System.currentTimeMillis())
        }
        setupHeader(binding.include2, resources.getString(R.string.menifest))
        val rvactivity = view.findViewById<RecyclerView>(R.id.rvMenifest2)
        rvactivity.layoutManager = LinearLayoutManager(context)
        // This adapter is only a placeholder until showActivityCategories swaps in the sectioned
        // adapter.
        rvactivity.adapter = ActivityAdapter()
        listners()
        showActivityCategories()
    }

    /**
     * Calendar.add rolls into the next month or year, for example Jan 31 becomes Feb 1, using the
     * default time zone.
     */
    fun incrementDateByOne(currentDate: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        return calendar.time
    }


    fun listners() {
        requireView().findViewById<TextView>(R.id.tvEntireDay).setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("isEntireDay", true)

            findNavController().navigate(R.id.manifestFragment, bundle)
        }
        // findViewById returns null when the layout has no such id, so this link is optional.
        if (requireView().findViewById<TextView>(R.id.tvAllBookings)!=null) {
            requireView().findViewById<TextView>(R.id.tvAllBookings).setOnClickListener {
                findNavController().navigate(R.id.navigation_bookings)
            }
        }
        requireView().findViewById<TextView>(R.id.mytourcat)
            .setOnClickListener {
                findNavController().navigate(R.id.manifestFragmentactivity)
            }
        requireView().findViewById<EditText>(R.id.etSearchMenifest)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Only the adapter is notified; the filtered list is recomputed whenever
                    // activityCategories is read.
                    globalSearch = s.toString()
                    mAdapter.notifyDataSetChanged()
                }

                override fun afterTextChanged(s: Editable) {}
            })
    }

    /**
     * With search text, it keeps only the categories that have at least one activity whose name
     * contains the text, ignoring case. Each kept category becomes a new ZauiCategory that is
     * marked open and holds only the matching activities. For example, "kay" with categories A
     * {Kayak Tour, Hike} and B {Zipline} gives one category A holding only Kayak Tour. With no
     * text it returns every category, or null before the categories load.
     */
    val  activityCategories:
            List<ZauiCategory>?
        get(){
            val newCategoriesArray: MutableList<ZauiCategory> = ArrayList()
            if (globalSearch != "") {
                var newActivityObj: ZauiCategory?=null
                // Search text typed before the categories arrive finds nothing.
                for (i in 0 until (mCategories?.size ?: 0)){

                    val activityList=mCategories!![i].activity
                    val filteredactivityList = ArrayList<SubActivities>()
                    for(j in 0 until activityList.size) {
                        val name=activityList[j].activityName
                        if(name.contains(globalSearch,ignoreCase = true)){
                            filteredactivityList.add(activityList[j])
                        }
                    }
                    if (filteredactivityList.isNotEmpty()) {

                        newActivityObj = ZauiCategory().apply {
                            // These are reference assignments, so the subItemArray list is shared
                            // with the cached category.
                            categoryId = mCategories!![i]?.categoryId
                            isOpen = true
                            categoryName = mCategories!![i]?.categoryName
                            numberOfActivities = mCategories!![i]?.numberOfActivities
                            subItemArray = mCategories!![i]?.subItemArray
                            activity = filteredactivityList
                        }
                        newCategoriesArray.add(newActivityObj)
                    }


                }
                // Set on every filtered read, even when no category matches.
                mAdapter.firstTime = true
                return newCategoriesArray
            }



            if (mCategories != null) {
                // globalSearch is empty here, and contains("") is true for any name, so this
                // returns every category.
                return mCategories!!.filter { categoryItem ->
                    categoryItem.categoryName!!.contains(
                        globalSearch,
                        ignoreCase = true
                    )
                }
            }
            return null
        }
    val productCategories: List<ZauiCategory>?
        get() = mProductCategories


    private fun showActivityCategories() {

        // Re-read from the cache on each call so a callback picks up the newly stored categories.
        mCategories = ZauiInventoryCache.getInstance()
            .getCategoryArray(Definitions.ZapiItemType.ZapiItemTypeActivity)
        // On an empty cache a fetch is only started; the list is built when it is answered.
        if (mCategories == null || mCategories!!.isEmpty()) {
            NetworkManager.getInstance().getCategoryArray(
                Definitions.ZapiItemType.ZapiItemTypeActivity,
                ArrayList<ZauiCategory>()
            )
        } else {
            mSections.clear()
            // One untitled section, sized from the full category count rather than the filtered
            // count.
            mSections.add(SimpleSectionedRecyclerViewAdapter.Section(mCategories!!.size, ""))
            val activitySection = SimpleSectionedRecyclerViewAdapter(
                context, R.layout.section_item_type,
                R.id.section_text, mAdapter
            )
            activitySection.setSections(mSections.toTypedArray())
            // A new sectioned adapter replaces the current one on every successful build.
            requireView().findViewById<RecyclerView>(R.id.rvMenifest2).adapter = activitySection
            mAdapter.notifyDataSetChanged()
        }


    }
}
