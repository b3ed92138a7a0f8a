/*
 * A RecyclerView adapter that shows one row per entry in a shared companion list of activity
 * details, and lets the user pick a date, a time, a pickup and a drop-off for each row. Binding
 * writes defaults straight into the list entries: today's date, the first time, and the first
 * pickup and drop-off location. After that, the list holds the selections. Tapping a field opens a
 * dialog whose save or date callback writes the choice back into the same entry and calls
 * notifyDataSetChanged, so every row rebinds from that stored state. Each row also gets its own
 * pricing adapter, built from its position.
 */
package com.ixbedor.zauimobile.adapters

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidNetworking.ZauiTypes.ZauiActivityDetail
import androidx.recyclerview.widget.RecyclerView
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.util.RecyclerTouchListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ActivityAdapterPackages(val context: Context?) : RecyclerView.Adapter<ActivityAdapterPackages.Viewholder>() {

    companion object {
        /**
         * Shared by every instance through the companion object, so all adapters read and write
         * the same entries; getItemCount reports its size, and it must be filled before binding.
         */
        var activityListPackages = ArrayList<ZauiActivityDetail>()
    }


    /**
     * Lists the entry's activityTimes in a dialog. A tap only records its index in pos, and save
     * copies that time into selectedActivityTime and the row's startTime text. Because pos starts
     * at 0, saving without tapping selects the first time.
     */
    private fun showtimepicker(itemView: View, posit: Int) {
        var pos: Int = 0
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.simple_list_dialog)
        dialog.findViewById<RecyclerView>(R.id.recyclerViewTimes).adapter = TimesAdapterPackages(context, activityListPackages[posit].activityTimes)
        // The click callback writes to the local pos captured by this closure, so each dialog
        // tracks its own selection independently.
        dialog.findViewById<RecyclerView>(R.id.recyclerViewTimes).addOnItemTouchListener(
            RecyclerTouchListener(context, dialog.findViewById<View>(R.id.RvTime) as RecyclerView, object :
                RecyclerTouchListener.ClickListener {
                override fun onClick(view: View, position: Int) {
                    pos = position
                }

                override fun onLongClick(view: View, position: Int) {
                }
            }))
        dialog.findViewById<TextView>(R.id.title).text = "Select Time"
        dialog.findViewById<TextView>(R.id.cancel_button).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.save_button).setOnClickListener {
            dialog.dismiss()
            // Storing the time in the entry matters more than setting the text:
            // notifyDataSetChanged rebinds the row, and binding shows selectedActivityTime because
            // it is no longer empty.
            activityListPackages[posit].selectedActivityTime= activityListPackages[posit].activityTimes[pos].time
            itemView.findViewById<TextView>(R.id.startTime).text=activityListPackages[posit].activityTimes[pos].time
            notifyDataSetChanged()
        }
        dialog.show()
    }
    /**
     * Follows the same flow as the time picker, but over pickUpLocations; s only feeds the title,
     * so "Pickup" gives "Select Pickup".
     */
    private fun showPickUp(itemView: View, posit: Int, s: String) {
        var pos: Int = 0
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.simple_list_dialog)
        dialog.findViewById<RecyclerView>(R.id.recyclerViewTimes).adapter = PickUpAdapterPackages(context, activityListPackages[posit].pickUpLocations)
        dialog.findViewById<RecyclerView>(R.id.recyclerViewTimes).addOnItemTouchListener(
            RecyclerTouchListener(context, dialog.findViewById<View>(R.id.RvTime) as RecyclerView, object :
                RecyclerTouchListener.ClickListener {
                override fun onClick(view: View, position: Int) {
                    pos = position
                }

                override fun onLongClick(view: View, position: Int) {
                }
            }))
        dialog.findViewById<TextView>(R.id.title).text = "Select $s"
        dialog.findViewById<TextView>(R.id.cancel_button).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.save_button).setOnClickListener {
            // Both the name and the location object are stored. Binding checks only the name to
            // decide whether to fall back to the first location.
            activityListPackages[posit].selectedPickUpAddress= activityListPackages[posit].pickUpLocations[pos].locationName
            activityListPackages[posit].selectedPickUpLocation= activityListPackages[posit].pickUpLocations[pos]
            itemView.findViewById<TextView>(R.id.pickUp).text=activityListPackages[posit].pickUpLocations[pos].locationName
            notifyDataSetChanged()
        dialog.dismiss()
        }
        dialog.show()
    }
    /**
     * Mirrors showPickUp over dropOffLocations, writing the selectedDropOff fields and the dropoff
     * text instead.
     */
    private fun showDropOff(itemView: View, posit: Int, s: String) {
        var pos: Int = 0
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.simple_list_dialog)
        dialog.findViewById<RecyclerView>(R.id.recyclerViewTimes).adapter = PickUpAdapterPackages(context, activityListPackages[posit].dropOffLocations)
        dialog.findViewById<RecyclerView>(R.id.recyclerViewTimes).addOnItemTouchListener(
            RecyclerTouchListener(context, dialog.findViewById<View>(R.id.RvTime) as RecyclerView, object :
                RecyclerTouchListener.ClickListener {
                override fun onClick(view: View, position: Int) {
                    pos = position
                }

                override fun onLongClick(view: View, position: Int) {
                }
            }))
        dialog.findViewById<TextView>(R.id.title).text = "Select $s"
        dialog.findViewById<TextView>(R.id.cancel_button).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.save_button).setOnClickListener {
            activityListPackages[posit].selectedDropOffAddress=activityListPackages[posit].dropOffLocations[pos].locationName
            activityListPackages[posit].selectedDropOffLocation= activityListPackages[posit].dropOffLocations[pos]
            itemView.findViewById<TextView>(R.id.dropoff).text= activityListPackages[posit].dropOffLocations[pos].locationName
            notifyDataSetChanged()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Opens a date picker that starts on the current date; the callback validates the picked date
     * and stores it in the row's entry.
     */
    private fun showdatedialog(itemView: View, posit: Int) {
        val c = Calendar.getInstance()
        val dpd: DatePickerDialog  = DatePickerDialog(context!!, DatePickerDialog.OnDateSetListener { dateviewtwo, years, monthOfYear, dayOfMonth ->
            val calendar = Calendar.getInstance()

            // set changes only year, month and day, so the calendar keeps the current time of day;
            // the stored date therefore carries that time as well.
            calendar.set(years, monthOfYear, dayOfMonth)
            // The month from the picker is zero-based, hence the +1. For example, day 5,
            // monthOfYear 2 and year Y give "5/3/Y", which the dd/MM/yyyy parser reads back.
            val notadd = "$dayOfMonth/${monthOfYear + 1}/$years"

            val sdf = SimpleDateFormat("dd/MM/yyyy")
            val strDate = sdf.parse(notadd)
            // A date before today shows a toast and leaves selectedActivityDate untouched.
            // notifyDataSetChanged runs in both cases, and the rebind then rewrites startDate in
            // the binding's MM-dd-yyyy form.
            if (isAfterToday(years,monthOfYear,dayOfMonth)){
                activityListPackages[posit].selectedActivityDate=calendar.time
                val format = SimpleDateFormat("dd-MMM-yyyy", Locale.CANADA)
                val stringDate: String = format.format(strDate!!)
                itemView.findViewById<TextView>(R.id.startDate).text = stringDate
                Log.d("dvrewrvrevr", calendar.time.toString())
            }
            else {
                Toast.makeText(context,"Not a valid date",Toast.LENGTH_SHORT).show()
            }
            notifyDataSetChanged()
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))


        dpd.show()
    }

    /**
     * Compares the given date, at the current time of day, against now. specifiedDate is created
     * just after today, so today's date gives an equal or later instant and returns true, while
     * any earlier date returns false.
     */
    fun isAfterToday(year: Int, month: Int, dayOfMonth: Int): Boolean {
        val today = Calendar.getInstance()
        val specifiedDate = Calendar.getInstance()
        specifiedDate.set(year, month, dayOfMonth)
        return !specifiedDate.before(today)
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        val v = LayoutInflater.from(context).inflate(R.layout.activity_setup_package, parent, false)
        return Viewholder(v)
    }


    override fun getItemCount(): Int {
        return activityListPackages.size
    }

    /**
     * Reads the entry from the shared list and passes it to the holder together with its position;
     * the dialogs later use that position to index back into the list.
     */
    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        val list: ZauiActivityDetail = activityListPackages.get(position)
        holder.mydata(list, position)
    }

    /**
     * An inner class, so the click handlers can call the outer adapter's dialog methods and use
     * its context.
     */
    inner class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun mydata(
            list: ZauiActivityDetail,
            posit: Int,

            ) {
            itemView.findViewById<TextView>(R.id.nameActivity).text = list.activityName
                        // The time and start-date sections appear only when the activity has
                        // times. Otherwise both sections are hidden and no date or time default is
                        // stored.
                        if (list.activityTimes.size>0) {

                            itemView.findViewById<RelativeLayout>(R.id.lay_time).visibility=View.VISIBLE
                            itemView.findViewById<RelativeLayout>(R.id.lay_startdate).visibility=View.VISIBLE

                              itemView.findViewById<TextView>(R.id.startDate)?.setOnClickListener {
                                showdatedialog(itemView, posit)
                            }
                            val format = SimpleDateFormat("MM-dd-yyyy", Locale.CANADA)
                            // A missing date is set to now and written into the entry, so later
                            // binds and the pricing adapter see a stored value rather than null.
                            if (activityListPackages[posit].selectedActivityDate== null) {
                                val date = Calendar.getInstance().time
                                val selectedStartDate: String = format.format(date)
                                activityListPackages[posit].selectedActivityDate=date
                                itemView.findViewById<TextView>(R.id.startDate).text =
                                    selectedStartDate
                            } else {
                                val selectedStartDate: String = format.format( activityListPackages[posit].selectedActivityDate)

                                itemView.findViewById<TextView>(R.id.startDate).text =
                                    selectedStartDate
                            }

                            // An empty or null time falls back to the first entry of
                            // activityTimes; the size check above guarantees that index 0 exists.
                            if (activityListPackages[posit].selectedActivityTime.isNullOrEmpty())
                            {
                                itemView.findViewById<TextView>(R.id.startTime).text=list.activityTimes[0].time
                                activityListPackages[posit].selectedActivityTime=list.activityTimes[0].time
                            }
                            else {
                                itemView.findViewById<TextView>(R.id.startTime).text=activityListPackages[posit].selectedActivityTime
                            }
                            itemView.findViewById<TextView>(R.id.startTime).setOnClickListener {
                                showtimepicker(itemView, posit)
                            }
                        } else {
                            itemView.findViewById<RelativeLayout>(R.id.lay_time).visibility=View.GONE
                            itemView.findViewById<RelativeLayout>(R.id.lay_startdate).visibility=View.GONE
                        }

                        // Pickup works like the time field: with locations present, the first one
                        // is stored as the default unless an address was already chosen.
                        if (list.pickUpLocations.size>0) {
                            itemView.findViewById<RelativeLayout>(R.id.lay_pikcup).visibility=View.VISIBLE
                            if (activityListPackages[posit].selectedPickUpAddress.isNullOrEmpty())
                            {
                                activityListPackages[posit].selectedPickUpAddress=activityListPackages[posit].pickUpLocations[0].locationName
                                activityListPackages[posit].selectedPickUpLocation=activityListPackages[posit].pickUpLocations[0]
                                itemView.findViewById<TextView>(R.id.pickUp).text = activityListPackages[posit].pickUpLocations[0].locationName
                            }
                            else
                                itemView.findViewById<TextView>(R.id.pickUp).text = activityListPackages[posit].selectedPickUpAddress
                            itemView.findViewById<TextView>(R.id.pickUp).setOnClickListener {
                                showPickUp(itemView, posit, "Pickup")
                            }
                        }
                        else {
                            itemView.findViewById<RelativeLayout>(R.id.lay_pikcup).visibility=View.GONE
                            // With no locations, the address is set to an empty string, so if
                            // locations appear on a later bind the first one is chosen again.
                            activityListPackages[posit].selectedPickUpAddress =""
                        }

                        // Drop-off follows the same defaulting rule as pickup, using
                        // dropOffLocations and the dropoff view.
                        if (list.dropOffLocations.size>0) {
                            itemView.findViewById<RelativeLayout>(R.id.lay_dropoff).visibility=View.VISIBLE
                            if (activityListPackages[posit].selectedDropOffAddress.isNullOrEmpty())
                            {
                                activityListPackages[posit].selectedDropOffAddress=activityListPackages[posit].dropOffLocations[0].locationName
                                activityListPackages[posit].selectedDropOffLocation=activityListPackages[posit].dropOffLocations[0]
                                itemView.findViewById<TextView>(R.id.dropoff).text = activityListPackages[posit].dropOffLocations[0].locationName
                            }
                            else
                            itemView.findViewById<TextView>(R.id.dropoff).text = activityListPackages[posit].selectedDropOffAddress
                            itemView.findViewById<TextView>(R.id.dropoff).setOnClickListener {
                                showDropOff(itemView, posit, "DropOff")
                            }
                        }
                        else {
                            itemView.findViewById<RelativeLayout>(R.id.lay_dropoff).visibility=View.GONE
                            activityListPackages[posit].selectedDropOffAddress =""
                        }
        // Each bind attaches a new pricing adapter that receives only the row position, from which
        // it can read the entry in the shared list.
        itemView.findViewById<RecyclerView>(R.id.pricingOptions).adapter=PricingAdapterPackages(context, posit)
    }

}}
