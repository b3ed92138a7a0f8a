package androidNetworking.Messages;

import androidNetworking.XMLDocument;

/** This is a Network Message for searching bookings by booking number on the ZAUI server
 
     <request>
        <zapiToken>ZAPI TOKEN CODE</zapiToken>
        <zapiUserId>ZAPI USER ID</zapiUserId>
        <zapiAccountId>ZAPI ACCOUNT/TENANT ID</zapiAccountId>
        <zapiMethod>
            <methodName>zapiSearchBookingsByBookingNumber</methodName>
            <bookingNumber>The booking number for the request</bookingNumber>
        </zapiMethod>
 </request>
 
 This message is a basic XML format and does not utilize any extra ZAUI complex type definitions or tokens.
 The message generates its http message body string from this XML snippet
 */

public class NetworkMessageSearchBookingsByBookingNumber extends NetworkMessage {
    
    // Strings setup data required
    private String   zapiUserId;
    private String   zapiApiToken;
    private String   zapiAccountId;
    /**
     * Holds the booking number. It is written to the bookingNumber element despite the field name.
     */
    private String   bookingId;
    
    /**
     * Builds the request body. The single method parameter goes inside zapiMethod after
     * methodName, as in the snippet above.
     */
    @Override
    public String generateXMLMessage() {
        
        XMLDocument _aXMLDoc = new XMLDocument();
        _aXMLDoc.xmlStartRootNode("request");
        _aXMLDoc.xmlAddChildElementToCurrentNode("zapiToken", this.zapiApiToken);
        _aXMLDoc.xmlAddChildElementToCurrentNode("zapiUserId", this.zapiUserId);
        _aXMLDoc.xmlAddChildElementToCurrentNode("zapiAccountId", this.zapiAccountId);
        _aXMLDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        
        _aXMLDoc.xmlAddChildElementToCurrentNode("methodName", "zapiSearchBookingsByBookingNumber");
        // The element name is a literal here, so renaming the field or its accessors leaves the
        // request unchanged. A null or empty bookingId is passed to XMLDocument as it is.
        _aXMLDoc.xmlAddChildElementToCurrentNode("bookingNumber", this.bookingId);
        return _aXMLDoc.xmlDataOutput();
    }
    
    public String getZapiUserId()
    {
        return this.zapiUserId;
    }
    
    public void setZapiUserId(String zapiUserId)
    {
        this.zapiUserId = zapiUserId;
    }
    
    public String getZapiApiToken()
    {
        return this.zapiApiToken;
    }
    
    public void setZapiApiToken(String zapiApiToken)
    {
        this.zapiApiToken = zapiApiToken;
    }
    
    public String getZapiAccountId()
    {
        return this.zapiAccountId;
    }
    
    public void setZapiAccountId(String zapiAccountId)
    {
        this.zapiAccountId = zapiAccountId;
    }
    
    public String getBookingId() {
        return bookingId;
    }
    
    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

}
