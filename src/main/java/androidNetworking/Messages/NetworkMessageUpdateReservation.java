/*
 * Builds the XML request that moves one activity component of an existing booking to another
 * activity, date and time. Callers set the credentials, bookingNumber, sourceAttributeId and the
 * three destination fields, then call generateXMLMessage. It copies the string fields as they are,
 * formats the destination Date as text and returns the serialized XMLDocument.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NetworkMessageUpdateReservation extends  NetworkMessage{

    private String  zapiUserId;
    private String  zapiApiToken;
    private String  zapiAccountId;

    /**
     * The booking whose component is changed, sent as the bookingNumber element.
     */
    private String  bookingNumber;
    /**
     * Selects which component of the booking is moved; it is sent unchanged.
     */
    private String  sourceAttributeId;
    private String  destinationActivityId;
    /**
     * Held as a Date and turned into text only when the request is generated, so callers need not
     * format it.
     */
    private Date destinationActivityDate;
    /**
     * Sent as given; unlike the date, it gets no formatting or check, so the caller must supply
     * the text already in its final form.
     */
    private String  destinationActivityTime;

    @Override
    public String generateXMLMessage() {
       // <request>
       //       <zapiToken>notexist</zapiToken>
       //       <zapiUserId></zapiUserId>
       //       <zapiAccountId>1</zapiAccountId>
       //       <zapiMethod>
       //                <methodName>zapiUpdateReservationActivityComponent</methodName>
       //                <bookingNumber>277</bookingNumber>
       //                <sourceAttributeId>1</sourceAttributeId>
       //                <destinationActivityId>1</destinationActivityId>
       //                <destinationActivityDate>2016-01-04</destinationActivityDate>
       //                <destinationActivityTime>09:00</destinationActivityTime>
       //        </zapiMethod>
       //</request>
        XMLDocument xmlDoc = new XMLDocument();
        // Elements are written in the same order as the sample above, with the method name and
        // booking fields nested under zapiMethod.
        xmlDoc.xmlStartRootNode("request");
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiUpdateReservationActivityComponent");
        xmlDoc.xmlAddChildElementToCurrentNode("bookingNumber", bookingNumber);
        xmlDoc.xmlAddChildElementToCurrentNode("sourceAttributeId", sourceAttributeId);
        xmlDoc.xmlAddChildElementToCurrentNode("destinationActivityId", destinationActivityId);

        // A null date leaves out the destinationActivityDate element entirely rather than sending
        // an empty one; the time element is still written.
        if (!(destinationActivityDate == null)) {
            // The pattern yyyy-MM-dd gives a four-digit year, then a zero-padded two-digit month
            // and day, so a date in the third month prints its month as 03. The formatter uses the
            // default time zone, so the printed day follows that zone.
            xmlDoc.xmlAddChildElementToCurrentNode("destinationActivityDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(destinationActivityDate));
        }
        // Added even when the date was omitted, so a time can be sent on its own.
        xmlDoc.xmlAddChildElementToCurrentNode("destinationActivityTime", destinationActivityTime);
        return xmlDoc.xmlDataOutput();
    }

    // Getters & Setters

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

    public String getBookingNumber() {
        return bookingNumber;
    }

    public void setBookingNumber(String bookingNumber) {
        this.bookingNumber = bookingNumber;
    }

    public String getSourceAttributeId() {
        return sourceAttributeId;
    }

    public void setSourceAttributeId(String sourceAttributeId) {
        this.sourceAttributeId = sourceAttributeId;
    }

    public String getDestinationActivityId() {
        return destinationActivityId;
    }

    public void setDestinationActivityId(String destinationActivityId) {
        this.destinationActivityId = destinationActivityId;
    }

    public Date getDestinationActivityDate() {
        return destinationActivityDate;
    }

    public void setDestinationActivityDate(Date destinationActivityDate) {
        this.destinationActivityDate = destinationActivityDate;
    }

    public String getDestinationActivityTime() {
        return destinationActivityTime;
    }

    public void setDestinationActivityTime(String destinationActivityTime) {
        this.destinationActivityTime = destinationActivityTime;
    }
}
