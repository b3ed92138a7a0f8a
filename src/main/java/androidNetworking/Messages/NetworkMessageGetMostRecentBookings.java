package androidNetworking.Messages;

import androidNetworking.XMLDocument;

/**
 * Builds the zapiGetMostRecentBookings request. The three credential elements go under the root
 * "request", then methodName goes inside a zapiMethod node. The request carries no other
 * parameters.
 */
public class NetworkMessageGetMostRecentBookings extends NetworkMessage {

    // Members
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;

    // String generateXMLMessage()
    // Constructs an XML node structure based on internal application-level members
    // Used to automatically generate XML for standard requests
    @Override
    public String generateXMLMessage()
    {
        // Declare local variables
        String result = "";

        // Construct new XMLDocument
        XMLDocument requestDoc = new XMLDocument();

        // Generate the header of the XML request
        requestDoc.xmlStartRootNode("request");
        // Nothing checks that the credentials were set. Call the three setters before
        // generateXMLMessage.
        requestDoc.xmlAddChildElementToCurrentNode("zapiToken", this.zapiApiToken);
        requestDoc.xmlAddChildElementToCurrentNode("zapiUserId", this.zapiUserId);
        requestDoc.xmlAddChildElementToCurrentNode("zapiAccountId", this.zapiAccountId);

        // Generate the body of the XML request
        requestDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        // This string selects the server method. The name must match what the server expects.
        requestDoc.xmlAddChildElementToCurrentNode("methodName", "zapiGetMostRecentBookings");

        // Generate and return XML string.
        result = requestDoc.xmlDataOutput();

        // Return result
        return result;
    }

    // Property getters and setters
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
