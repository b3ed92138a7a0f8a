/*
 * Builds the request XML that asks which payment transaction types the account allows. The three
 * credentials from the setters are written under a request root, followed by a zapiMethod node
 * naming zapiGetAllowedPaymentTransactions. The fields must be set before generateXMLMessage is
 * called, since nothing else here fills them.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageGetAllowedPaymentTransactions extends NetworkMessage
{
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;

    public NetworkMessageGetAllowedPaymentTransactions()
    {
        super();
    }

    @Override
    public String generateXMLMessage()
    {
        XMLDocument xmlDoc = new XMLDocument();

        //add request node and file out children
        xmlDoc.xmlStartRootNode("request");
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        // The credentials go in before zapiMethod is added and methodName goes in after it, the
        // same order the other request builders use.
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiGetAllowedPaymentTransactions");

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
