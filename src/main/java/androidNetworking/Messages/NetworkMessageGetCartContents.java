/*
 * Builds the XML request body that asks the API for a cart's contents, using string fields set
 * through the setters before generateXMLMessage is called. The output has a request root holding
 * the three credential elements, then a zapiMethod sub-node with the fixed method name
 * zapiGetCartContents, followed by the cart fields. No field is checked or defaulted, so each one
 * must be set before the message is generated.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

/**
 * Class for generating message to the request API
 * in order to retrieve the contents of a cart
 */
public class NetworkMessageGetCartContents extends NetworkMessageCart {
    /**
     * Cart parameters, written under zapiMethod in declaration order. The transaction amount is
     * kept as text and sent exactly as set.
     */
    private String cartId;
    private String productPackageId;
    private String paymentMethod;
    private String transactionAmount;

    /**
     * Credentials are written before the method sub-node; the token field goes out under the
     * element name zapiToken.
     */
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

        // Elements added after this call follow zapiMethod, so credential lines must stay above it
        // and method fields below it.
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiGetCartContents");
        xmlDoc.xmlAddChildElementToCurrentNode("cartId", cartId);
        xmlDoc.xmlAddChildElementToCurrentNode("productPackageId", productPackageId);
        xmlDoc.xmlAddChildElementToCurrentNode("paymentMethod", paymentMethod);
        xmlDoc.xmlAddChildElementToCurrentNode("transactionAmount", transactionAmount);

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

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getProductPackageId() {
        return productPackageId;
    }

    public void setProductPackageId(String productPackageId) {
        this.productPackageId = productPackageId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }
}
