/*
 * Builds the XML request asking the server to email the itinerary for one booking. The caller sets
 * the credentials and bookingId. generateXMLMessage writes them into a request document under the
 * method name zapiEmailBookingItinerary.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageEmailBooking extends NetworkMessage
{
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;
    private String bookingId;
    
    /**
     * The following method generates the XML string to be sent to the server.
     */
    public String generateXMLMessage()
    {
        XMLDocument xmlDoc = new XMLDocument();
        
        xmlDoc.xmlStartRootNode("request");
        
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", this.zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", this.zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", this.zapiAccountId);
        // Credentials are written before zapiMethod is added, and the method name, booking id and
        // status after it; changing this order changes the document layout.
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiEmailBookingItinerary");
        xmlDoc.xmlAddChildElementToCurrentNode("bookingId", this.bookingId);
        // notificationStatus is always sent as the fixed value created, and no setter changes it,
        // so every request built here uses that status.
        xmlDoc.xmlAddChildElementToCurrentNode("notificationStatus", "created");
        
        /*Return data*/
        return xmlDoc.xmlDataOutput();
    }
    
    /**
     *
     **********************
     ***** GET / SET  *****
     **********************
     *
     */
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
    
    
    public String getBookingId()
    {
        return this.bookingId;
    }
    
    public void setBookingId(String bookingId)
    {
        this.bookingId = bookingId;
    }
}
