/*
 * Builds the XML request that attaches a customer's name, mobile number and email to an existing
 * cart. Callers fill the credential fields, cartId and the customer fields through the setters,
 * then call generateXMLMessage. It writes them in a fixed order into a new XMLDocument and returns
 * the text.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageUpdateCustomerDetailsToCart extends NetworkMessage {
    /**
     * Credential values copied as they are into the request header elements that come before
     * zapiMethod.
     */
    private String  zapiUserId;
    private String  zapiApiToken;
    private String  zapiAccountId;
    /**
     * Identifies the cart that receives the customer details; it is sent unchanged as the cartId
     * element.
     */
    private String  cartId;
    private String  firstName;
    private String  lastName;
    /**
     * Sent under the element name mobileNumber, with no prefix added and no format check applied
     * here.
     */
    private String  mobileNumber;
    private String  email;

    @Override
    public String generateXMLMessage() {
        XMLDocument xmlDoc = new XMLDocument();
        xmlDoc.xmlStartRootNode("request");
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        // Opens zapiMethod so that the method name, cartId and customer elements that follow are
        // nested inside it.
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiUpdateCustomerDetailsToCart");
        xmlDoc.xmlAddChildElementToCurrentNode("cartId", cartId);
        xmlDoc.xmlAddChildElementToCurrentNode("firstName", firstName);
        xmlDoc.xmlAddChildElementToCurrentNode("lastName", lastName);
        xmlDoc.xmlAddChildElementToCurrentNode("mobileNumber", mobileNumber);
        // Every field is added whether or not it was set, so an unset value reaches the XML
        // builder as null.
        xmlDoc.xmlAddChildElementToCurrentNode("email", email);
        return xmlDoc.xmlDataOutput();
    }

    // Getters & Setters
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

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
