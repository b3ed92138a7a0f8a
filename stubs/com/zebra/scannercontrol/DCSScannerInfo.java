// Stand-in for the Zebra scanner SDK (com.zebra.scannercontrol, not served by Maven Central): what
// the SDK tells about a scanner.
package com.zebra.scannercontrol;

public class DCSScannerInfo {

    private int scannerID;
    private String scannerName;
    private String scannerHWSerialNumber;

    public int getScannerID() {
        return scannerID;
    }

    public String getScannerName() {
        return scannerName;
    }

    public String getScannerHWSerialNumber() {
        return scannerHWSerialNumber;
    }
}
