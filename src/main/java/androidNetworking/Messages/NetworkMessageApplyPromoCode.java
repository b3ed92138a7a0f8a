/*
 * Builds the zapiPromotionCodeApply request, which applies a named promotion code to a cart. The
 * caller sets the credentials, cart id and code name, then calls generateXMLMessage. The
 * credentials go at the request root, and the method name, promoCodeName and cartId go inside
 * zapiMethod.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageApplyPromoCode extends NetworkMessage{


    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;
    private String cartId;
    /**
     * Sent exactly as given, with no trimming or case change.
     */
    private String promoCodeName;

    public String generateXMLMessage(){

        XMLDocument xml = new XMLDocument();
        xml.xmlStartRootNode("request");
        xml.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xml.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xml.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        // Everything added after this point sits inside zapiMethod.
        xml.xmlAddSubNodeToCurrentNode("zapiMethod");
        xml.xmlAddChildElementToCurrentNode("methodName", "zapiPromotionCodeApply");
        // Here promoCodeName is written before cartId, the reverse of the field order; the builder
        // emits elements in call order.
        xml.xmlAddChildElementToCurrentNode("promoCodeName", promoCodeName);

        xml.xmlAddChildElementToCurrentNode("cartId", cartId);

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

    public String getPromoCodeName() {
        return promoCodeName;
    }

    public void setPromoCodeName(String promoCodeName) {
        this.promoCodeName = promoCodeName;
    }
}
