/*
 * Shows a list of upcoming activities filtered by a time window that the user picks with radio
 * buttons. Each choice asks the NetworkManager singleton for today's list up to an end time, shows
 * the loader, and sets the timings label. The reply arrives later through the delegate callbacks,
 * which bind the list and hide the loader. Replies for the 30-minute, one-hour and today windows
 * are cached in companion fields according to the label showing when they arrive. Those fields and
 * lastSelected outlive the fragment, so onResume can replay the last choice.
 */
package com.ixbedor.zauimobile.fragments

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.RadioButton
import android.widget.TextView

import androidNetworking.Delegates.GetUpComingActivityDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.Upcoming.ZauiUpComingActivityElement

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.CatagoriesAdapter
import com.ixbedor.zauimobile.databinding.FragmentCollectionObjectBinding

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class UpcomingFragmentChild : Fragment(), NetworkErrorDelegate,
    GetUpComingActivityDelegate {
    lateinit var binding: FragmentCollectionObjectBinding
    /**
     * The list currently bound to the adapter; it is replaced by each reply or cached choice
     * before initCategoryViewsnew runs.
     */
    private var mActivityCategories: List<ZauiUpComingActivityElement>? = null
    private lateinit var rv: RecyclerView
    private lateinit var timings: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_collection_object, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rv = view.findViewById(R.id.item_select_categories)
        timings = view.findViewById(R.id.timings)
        rv.layoutManager = LinearLayoutManager(context)
        // Registers this fragment as delegate and starts the first load; the other buttons send
        // requests without registering, so they rely on this call.
        getdefault("30 minutes")
        requireView().findViewById<RadioButton>(R.id.radio0).isChecked = true
        requireView().findViewById<RadioButton>(R.id.radio0).setOnClickListener {
            // A cached reply is shown without a request; the first tap, or one after a process
            // restart, fetches instead.
            if (thirtyMins != null) {
                mActivityCategories = thirtyMins as List<ZauiUpComingActivityElement>
                timings.text = "In 30 mins"
                lastSelected = 1
                initCategoryViewsnew(true)
            } else {
                getdefault("30 minutes")
            }
        }

        requireView().findViewById<RadioButton>(R.id.radioOneHour).setOnClickListener {
            if (hour != null) {
                mActivityCategories = hour as List<ZauiUpComingActivityElement>
                timings.text = "In 1 hour"
                lastSelected = 2
                initCategoryViewsnew(true)
            } else {
                getdefault("1 hours")
            }
        }

        requireView().findViewById<RadioButton>(R.id.radioToday).setOnClickListener {
            if (mActivityToday != null) {
                mActivityCategories = mActivityToday as List<ZauiUpComingActivityElement>
                timings.text = "Today"
                lastSelected = 3
                initCategoryViewsnew(true)
            } else {
                getdefault("24:00")
            }
            // Checked again here because getdefault only checks it on the fetch path.
            requireView().findViewById<RadioButton>(R.id.radioToday).isChecked = true
        }

        requireView().findViewById<RadioButton>(R.id.radioAll).setOnClickListener {
            val current = Calendar.getInstance().time
            val formatted = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(current)
            (activity as MainActivity).showloader(true)
            // No cache: a reply while the label reads "All" matches none of the branches in
            // getUpComingListSuccess, so every tap fetches again.
            NetworkManager.getInstance().getCategoryArraywithtime("", formatted, "1000 hours", "")
            timings.text = "All"
            lastSelected = 4
            requireView().findViewById<RadioButton>(R.id.radioAll).isChecked = true
        }

        requireView().findViewById<RadioButton>(R.id.radio3).setOnClickListener {
            val datePickerFragment = DatePickerFragment(timings)
            datePickerFragment.show(activity!!.supportFragmentManager, "datePicker")
            // The picked date is not kept, so onResume for 5 falls back to the 30-minute window.
            lastSelected = 5
            requireView().findViewById<RadioButton>(R.id.radio3).isChecked = true
        }
    }

    /**
     * Any end time other than "30 minutes" or "24:00" is shown as the one-hour choice; for
     * example, "1 hours" sets lastSelected to 2.
     */
    private fun getdefault(endtime: String) {
        NetworkManager.getInstance().registerDelegate(this)
        val current = Date()
        val formatted = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(current)
        (activity as MainActivity).showloader(true)
        NetworkManager.getInstance().getCategoryArraywithtime("", formatted, endtime, "")
        // The label is set right after the request so that the reply is cached under this window.
        if (endtime == "30 minutes") {
            timings.text = "In 30 mins"
            requireView().findViewById<RadioButton>(R.id.radio0).isChecked = true
            lastSelected = 1
        } else if (endtime == "24:00") {
            timings.text = "Today"
            requireView().findViewById<RadioButton>(R.id.radioToday).isChecked = true
            lastSelected = 3
        } else {
            timings.text = "In 1 hour"
            requireView().findViewById<RadioButton>(R.id.radioOneHour).isChecked = true
            lastSelected = 2
        }
    }

    override fun onResume() {
        super.onResume()
        // Choices 1 and 2 always fetch again and refresh their caches. Choices 3 and 4 replay the
        // click, so Today reuses its cache if it is set.
        when (lastSelected) {
            1 -> {
                getdefault("30 minutes")
            }

            2 -> {
                getdefault("1 hours")
            }

            3 -> {
                requireView().findViewById<RadioButton>(R.id.radioToday).callOnClick()
            }

            4 -> {
                requireView().findViewById<RadioButton>(R.id.radioAll).callOnClick()
            }

            5 -> {
                // After this call, lastSelected becomes 1.
                getdefault("30 minutes")
            }
        }

    }

    /**
     * Keeps the parent's label so onDateSet can update it; the dialog opens on today's date. One
     * that the system recreates has no label, and its date's list still loads.
     */
    class DatePickerFragment(val timings: TextView? = null) : DialogFragment(), DatePickerDialog.OnDateSetListener {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)
            val day = c.get(Calendar.DAY_OF_MONTH)
            return DatePickerDialog(activity!!, this, year, month, day)
        }

        /**
         * The month arrives zero-based, hence the +1 in both strings; the request date is built
         * without zero padding.
         */
        override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
            (activity as MainActivity).showloader(true)
            val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            val date = sdf.parse("$day-${month + 1}-$year")
            val sdfVal = SimpleDateFormat("EEE, MMM dd", Locale.getDefault())
            val dates = sdfVal.format(date!!)
            NetworkManager.getInstance().getCategoryArraywithtime("", "$year-${month + 1}-$day", "24:00", "")
            // A label such as "Tue, Mar 05" matches no cache branch, so picked dates are never
            // cached.
            timings?.text = dates
        }
    }


    /**
     * Replies and errors that arrive while the fragment is not visible are dropped, after the
     * loader that their request showed is hidden. True when this one is dropped.
     */
    private fun droppedWhileHidden(): Boolean {
        if (isVisible) return false
        (activity as? MainActivity)?.showloader(false)
        return true
    }

    /**
     * Only the loader is hidden; the list and the empty label keep their previous state.
     */
    override fun networkError(errorCode: String?, errorMessage: String?) {
        if (droppedWhileHidden()) return
        activity?.runOnUiThread {
            (activity as MainActivity).showloader(false)
        }
    }

    /**
     * When b is true, a new adapter is built over mActivityCategories; when false, the list is
     * hidden. In both cases the loader is hidden on the UI thread.
     */
    private fun initCategoryViewsnew(b: Boolean) {
        activity?.runOnUiThread {
            // A null list gives null here, which is not 0, so the empty label is hidden rather
            // than shown.
            if (mActivityCategories?.size == 0) {
                requireView().findViewById<TextView>(R.id.emptyList)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.emptyList)?.visibility = View.GONE
            }
            if (b) {
                rv.visibility = View.VISIBLE
                rv.adapter =
                    CatagoriesAdapter(context, mActivityCategories)
                (activity as MainActivity).showloader(false)
            } else {
                rv.visibility = View.GONE
                (activity as MainActivity).showloader(false)
            }
        }

    }

    override fun getUpComingListSuccess(list: List<ZauiUpComingActivityElement>?) {
        if (droppedWhileHidden()) return
        mActivityCategories = list
        // The label is read when the reply arrives, not when the request was sent, so the reply is
        // cached under whichever window is showing then.
        if (timings.text.toString() == "Today") {
            mActivityToday = list
            isToday = true
        }
        if (timings.text.toString() == "In 30 mins") {
            thirtyMins = list
            // isToday is set to true for all three cached windows alike.
            isToday = true
        }
        if (timings.text.toString() == "In 1 hour") {
            hour = list
            isToday = true
        }
        initCategoryViewsnew(true)
    }

    override fun getUpComingListFailure(errorCode: String?, errorMessage: String?) {
        if (droppedWhileHidden()) return
        activity?.runOnUiThread {
            // initCategoryViewsnew posts its own UI-thread block, so it runs after the empty
            // label's text is set here.
            initCategoryViewsnew(false)
            requireView().findViewById<TextView>(R.id.emptyList)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.emptyList)?.text = errorMessage
            (activity as MainActivity).showloader(false)

        }
    }

    /**
     * These fields are shared by every instance of the fragment, and nothing shown here clears
     * them. A cached list therefore lasts until a later reply under the same label replaces it.
     */
    companion object {
        var mActivityToday: List<ZauiUpComingActivityElement>? = null
        var isToday: Boolean = false
        var thirtyMins: List<ZauiUpComingActivityElement>? = null
        var hour: List<ZauiUpComingActivityElement>? = null
        // 1 = 30 mins, 2 = 1 hour, 3 = today, 4 = all, 5 = picked date
        var lastSelected = 1
    }

}
