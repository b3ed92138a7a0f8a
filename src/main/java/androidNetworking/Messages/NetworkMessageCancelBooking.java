/*
 * Builds the XML request that asks the server to cancel one booking. The three credential fields
 * and bookingId must be set through the setters before generateXMLMessage runs. It writes them
 * under a request root, followed by a zapiMethod section naming zapiBookings_CancelBooking.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageCancelBooking extends NetworkMessage {
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;
    private String bookingId;

    @Override
    public String generateXMLMessage() {
        XMLDocument xmlDoc = new XMLDocument();
        xmlDoc.xmlStartRootNode("request");
        // The API token field is sent under the element name zapiToken.
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiBookings_CancelBooking");
        // bookingId goes out as bookingNumber, the same tag the cancellation response parser reads
        // back into its own bookingId.
        xmlDoc.xmlAddChildElementToCurrentNode("bookingNumber", bookingId);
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

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }
}
