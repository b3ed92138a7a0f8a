package com.ixbedor.zauimobile.util.drawer;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.ixbedor.zauimobile.util.LogUtils;
import com.ixbedor.zauimobile.util.printer.BluetoothPrinter;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.ConnectionException;

/**
 * Opens the cash drawer wired to the selected printer: it connects to that printer over
 * Bluetooth, sends the drawer-kick pulse and closes the connection again.
 */
public class DrawerController {

    /**
     * ESC p 0 25 250: pulse drawer pin 2 for 50 ms on, 500 ms off.
     */
    private static final byte[] DRAWER_KICK = {0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};

    private static DrawerController instance;
    private Activity activity;
    private String selectedDrawerId;

    private DrawerController(Activity activity) {
        this.activity = activity;
    }

    /**
     * One instance for the app. Each call makes the given Activity the one it uses, as for
     * ZebraPrinterController.
     */
    public static DrawerController getInstance(Activity activity) {
        if (instance == null) {
            instance = new DrawerController(activity);
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * Takes the drawer currently selected in DrawerManager. With none selected, openDrawer does
     * nothing until this is called again.
     */
    public void initController() {
        BluetoothPrinter drawer = DrawerManager.getInstance(activity).getSelectedDrawer();
        selectedDrawerId = drawer != null ? drawer.getPrinterId() : null;
    }

    /**
     * Runs on its own thread, because opening a Bluetooth connection blocks.
     */
    public void openDrawer() {
        final String drawerId = selectedDrawerId;
        if (drawerId == null) {
            LogUtils.debug("@DrawerController", "no drawer selected");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothConnection connection = new BluetoothConnection(drawerId);
                try {
                    connection.open();
                    if (!connection.isConnected()) {
                        displayToast("Failed to open connection to cash drawer");
                        return;
                    }
                    connection.write(DRAWER_KICK);
                } catch (ConnectionException e) {
                    displayToast("ERROR: Unable to connect to cash drawer");
                } finally {
                    try {
                        connection.close();
                    } catch (ConnectionException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void displayToast(final String message) {
        if (this.activity != null) {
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
}
