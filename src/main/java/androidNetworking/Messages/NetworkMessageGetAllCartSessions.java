/*
 * Builds the request XML asking the server for all cart sessions of an account. Callers set the
 * user id, token and account id through the setters before calling generateXMLMessage. That method
 * writes them under a request root and names the method zapiGetAllCartSessions.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageGetAllCartSessions extends NetworkMessage
{
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;


    public NetworkMessageGetAllCartSessions()
    {

    }

    @Override
    public String generateXMLMessage()
    {
        // A new document is created on every call, so each call yields a fresh string built from
        // the fields' current values.
        XMLDocument xmlDoc = new XMLDocument();

        //add request node and file out children
        xmlDoc.xmlStartRootNode("request");
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        // The credentials are written before the zapiMethod sub-node is added, and methodName
        // after it.
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiGetAllCartSessions");

        return(xmlDoc.xmlDataOutput());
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

}
