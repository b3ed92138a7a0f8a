/*
 * Builds the XML request that stores free-text notes against one activity in a cart. Once the
 * credentials, cartId, activityId and notes are set, generateXMLMessage writes them into a new
 * XMLDocument under a request root and returns the serialized text.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageUpdateNotesToCart extends NetworkMessage {
    private String  zapiUserId;
    private String  zapiApiToken;
    private String  zapiAccountId;
    /**
     * The cart and the activity within it together select where the notes go; both are sent as
     * plain strings.
     */
    private String  cartId;
    private String  activityId;
    /**
     * Passed to the builder unchanged, so any escaping of special characters depends on
     * XMLDocument.
     */
    private String  notes;

    @Override
    public String generateXMLMessage() {
        XMLDocument xmlDoc = new XMLDocument();
        xmlDoc.xmlStartRootNode("request");
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        // Elements added after this line sit inside zapiMethod rather than beside the credential
        // elements.
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiUpdateNotesToCart");
        xmlDoc.xmlAddChildElementToCurrentNode("cartId", cartId);
        xmlDoc.xmlAddChildElementToCurrentNode("activityId", activityId);
        xmlDoc.xmlAddChildElementToCurrentNode("notes", notes);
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

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
