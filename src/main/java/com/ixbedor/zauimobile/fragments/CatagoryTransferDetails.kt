/*
 * Lets the user move an existing booking to another activity, date and time slot. Callers set the
 * companion fields before showing the fragment; these name the booking and the activity set to
 * load. Each date change fetches activities for that date and category, and the result replaces
 * the list the adapter shares. The adapter's static mainposition and subposition record the chosen
 * activity and time, which the transfer button sends as a reservation update. Every network
 * callback is posted to the UI thread and hides the progress dialog.
 */
package com.ixbedor.zauimobile.fragments

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidNetworking.Delegates.GetAllActivitiesByTourTypeDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.Delegates.UpdateReservationDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.ZauiActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.TransferAdapter
import com.ixbedor.zauimobile.util.DialogUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CatagoryTransferDetails : Fragment(),GetAllActivitiesByTourTypeDelegate,NetworkErrorDelegate
    ,UpdateReservationDelegate {


    lateinit var adapter: TransferAdapter
    private var mContext: Context? = null
    private var mActivity: MainActivity? = null
    private lateinit var mNetworkIndicator: Dialog

    // These fields are shared by every instance and set from outside. A categoryId of "0" makes
    // updateReservationSuccess pop one screen; any other value pops a second one.
    companion object {
        var activityId = ""
        var categoryId = "0"
        var bookingNumber = ""
        var attribute = ""
    }
    // Starts as the moment the fragment is created and is replaced by the date picker. It drives
    // both the activities fetched and the date sent with the update.
    var dateSelected = Date()

    // The same list object is handed to the adapter, so the callbacks change it in place and then
    // notify the adapter.
    var list = ArrayList<ZauiActivity>()


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        if (context is MainActivity) {
            mActivity = context
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_catagory_transfer_option, container, false)
        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The selection indices live on the adapter class, so they are cleared here to drop any
        // choice left from an earlier screen.
        TransferAdapter.mainposition = -1
        TransferAdapter.subposition = -1
        adapter = TransferAdapter(this, list)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        NetworkManager.getInstance().registerDelegate(this)
        // Must be set before setDateText at the end of this method, which calls show() on it;
        // reading the lateinit earlier would throw.
        mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)

        requireView().findViewById<Button>(R.id.changeDate)?.setOnClickListener {
            opendialog()
        }
        requireView().findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            activity?.onBackPressed()
        }

        requireView().findViewById<Button>(R.id.transferButton)?.setOnClickListener {
            // A value of -1 in either index means nothing is chosen. mainposition indexes list and
            // subposition indexes that activity's activityTimes, so (2, 0) sends the first time of
            // the third activity.
            if (TransferAdapter.mainposition != -1 && TransferAdapter.subposition != -1) {
                mNetworkIndicator.show()
                val listSelectedOption = list.get(TransferAdapter.mainposition)
                NetworkManager.getInstance().updateReservation(bookingNumber, attribute
                        , listSelectedOption.activityId, dateSelected,
                        listSelectedOption.activityDetail.activityTimes[TransferAdapter.subposition].time)
            } else {
                Toast.makeText(mContext, "Please Select a valid activity", Toast.LENGTH_SHORT).show()
            }
        }
        // Fills in the date labels and starts the first fetch, for the current date.
        setDateText()
    }

    override fun onDestroyView() {
        NetworkManager.getInstance().unregisterDelegate(this)
        super.onDestroyView()
    }

    private fun opendialog() {
        val c = Calendar.getInstance()
        val futureYear = c.get(Calendar.YEAR)
        val futureMonth = c.get(Calendar.MONTH)
        val futureDay = c.get(Calendar.DAY_OF_MONTH)
        // The picker opens on today's date. Its month is zero-based, as in Calendar, so it is
        // passed back to calendar.set unchanged.
        DatePickerDialog(mContext!!, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            val calendar = Calendar.getInstance()
            // Only year, month and day are set, so the time of day stays at the current time.
            calendar.set(year, month, dayOfMonth)
            dateSelected = calendar.time
            setDateText()
        }, futureYear, futureMonth, futureDay).show()


    }

    private fun setDateText() {
        // For example, a date on the 5th shows "05" and the full weekday name in the default
        // locale.
        val sdfDay = SimpleDateFormat("dd")
        val sdfDayName = SimpleDateFormat("EEEE")
        requireView().findViewById<TextView>(R.id.dateOfday)?.text = sdfDay.format(dateSelected)
        requireView().findViewById<TextView>(R.id.dayname)?.text = sdfDayName.format(dateSelected)
        // Every date change fetches again; the result arrives in getAllActivitiesByTourTypeSuccess
        // or in the failure callback.
        NetworkManager.getInstance().getAllActivitiesByTourType(activityId, dateSelected,categoryId)
        mNetworkIndicator.show()

    }

    override fun getAllActivitiesByTourTypeSuccess(activities: MutableList<ZauiActivity>?) {
        activity?.runOnUiThread(Runnable {
            // The response can arrive after the view is destroyed. In that case only the dialog is
            // hidden, and requireView is never reached.
            if (view == null) { mNetworkIndicator.hide(); return@Runnable }
            list.clear()
            list.addAll(activities!!)
            // Reset because the old indices point into the list that was just replaced.
            TransferAdapter.mainposition = -1
            TransferAdapter.subposition = -1
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.errorTv)?.visibility = View.GONE

            // For an empty result, a message is shown in place of the list.
            if (list.size == 0) {
                requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.errorTv)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.errorTv)?.text = "No Item in this Category"
            }
            adapter.notifyDataSetChanged()
            Log.d("activities", "" + activities)
            mNetworkIndicator.hide()
        })
    }

    override fun getAllActivitiesByTourTypeFailure(errorCode: String?, errorMessage: String?) {
        activity?.runOnUiThread(Runnable {
            if (view == null) { mNetworkIndicator.hide(); return@Runnable }
            // Shows the server's message in place of the list.
            requireView().findViewById<TextView>(R.id.errorTv)?.text = errorMessage
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.errorTv)?.visibility = View.VISIBLE
            Log.d("activities", "" + errorMessage)
            mNetworkIndicator.hide()
        })
    }
    override fun networkError(errorCode: String?, errorMessage: String?) {
        activity?.runOnUiThread(Runnable {
            // Unlike the other callbacks, this one does not check view, since it touches only a
            // toast and the dialog.
            Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show()
            mNetworkIndicator.hide()
        })

    }

    override fun updateReservationSuccess(successMsg: String?) {
        activity?.runOnUiThread(Runnable {
            mNetworkIndicator.hide()
            Toast.makeText(mContext,successMsg, Toast.LENGTH_LONG).show()
            // The first pop always happens. When categoryId is not "0", a second pop also removes
            // the screen beneath; for example, categoryId "4" pops twice.
            activity?.onBackPressed()
            if (CatagoryTransferDetails.categoryId != "0")
                activity?.onBackPressed()
        })
    }

    // The screen stays open and the current selection is kept, so the user can try again.
    override fun updateReservationFailure(errorCode: String?, errorMessage: String?) {
        activity?.runOnUiThread(Runnable {
            mNetworkIndicator.hide()
            Toast.makeText(mContext,errorMessage, Toast.LENGTH_SHORT).show()
        })
    }
}
