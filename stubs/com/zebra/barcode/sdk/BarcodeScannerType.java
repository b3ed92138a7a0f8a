// Stand-in for the Zebra scanner SDK (com.zebra.barcode.sdk, not served by Maven Central): how a
// scanner is attached.
package com.zebra.barcode.sdk;

public enum BarcodeScannerType {
    BLUETOOTH,
    BLUETOOTH_LE,
    USB
}
