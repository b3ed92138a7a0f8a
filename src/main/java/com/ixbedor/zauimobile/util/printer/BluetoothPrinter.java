package com.ixbedor.zauimobile.util.printer;

/**
 * A paired Bluetooth printer. Its id is the device address, which is what the printer list
 * compares and what is saved as the selected printer. The device name is not needed for that and
 * is not kept.
 */
public class BluetoothPrinter {

    private final String printerId;

    public BluetoothPrinter(String address, String name) {
        this.printerId = address;
    }

    public String getPrinterId() {
        return printerId;
    }
}
