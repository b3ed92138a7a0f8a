// Stand-in for the Zebra Link-OS printer SDK (not served by Maven Central): a printer's status.
package com.zebra.sdk.printer;

public class PrinterStatus {

    public final boolean isHeadOpen;
    public final boolean isPaperOut;

    PrinterStatus(boolean isHeadOpen, boolean isPaperOut) {
        this.isHeadOpen = isHeadOpen;
        this.isPaperOut = isPaperOut;
    }
}
