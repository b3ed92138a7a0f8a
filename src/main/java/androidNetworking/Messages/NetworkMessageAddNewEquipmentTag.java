/*
 * Builds the request XML that asks the server to run zapiAddNewEquipmentTag against a booking. A
 * caller fills the credential, tag and booking fields through the setters and then calls
 * generateXMLMessage. That method writes the three credentials at the request root, opens a
 * zapiMethod node and adds the method name, tag value, tag id, booking attribute and booking
 * number to it. No field is checked, so an unset field reaches the XML builder as null.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

import java.util.Date;

public class NetworkMessageAddNewEquipmentTag extends NetworkMessage{

    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;
    private String tagId;
    /**
     * Readable and writable through getDate/setDate, but generateXMLMessage never writes it into
     * the request.
     */
    private Date date;
    private String tagValue;
    private String bookingId;
    private String bookingAttr;



    public String generateXMLMessage(){

        XMLDocument xml = new XMLDocument();
        xml.xmlStartRootNode("request");
        xml.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xml.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xml.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        // Everything added from here on goes into zapiMethod while it is the current node, so the
        // method name and its arguments nest under it rather than beside the credentials.
        xml.xmlAddSubNodeToCurrentNode("zapiMethod");
        xml.xmlAddChildElementToCurrentNode("methodName", "zapiAddNewEquipmentTag");

        xml.xmlAddChildElementToCurrentNode("tagValue", tagValue);
        xml.xmlAddChildElementToCurrentNode("tagId", tagId);

        xml.xmlAddChildElementToCurrentNode("bookingAttr", bookingAttr);

        //This is the actual booking ID...
        xml.xmlAddChildElementToCurrentNode("bookingNumber", bookingId);


        return xml.xmlDataOutput();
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

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getBookingAttr() {
        return bookingAttr;
    }

    public void setBookingAttr(String bookingAttr) {
        this.bookingAttr = bookingAttr;
    }
}
