/*
 * Builds the XML request that lists the packages of one category. It carries the stored
 * credentials and the category id supplied through the setters.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageGetPackagesByCategoryId extends NetworkMessage {

    private String categoryId;
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;

    @Override
    public String generateXMLMessage() {
        XMLDocument xmlDoc = new XMLDocument();
        //create the root node.
        xmlDoc.xmlStartRootNode("request");
        //add a child to the parent, the child being the request tags.
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", this.zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", this.zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", this.zapiAccountId);

        // The credentials are added before the zapiMethod node is opened, and methodName and
        // categoryId after it. Reordering these calls changes which node of the request each
        // element is added under.
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiGetPackagesByCategoryId");

        // add the category id
        xmlDoc.xmlAddChildElementToCurrentNode("categoryId",this.categoryId);

        // Output is produced from the fields as they stand at call time, so every setter needed
        // for the request has to run before this call.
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

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
