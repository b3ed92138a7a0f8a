/*
 * Fills a ListView with the printer manager's Bluetooth devices and reacts to a tap. On a tap it
 * stores the tapped device as the drawer printer in DrawerManager, re-runs DrawerController's
 * setup and redraws the list. The printer list is loaded in onViewCreated, before the adapter
 * reads it.
 */
package com.ixbedor.zauimobile.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.PrinterAdapter
import com.ixbedor.zauimobile.util.drawer.DrawerController
import com.ixbedor.zauimobile.util.drawer.DrawerManager
import com.ixbedor.zauimobile.util.printer.ZebraPrinterManager

/**
 * Settings' cash-drawer choice (selectDrawer): lists the paired printers and makes the tapped one
 * the printer the cash drawer hangs off.
 */
class SelectDrawerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_select_drawer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val printerManager = ZebraPrinterManager.getInstance(activity)
        // Runs before the adapter is built, so that bluetoothDevices is filled when the adapter
        // reads it.
        printerManager.loadPrinterList()
        val adapter = PrinterAdapter(requireContext(), R.layout.item_printer, printerManager.bluetoothDevices, false)
        val list = view.findViewById<ListView>(R.id.drawer_list)
        // The ListView shows drawer_empty in place of the rows whenever the adapter has no items.
        list.emptyView = view.findViewById(R.id.drawer_empty)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            DrawerManager.getInstance(activity).makeSelectedDrawer(adapter.getItem(position))
            // Called after makeSelectedDrawer has stored the new choice, so that the controller is
            // set up again after each tap.
            DrawerController.getInstance(activity).initController()
            // Only redraws the existing rows; it does not call loadPrinterList again.
            adapter.notifyDataSetChanged()
        }
    }
}
