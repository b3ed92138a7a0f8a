// Stand-in for the Zebra scanner SDK (com.zebra.barcode.sdk, not served by Maven Central): a
// failed scanner SDK call.
package com.zebra.barcode.sdk;

public class BarcodeScannerSdkException extends Exception {

    public BarcodeScannerSdkException(String message) {
        super(message);
    }
}
