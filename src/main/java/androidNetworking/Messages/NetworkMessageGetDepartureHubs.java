/*
 * Builds the XML request for departure hubs, which needs only the three credentials set through
 * the setters. The method name zapiTransportation_GetDepartureHubs is fixed, and no other
 * parameters are sent.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

/**
 * Class for generating message to the request API
 * in order to retrieve the departure hubs.
 */
public class NetworkMessageGetDepartureHubs extends NetworkMessage {
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;


    @Override
    public String generateXMLMessage() {

        XMLDocument xmlDoc = new XMLDocument();

        xmlDoc.xmlStartRootNode("request");
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);

        // Added after the credentials, this node holds only the method name, so the request
        // carries no filter. The token field is written under the element name zapiToken.
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiTransportation_GetDepartureHubs");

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
}
