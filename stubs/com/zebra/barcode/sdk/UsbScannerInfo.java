// Stand-in for the Zebra scanner SDK (com.zebra.barcode.sdk, not served by Maven Central): a
// USB scanner.
package com.zebra.barcode.sdk;

public class UsbScannerInfo extends BarcodeScannerInfo {
}
