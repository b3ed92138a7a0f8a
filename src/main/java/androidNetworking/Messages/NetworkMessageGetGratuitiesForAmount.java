/*
 * Builds the XML request asking the API to compute gratuities for an amount. The credentials set
 * through the setters go under the request root. Then comes a zapiMethod sub-node with the fixed
 * method name zapiGetGratuitiesForAmount, the amount and, when given, a currency id.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageGetGratuitiesForAmount extends NetworkMessage {
    /**
     * The amount is sent as text exactly as set; no number formatting is done here.
     */
    private String amount;
    private String currencyId;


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

        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiGetGratuitiesForAmount");
        xmlDoc.xmlAddChildElementToCurrentNode("amount", amount);
        // currencyId is optional: when null, the element is left out entirely. The amount element
        // above is always added, whatever its value.
        if (currencyId != null ) {
            xmlDoc.xmlAddChildElementToCurrentNode("currencyId", currencyId);
        }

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }
}
