// Stand-in for the Zebra scanner SDK (com.zebra.barcode.sdk, not served by Maven Central): a
// scanner as LegacySdkProxy lists it.
package com.zebra.barcode.sdk;

public class BarcodeScannerInfo {

    private String hardwareId;
    private String name;
    private int id;
    private BarcodeScannerType barcodeScannerType;

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBarcodeScannerType(BarcodeScannerType barcodeScannerType) {
        this.barcodeScannerType = barcodeScannerType;
    }
}
