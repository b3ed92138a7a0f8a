/*
 * Builds the XML request for a bookings search by last name. The request holds the API token, user
 * id and account id, then a zapiMethod node naming zapiSearchBookingsByLastname together with the
 * last name to match. The fields are read only when generateXMLMessage runs, so the setters must
 * be called first.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageSearchBookingsByLastName extends NetworkMessage {

    private String lastName;
    private String zapiUserId;
    /**
     * This value is written under the element name zapiToken, not under the field's own name.
     */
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
        // The method name literal is spelled with a lower-case n in Lastname, unlike the class and
        // field names. Renaming the Java members must leave this string as it is.
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiSearchBookingsByLastname");
        xmlDoc.xmlAddChildElementToCurrentNode("lastName", lastName);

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

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
