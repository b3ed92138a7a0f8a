/*
 * Builds the XML request for one product's details, identified by productId, under the fixed
 * method name zapiGetProductDetailsByProductId. Callers fill the credentials and productId through
 * the setters and then call generateXMLMessage; no field is checked, so an unset one is passed to
 * the XML builder as null.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

/**
 * Get the details of a product item
 * Parms:
 * productId
 * <request>
 *     <zapiToken>...</zapiToken>
 *     <zapiUserId>...</zapiUserId>
 *     <zapiAccountId>...</zapiAccountId>
 *     <zapiMethod>
 *         <methodName>zapiGetProductDetailsByProductId</methodName>
 *         <productId>379</productId>
 *      </zapiMethod>
 * </request>
 */

public class NetworkMessageGetProductDetail extends NetworkMessage {
    /**
     * productId is held and sent as a string, such as 379 in the example above.
     */
    private String zapiUserId, zapiApiToken, zapiAccountId, productId;

    @Override
    public String generateXMLMessage() {
        XMLDocument xml = new XMLDocument();
        xml.xmlStartRootNode("request");

        // The token field goes out as zapiToken. Credentials are added at the root before
        // zapiMethod is opened, and the method name and productId then nest inside zapiMethod, so
        // reordering these calls would change the nesting.
        xml.xmlAddChildElementToCurrentNode("zapiToken",zapiApiToken);
        xml.xmlAddChildElementToCurrentNode("zapiUserId",zapiUserId);
        xml.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        xml.xmlAddSubNodeToCurrentNode("zapiMethod");

        {
            xml.xmlAddChildElementToCurrentNode("methodName", "zapiGetProductDetailsByProductId");
            xml.xmlAddChildElementToCurrentNode("productId", productId);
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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
