/*
 * Builds the XML request for the zapi_Zaui_POSZReport method from three credentials set through
 * the setters. The layout matches the logout request except for the method name. The credentials
 * go under a request root, and methodName is nested inside an opened zapiMethod node.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessagePOSZReport extends NetworkMessage {
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;

    @Override
    public String generateXMLMessage()
    {
        // A new document is built on each call, so the output reflects the fields at that moment,
        // and null fields pass to the builder as they are.
        XMLDocument xml = new XMLDocument();
        xml.xmlStartRootNode("request");
        xml.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xml.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xml.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        //-- Add <zapiMethod> passing zapi_Zaui_POSZReport as method name
        xml.xmlAddSubNodeToCurrentNode("zapiMethod");
        xml.xmlAddChildElementToCurrentNode("methodName", "zapi_Zaui_POSZReport");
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
