/*
 * Keeps the list of paired Bluetooth devices whose class suggests a printer, together with the
 * user's chosen printer, whose address is saved in SharedPreferences. setupPrinterManager loads
 * the paired list, restores the saved address and then selects the matching device, or the only
 * device when exactly one is listed. refreshPrinterList does the same without re-reading the saved
 * address. ZebraPrinterController reads getSelectedPrinter when it connects. Separate helpers open
 * a given Connection to read the printer's id or to print a configuration label, and they report
 * problems as toasts.
 */
package com.ixbedor.zauimobile.util.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.Gravity;
import android.widget.Toast;

import com.ixbedor.zauimobile.util.LogUtils;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ZebraPrinterManager {

    private static ZebraPrinterManager instance;
    private Activity activity;

    /**
     * loadPrinterList refills this same list. It is null until the first load, so numberOfPrinters
     * and the index lookups need a load first.
     */
    private List<BluetoothDevice> bluetoothDevices;
    /**
     * Bluetooth address of the chosen printer, in the same form as the value stored under
     * kUserPrinterTag.
     */
    private String mSelectedPrinterId;
    private BluetoothPrinter bluetoothPrinter;
    private Connection printerConnection;
    private ZebraPrinter printer;

    /**
     * Used both as the SharedPreferences file name and as the key inside that file.
     */
    public static String kUserPrinterTag      = "selectedBluetoothPrinter";

    /**
     * Built from a listed device by selectedPrinterInList or makeSelectedPrinterByIndex, or set
     * directly. The controller connects to its id.
     */
    private BluetoothPrinter mSelectedPrinter;

    private ZebraPrinterManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the first call creates the manager. Later calls just replace the Activity used for
     * preferences and toasts.
     */
    public static ZebraPrinterManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new ZebraPrinterManager(activity);
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * Removes punctuation and symbols from each bonded address before a case-insensitive compare,
     * so AA:BB:CC:DD:EE:FF matches aabbccddeeff. A match shows a toast.
     */
    private boolean isPrinterPaired(String MAC) {
        final Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();

        for (BluetoothDevice device : pairedDevices) {
            String device_MAC = device.getAddress().replaceAll("[\\p{P}\\p{S}]", "");

            if (device_MAC.equalsIgnoreCase(MAC)) {
                showAlreadyPaired(MAC);
                stopSearching(null);
                return true;
            }
        }
        return false;
    }

    private void showAlreadyPaired(String MAC)  {
        displayToast(String.format("%s is already paired", MAC));
    }

    /**
     * Any exception while reading the bonded devices, such as getDefaultAdapter returning null on
     * a device without Bluetooth, gives an empty list and a short toast.
     */
    private ArrayList<BluetoothDevice> getPairedPrinters() {
        ArrayList<BluetoothDevice> printerList;

        try {
            Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
            printerList = new ArrayList<>();
            for (BluetoothDevice device : pairedDevices) {
                if (isBluetoothPrinter(device)) {
                    printerList.add(device);
                }
            }
        } catch (Exception e) {
            Toast.makeText(activity, "No Bluetooth Printer Found", Toast.LENGTH_SHORT).show();
            printerList = new ArrayList<>();
        }
        return printerList;
    }

    public boolean isBluetoothPrinter(BluetoothDevice device) {
        // Imaging and uncategorized major device classes are treated as printers
        return device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING || device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.UNCATEGORIZED;
    }

    /**
     * Returns false only when the status reports an open head or missing media, each with a toast.
     * If reading the status throws, the method returns true and the caller carries on.
     */
    private boolean findPrinterStatus(Connection connection) {
        try {
            //Checks the printer status to verify the printer head is not open and media is present
            if (ZebraPrinterFactory.getInstance(connection).getCurrentStatus().isHeadOpen) {
                displayToast("ERROR: Printer Head is Open");
                stopSearching(null);
                return false;
            } else if (ZebraPrinterFactory.getInstance(connection).getCurrentStatus().isPaperOut) {
                displayToast("ERROR: No Media Detected");
                stopSearching(null);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void displayToast(final String message)
    {
        if(this.activity!=null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * Any exception, including from the sleep, is reported as a connection error, and the
     * connection is closed.
     */
    public void connectAndPrint(Connection connection) {


        // On success the last step closes the connection, and on failure closeQuietly does.
        try {
            //Opens the connection - can throw a ConnectionException if it fails
            connection.open();

            //Prints a configuration label if the printer status is fine
            if(findPrinterStatus(connection))
                ZebraPrinterFactory.getInstance(connection).printConfigurationLabel();

            //0.5 second sleep
            Thread.sleep(500);

            //close the connection
            connection.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            displayToast("ERROR: Unable to connect to Printer");
            stopSearching(null);
            closeQuietly(connection);
        }
    }

    /**
     * Opens the connection and, if it reports connected, reads device.unique_id and passes it to
     * stopSearching, which only logs it. A ConnectionException shows a toast, while any other
     * exception is only printed. In every case the connection is closed.
     */
    public void connectDevice(Connection connection) {
        try {

            //Opens the connection - can throw a ConnectionException if it fails
            connection.open();

            //0.5 second sleep
            Thread.sleep(500);

            //Verifies connection is open - is not truly foolproof
            if(connection.isConnected())
                stopSearching(SGD.GET("device.unique_id", connection));

            //close the connection
            connection.close();
        }
        catch (ConnectionException e)  {
            displayToast("ERROR: Unable to connect to Printer");
            stopSearching(null);
            closeQuietly(connection);
        }
        catch (Exception e) {
            e.printStackTrace();
            closeQuietly(connection);
        }
    }

    private void closeQuietly(Connection connection) {
        try {
            connection.close();
        } catch (ConnectionException e) {
            e.printStackTrace();
        }
    }

    private void startSearching()
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Runs on the UI thread and only logs a non-null name. Callers pass null after errors.
     */
    private void stopSearching(final String printerName)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(printerName!=null)
                {
                    LogUtils.debug("Z Printer Name", printerName);
                }
            }
        });
    }

    /**
     * The order matters: both the list and the saved id must be loaded before
     * selectedPrinterInList can match them.
     */
    public void setupPrinterManager() {
        loadPrinterList();
        loadSelectedPrinter();
        selectedPrinterInList();
    }

    /**
     * Keeps the in-memory id, so a selection made since the last load survives the refresh.
     */
    public void refreshPrinterList() {
        loadPrinterList();
        selectedPrinterInList();
    }

    /**
     * The id is cleared first, so with nothing saved it stays null and selection falls back to the
     * single-device rule.
     */
    public void loadSelectedPrinter() {
        this.mSelectedPrinterId = null;
        //load printer from shared pref
        SharedPreferences sharedPreferences = activity.getSharedPreferences(kUserPrinterTag, Context.MODE_PRIVATE);

        String serialized = sharedPreferences.getString(kUserPrinterTag, null);
        if(serialized != null) {
            mSelectedPrinterId = serialized;
        }
    }

    /**
     * apply writes in the background. Putting a null id removes the key.
     */
    public void saveSelectedPrinter() {

        SharedPreferences sharedPreferences = activity.getSharedPreferences(kUserPrinterTag, Context.MODE_PRIVATE);

        Editor editor = sharedPreferences.edit();
        editor.putString(kUserPrinterTag, mSelectedPrinterId);
        editor.apply();
    }


    /**
     * Clears and refills the same list object, so a list returned earlier by getBluetoothDevices
     * shows the new contents.
     */
    public void loadPrinterList() {
        if(bluetoothDevices == null) {
            bluetoothDevices = new ArrayList<>();
        } else {
            if (!bluetoothDevices.isEmpty()) {
                bluetoothDevices.clear();
            }
        }
        bluetoothDevices.addAll(this.getPairedPrinters());
    }

    /**
     * Returns true when the id exactly equals a listed address, or when only one device is listed,
     * which is then selected and saved. With two devices and no matching id, nothing is chosen,
     * mSelectedPrinter keeps its earlier value and the result is false.
     */
    public boolean selectedPrinterInList() {
        for(BluetoothDevice bd : bluetoothDevices) {
            if(bd.getAddress().equals(mSelectedPrinterId)) {
                mSelectedPrinter = new com.ixbedor.zauimobile.util.printer.BluetoothPrinter(bd.getAddress(), bd.getName());
                return true;
            }
        }

        if(bluetoothDevices.size() == 1) {
            makeSelectedPrinterByIndex(0);
            return true;
        }

        return false;
    }

    public int numberOfPrinters() {
        return bluetoothDevices.size();
    }

    /**
     * An index past the end gives null, while a negative index throws from the list.
     */
    public com.ixbedor.zauimobile.util.printer.BluetoothPrinter printerAtIndex(int index) {
        if(index >= bluetoothDevices.size()) return null;
        BluetoothDevice d = bluetoothDevices.get(index);
        if(d == null) return null;
        return new com.ixbedor.zauimobile.util.printer.BluetoothPrinter(d.getAddress(), d.getName());
    }

    /**
     * Unlike printerAtIndex, this does no range check.
     */
    public BluetoothDevice bluetoothDeviceAtIndex(int index) {
        return bluetoothDevices.get(index);
    }

    /**
     * An index past the end is ignored. Otherwise the choice is saved to preferences at once.
     */
    public void makeSelectedPrinterByIndex(int index) {
        BluetoothPrinter p = printerAtIndex(index);
        if(p != null) {
            this.mSelectedPrinter = p;
            this.mSelectedPrinterId = p.getPrinterId();
            saveSelectedPrinter();
        }
    }

    public List<BluetoothDevice> getBluetoothDevices() {
        return bluetoothDevices;
    }

    public BluetoothPrinter getSelectedPrinter() {
        return this.mSelectedPrinter;
    }

    /**
     * Does not change mSelectedPrinterId or the saved preference.
     */
    public void setSelectedPrinter(BluetoothPrinter mSelectedPrinter) {
        this.mSelectedPrinter = mSelectedPrinter;
    }

    public String getSelectedPrinterId() {
        return mSelectedPrinterId;
    }

    /**
     * Is not saved until saveSelectedPrinter is called.
     */
    public void setSelectedPrinterId(String mSelectedPrinterId) {
        this.mSelectedPrinterId = mSelectedPrinterId;
    }

}
