package com.ixbedor.zauimobile.util.drawer;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixbedor.zauimobile.util.printer.BluetoothPrinter;
import com.ixbedor.zauimobile.util.printer.ZebraPrinterManager;

import java.util.List;

/**
 * Tracks which paired Bluetooth printer the cash drawer hangs off. The drawer has no radio of its
 * own: it is opened through that printer's connection. The paired printers are listed by
 * ZebraPrinterManager, and the selection is persisted by address in SharedPreferences, like the
 * selected printer.
 */
public class DrawerManager {

    private static DrawerManager instance;
    private Activity activity;

    public static String kUserDrawerTag = "selectedBluetoothDrawer";

    private String mSelectedDrawerId;
    private BluetoothPrinter mSelectedDrawer;

    private DrawerManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * One instance for the app. Each call makes the given Activity the one it uses, as for
     * ZebraPrinterManager.
     */
    public static DrawerManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new DrawerManager(activity);
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * Reads the paired printers and the stored id, then matches one against the other.
     */
    public void setupDrawerManager() {
        loadSelectedDrawer();
        selectedDrawerInList();
    }

    private void loadSelectedDrawer() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(kUserDrawerTag, Context.MODE_PRIVATE);
        mSelectedDrawerId = sharedPreferences.getString(kUserDrawerTag, null);
    }

    private void saveSelectedDrawer() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(kUserDrawerTag, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(kUserDrawerTag, mSelectedDrawerId).apply();
    }

    /**
     * Exact address match against the paired printers. With no match and exactly one paired
     * printer, that one is selected and saved. Otherwise the selection is left unchanged.
     */
    private boolean selectedDrawerInList() {
        ZebraPrinterManager printerManager = ZebraPrinterManager.getInstance(activity);
        printerManager.loadPrinterList();
        List<BluetoothDevice> devices = printerManager.getBluetoothDevices();

        for (BluetoothDevice bd : devices) {
            if (bd.getAddress().equals(mSelectedDrawerId)) {
                mSelectedDrawer = new BluetoothPrinter(bd.getAddress(), bd.getName());
                return true;
            }
        }

        if (devices.size() == 1) {
            makeSelectedDrawer(devices.get(0));
            return true;
        }
        return false;
    }

    /**
     * Makes the device the cash drawer's printer and saves its address, as a pick in Settings does.
     */
    public void makeSelectedDrawer(BluetoothDevice device) {
        mSelectedDrawer = new BluetoothPrinter(device.getAddress(), device.getName());
        mSelectedDrawerId = mSelectedDrawer.getPrinterId();
        saveSelectedDrawer();
    }

    public boolean hasSelectedDrawer() {
        return mSelectedDrawer != null && mSelectedDrawer.getPrinterId() != null;
    }

    public BluetoothPrinter getSelectedDrawer() {
        return mSelectedDrawer;
    }

    public String getSelectedDrawerId() {
        return mSelectedDrawerId;
    }
}
