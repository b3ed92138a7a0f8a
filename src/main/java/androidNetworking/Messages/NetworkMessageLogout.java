/*
 * Builds the XML request body for a logout call from three credentials set through the setters,
 * which must be called before generateXMLMessage. The credentials go under a request root as
 * zapiToken, zapiUserId and zapiAccountId. A zapiMethod node is then opened and methodName
 * zapiLogout is nested inside it. Unset fields reach the builder as null.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageLogout extends NetworkMessage {
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;

    @Override
    public String generateXMLMessage()
    {
        // A new document is built on each call, so the same field values always give the same
        // output.
        XMLDocument xml = new XMLDocument();
        xml.xmlStartRootNode("request");
        xml.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xml.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xml.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        //-- Add <zapiMethod> passing zapiLogout as method name
        xml.xmlAddSubNodeToCurrentNode("zapiMethod");
        // No close call comes before output, so the string is taken while zapiMethod is still the
        // open node.
        xml.xmlAddChildElementToCurrentNode("methodName", "zapiLogout");
        return xml.xmlDataOutput();
    }

    //--------------------------------------------------------------------------------
    // Accessor functions
    //--------------------------------------------------------------------------------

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
