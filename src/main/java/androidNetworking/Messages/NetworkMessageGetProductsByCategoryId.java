/*
 * Builds the XML request for the products in one category, sending categoryId under the fixed
 * method name zapiGetMerchandiseByCategoryId. The credentials and categoryId must be set through
 * the setters before generateXMLMessage runs, since none of them is checked and an unset one is
 * passed to the XML builder as null.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

/**
 * Creates the XML to access the products for a catagory item
 * <request {param>
 *     <zapiToken>...</zapiToken>
 *     <zapiUserId>...</zapiUserId>
 *     <zapiAccountId>...</zapiAccountId>
 *     <zapiMethod>
 *     <methodName>zapiGetMerchandiseByCategoryId</methodName>
 *     <categoryId>6</categoryId>
 * </zapiMethod>
 * </request>
 */


public class NetworkMessageGetProductsByCategoryId extends NetworkMessage {
    private String zapiUserId, zapiApiToken, zapiAccountId, categoryId;

    @Override
    public String generateXMLMessage() {

        XMLDocument xml = new XMLDocument();
        xml.xmlStartRootNode("request");

        // The token is written as zapiToken. These three are added at the root; after zapiMethod
        // is opened, the method name and categoryId nest under it, so the order of calls fixes the
        // request's shape.
        xml.xmlAddChildElementToCurrentNode("zapiToken",zapiApiToken);
        xml.xmlAddChildElementToCurrentNode("zapiUserId",zapiUserId);
        xml.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        xml.xmlAddSubNodeToCurrentNode("zapiMethod");

        {
            xml.xmlAddChildElementToCurrentNode("methodName", "zapiGetMerchandiseByCategoryId");
            xml.xmlAddChildElementToCurrentNode("categoryId", categoryId);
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

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
