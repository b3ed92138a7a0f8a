/*
 * Builds the XML request for system information, sending only the three credentials and the fixed
 * method name zapiGetSystemInformation. The setters must be called before generateXMLMessage,
 * since nothing checks the fields and an unset one is passed to the XML builder as null.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

/**
 * Example:
 * "<request>
 * .     <zapiToken>...<\/zapiToken>
 * .     <zapiUserId>...<\/zapiUserId>
 * .     <zapiAccountId>...<\/zapiAccountId>
 * .     <zapiMethod>
 * .         <methodName>zapiGetSystemInformation<\/methodName>
 * .     <\/zapiMethod>
 * . <\/request>"
*/

public class NetworkMessageGetSystemInfo extends NetworkMessage {
    private String zapiUserId, zapiApiToken, zapiAccountId;

    @Override
    public String generateXMLMessage() {

        XMLDocument xml = new XMLDocument();
        xml.xmlStartRootNode("request");

        // zapiApiToken is written as zapiToken. The credentials go in at the root, and the method
        // name added after zapiMethod is opened nests inside it, so the call order sets the
        // nesting.
        xml.xmlAddChildElementToCurrentNode("zapiToken",zapiApiToken);
        xml.xmlAddChildElementToCurrentNode("zapiUserId",zapiUserId);
        xml.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        xml.xmlAddSubNodeToCurrentNode("zapiMethod");

        {
            xml.xmlAddChildElementToCurrentNode("methodName", "zapiGetSystemInformation");
        }
        return xml.xmlDataOutput();
    }


    // Getters / Setters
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
