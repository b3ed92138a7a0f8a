// Stand-in for the Zebra scanner SDK (com.zebra.barcode.sdk, not served by Maven Central): a
// Bluetooth scanner.
package com.zebra.barcode.sdk;

public class BluetoothScannerInfo extends BarcodeScannerInfo {
}
