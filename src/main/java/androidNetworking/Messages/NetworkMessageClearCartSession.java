/*
 * Builds the XML request that clears one cart session on the server. Setters supply the
 * credentials and the cartId. generateXMLMessage writes them into a request document under the
 * fixed method name zapiClearCartSession and returns the serialized text.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageClearCartSession extends NetworkMessage
{
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;
    private String cartId;
    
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
        // Credentials go in before zapiMethod is added, and the method name and cartId after it;
        // keeping this order keeps each element in the same place in the output.
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiClearCartSession");
        // A cartId that was never set is passed as null; the value is not checked here.
        xmlDoc.xmlAddChildElementToCurrentNode("cartId", this.cartId);
        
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
    
    public String getCartId()
    {
        return this.cartId;
    }
    
    public void setCartId(String cartId)
    {
        this.cartId = cartId;
    }
}
