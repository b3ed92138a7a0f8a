/*
 * Builds the XML request that asks the server to check inventory for one product and quantity. The
 * caller sets the credentials, product id and quantity through the setters, then calls
 * generateXMLMessage. That method writes them into a request document together with the fixed
 * method name zapiCheckProductInventory.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageCheckProductInventory extends NetworkMessage
{
    /*Member Variables*/
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;
    private String productId;
    private String quantity;
    
    /**
     * The following method generates the XML string to be sent to the server.
     */
    public String generateXMLMessage()
    {
        XMLDocument xmlDoc = new XMLDocument();
        
        xmlDoc.xmlStartRootNode("request");
        
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", this.zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", this.zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", this.zapiAccountId);
        // The three credential elements are written before zapiMethod is added, and the method
        // name, product id and quantity after it. Reordering these calls changes where each
        // element lands in the output.
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiCheckProductInventory");
        xmlDoc.xmlAddChildElementToCurrentNode("productId", this.productId);
        // Quantity is sent as the string given to setQuantity, with no numeric check; any field
        // never set is passed to the document as null.
        xmlDoc.xmlAddChildElementToCurrentNode("quantity", this.quantity);
        
        /*Return data*/
        return xmlDoc.xmlDataOutput();
    }
    
    /**
     *
     **********************
     ***** GET / SET  *****
     **********************
     *
     */
    public String getZapiUserId()
    {
        return this.zapiUserId;
    }

    public void setZapiUserId(String zapiUserId)
    {
        this.zapiUserId = zapiUserId;
    }

    public String getZapiApiToken()
    {
        return this.zapiApiToken;
    }

    public void setZapiApiToken(String zapiApiToken)
    {
        this.zapiApiToken = zapiApiToken;
    }

    public String getZapiAccountId()
    {
        return this.zapiAccountId;
    }

    public void setZapiAccountId(String zapiAccountId)
    {
        this.zapiAccountId = zapiAccountId;
    }

    public String getProductId()
    {
        return this.productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public String getQuantity()
    {
        return this.quantity;
    }

    public void setQuantity(String quantity)
    {
        this.quantity = quantity;
    }
}
