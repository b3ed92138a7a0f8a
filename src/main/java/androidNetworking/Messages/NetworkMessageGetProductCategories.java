/*
 * Builds the XML request for the product category list, sending the fixed method name
 * zapiGetMerchandiseCategories with no other parameter. The three credentials must be set through
 * the setters before generateXMLMessage is called, because nothing here checks them for null.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

/**
 * request example:
 <request>
 <zapiToken>...</zapiToken>
 <zapiUserId>...</zapiUserId>
 <zapiAccountId>...</zapiAccountId>
 <zapiMethod>
 <methodName>zapiGetMerchandiseCategories</methodName>
 </zapiMethod>
 </request>
 */

public class NetworkMessageGetProductCategories extends NetworkMessage {
    private String zapiUserId, zapiApiToken, zapiAccountId;


    @Override
    public String generateXMLMessage() {
        XMLDocument xml = new XMLDocument();
        xml.xmlStartRootNode("request");

        // zapiApiToken is written as the zapiToken element. The credentials are added at root
        // level before zapiMethod is opened, and after that the method name nests inside
        // zapiMethod.
        xml.xmlAddChildElementToCurrentNode("zapiToken",zapiApiToken);
        xml.xmlAddChildElementToCurrentNode("zapiUserId",zapiUserId);
        xml.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        xml.xmlAddSubNodeToCurrentNode("zapiMethod");

        {
            xml.xmlAddChildElementToCurrentNode("methodName", "zapiGetMerchandiseCategories");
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
