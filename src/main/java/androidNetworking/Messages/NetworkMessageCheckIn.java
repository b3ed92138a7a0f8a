/*
 * Builds the XML request that checks a ticket in against a booking. Callers set credentials,
 * booking, activity and ticket fields, and optionally a device Location, then call
 * generateXMLMessage. It writes the credentials and any location under request, before a
 * zapiMethod section for zapiCheckIn. Two of the method fields are fixed values rather than taken
 * from state.
 */
package androidNetworking.Messages;

import android.location.Location;

import androidNetworking.XMLDocument;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NetworkMessageCheckIn extends NetworkMessage {

    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;

    private String cartId;
    private String bookingNumber;
    private String toggleStatus;
    private String activityId;
    /**
     * Kept as a Date and turned into text only when the request is built, so it must be set before
     * generateXMLMessage.
     */
    private Date activityDate;
    private String activityTime;
    private String ticketCode;
    private String barCodeString;

    /**
     * Optional; when null no location data is written.
     */
    private Location location;

    @Override
    public String generateXMLMessage() {
        XMLDocument xmlDoc = new XMLDocument();
        xmlDoc.xmlStartRootNode("request");
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        if (location != null) {
            // Called before the zapiMethod section is started, so whatever buildLocationNode
            // writes comes ahead of the method fields.
            buildLocationNode(xmlDoc, location);
        }
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiCheckIn");
        xmlDoc.xmlAddChildElementToCurrentNode("cartId", cartId);
        xmlDoc.xmlAddChildElementToCurrentNode("bookingNumber", bookingNumber);
        // checkInType is sent as A on every request; no field lets a caller change it.
        xmlDoc.xmlAddChildElementToCurrentNode("checkInType", "A");
        xmlDoc.xmlAddChildElementToCurrentNode("toggleStatus", toggleStatus);
        xmlDoc.xmlAddChildElementToCurrentNode("activityId", activityId);
        // Formats as a four-digit year, two-digit month and two-digit day joined by hyphens, in
        // the default time zone; a new formatter is made per call, and a null activityDate makes
        // format throw NullPointerException.
        xmlDoc.xmlAddChildElementToCurrentNode("activityDate", (new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA)).format(activityDate));
        xmlDoc.xmlAddChildElementToCurrentNode("activityTime", activityTime);
        xmlDoc.xmlAddChildElementToCurrentNode("ticketCode", ticketCode);
        xmlDoc.xmlAddChildElementToCurrentNode("barCodeString", barCodeString);
        // This flag is sent as false on every request; no field lets a caller change it.
        xmlDoc.xmlAddChildElementToCurrentNode("overrideFirstScanDateCheck", "false");
        return xmlDoc.xmlDataOutput();
    }



    public String getZapiUserId() {
        return zapiUserId;
    }

    public void setZapiUserId(String zapiUserId) {
        this.zapiUserId = zapiUserId;
    }

    public String getZapiApiToken() {
        return zapiApiToken;
    }

    public void setZapiApiToken(String zapiApiToken) {
        this.zapiApiToken = zapiApiToken;
    }

    public String getZapiAccountId() {
        return zapiAccountId;
    }

    public void setZapiAccountId(String zapiAccountId) {
        this.zapiAccountId = zapiAccountId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getBookingNumber() {
        return bookingNumber;
    }

    public void setBookingNumber(String bookingNumber) {
        this.bookingNumber = bookingNumber;
    }

    public String getToggleStatus() {
        return toggleStatus;
    }

    public void setToggleStatus(String toggleStatus) {
        this.toggleStatus = toggleStatus;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public Date getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(Date activityDate) {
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

    public String getBarCodeString() {
        return barCodeString;
    }

    public void setBarCodeString(String barCodeString) {
        this.barCodeString = barCodeString;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
