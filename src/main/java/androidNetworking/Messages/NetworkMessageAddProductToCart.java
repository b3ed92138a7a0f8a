/*
 * Builds the zapiAddProductToCart request, which adds a quantity of one product to a cart. The
 * caller sets the credentials, cart id, product id and quantity through the setters, then calls
 * generateXMLMessage. That method puts the credentials at the request root and the method name and
 * arguments inside zapiMethod.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageAddProductToCart extends NetworkMessage{

    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;
    private String cartId;
    private String productId;
    /**
     * Kept as a string and copied into the XML unchanged, so the value is not checked or converted
     * on this side.
     */
    private String quantity;

    public String generateXMLMessage(){

        XMLDocument xml = new XMLDocument();
        xml.xmlStartRootNode("request");
        xml.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xml.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xml.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        // The method name and the three arguments that follow are added while zapiMethod is
        // current, so they nest inside it.
        xml.xmlAddSubNodeToCurrentNode("zapiMethod");
        xml.xmlAddChildElementToCurrentNode("methodName", "zapiAddProductToCart");

        xml.xmlAddChildElementToCurrentNode("cartId", cartId);
        xml.xmlAddChildElementToCurrentNode("productId", productId);
        xml.xmlAddChildElementToCurrentNode("quantity", quantity);
        return xml.xmlDataOutput();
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

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
