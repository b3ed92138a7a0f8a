/*
 * Holds the receipt and the two int flags of one print request, so the printer controller can
 * queue the request while another job is running and later replay it through printZPLDoc with the
 * same values.
 */
package com.ixbedor.zauimobile.util.printer;

public class ZebraPrintQueueElement {

    private ZebraPrinterReceipt receipt;
    private int isTicket;
    private int isZRead;

    public ZebraPrintQueueElement() { }

    public ZebraPrintQueueElement(ZebraPrinterReceipt receipt, int isTicket, int isZRead) {
        this.receipt = receipt;
        this.isTicket = isTicket;
        this.isZRead = isZRead;
    }

    public ZebraPrinterReceipt getReceipt() {
        return receipt;
    }

    public void setReceipt(ZebraPrinterReceipt receipt) {
        this.receipt = receipt;
    }

    public int getIsTicket() {
        return isTicket;
    }

    public void setIsTicket(int isTicket) {
        this.isTicket = isTicket;
    }

    public int getIsZRead() {
        return isZRead;
    }

    public void setIsZRead(int isZRead) {
        this.isZRead = isZRead;
    }

}
