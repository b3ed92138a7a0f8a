/*
 * Builds the XML request for a bookings search by mobile number. The request holds the API token,
 * user id and account id, then a zapiMethod node naming zapiSearchBookingsByMobileNumber with the
 * number to match. All four fields are read only when generateXMLMessage runs, so they must be set
 * beforehand.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageSearchBookingsByMobileNumber extends NetworkMessage {

    /**
     * Sent as text exactly as set. Nothing here splits it into a prefix and a number or checks its
     * format.
     */
    private String mobileNumber;
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;


    @Override
    public String generateXMLMessage() {
        XMLDocument xmlDoc = new XMLDocument();
        xmlDoc.xmlStartRootNode("request");

        //Add token, user and account elements
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);

        //ADD sub node
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiSearchBookingsByMobileNumber");
        xmlDoc.xmlAddChildElementToCurrentNode("mobileNumber", mobileNumber);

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

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
