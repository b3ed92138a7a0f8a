/*
 * Plain data holder for one decoded ticket barcode: eight independent string fields, each with a
 * getter and setter, and no validation or defaults, so each field stays null until set.
 * QRCodeUtils.parseZauiUnifiedBarCode fills every field from one regex match, and returns null
 * rather than a half-filled object when no locator is accepted.
 */
package com.ixbedor.zauimobile.util.scanner;

public class ParsedZauiBarCode {
    /**
     * Whole matched locator text, including its leading percent sign and trailing caret.
     */
    private String zauiLocator;
    private String themeLocationHash;
    /**
     * The inner booking|date|time|ticket portion, without the hash or the outer markers.
     */
    private String standardZauiBarCode;
    private String bookingId;
    private String activityId;
    private String activityDate;
    private String activityTime;
    private String ticketCode;

    public String getZauiLocator() {
        return zauiLocator;
    }

    public void setZauiLocator(String zauiLocator) {
        this.zauiLocator = zauiLocator;
    }

    public String getThemeLocationHash() {
        return themeLocationHash;
    }

    public void setThemeLocationHash(String themeLocationHash) {
        this.themeLocationHash = themeLocationHash;
    }

    public String getStandardZauiBarCode() {
        return standardZauiBarCode;
    }

    public void setStandardZauiBarCode(String standardZauiBarCode) {
        this.standardZauiBarCode = standardZauiBarCode;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getTicketCode() {
        return ticketCode;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }
}
