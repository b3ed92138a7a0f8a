/*
 * Builds the XML request that asks for bookings matching a voucher number. Callers set the three
 * credential fields and the voucher through the setters, then call generateXMLMessage. That method
 * reads the fields into a fresh XMLDocument and returns its serialized text; nothing is sent from
 * here.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageSearchBookingsByVoucher extends NetworkMessage {
    /**
     * Credential values copied verbatim into the request header elements; a field left unset is
     * passed to the XML builder as null.
     */
    private String  zapiUserId;
    private String  zapiApiToken;
    private String  zapiAccountId;
    private String  voucherNumber;

    @Override
    public String generateXMLMessage() {
        XMLDocument xmlDoc = new XMLDocument();
        xmlDoc.xmlStartRootNode("request");
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        // Once this sub node is opened, the remaining elements are added inside zapiMethod instead
        // of directly under request.
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiSearchBookings");
        xmlDoc.xmlAddChildElementToCurrentNode("verboseResponse", "false");
        // A fixed search type code is sent with every voucher search, so only searchText varies
        // between requests.
        xmlDoc.xmlAddChildElementToCurrentNode("searchType", "104");
        xmlDoc.xmlAddChildElementToCurrentNode("searchText", voucherNumber);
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

    public String getVoucherNumber() {
        return voucherNumber;
    }

    public void setVoucherNumber(String voucherNumber) {
        this.voucherNumber = voucherNumber;
    }
}
