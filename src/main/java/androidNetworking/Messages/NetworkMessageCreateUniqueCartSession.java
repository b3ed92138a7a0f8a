/*
 * Builds the XML request that asks the server to open a new cart session. The caller sets only the
 * three credentials. generateXMLMessage writes them, adds zapiMethod and names the method
 * zapiCreateUniqueCartSession, with no other parameters.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageCreateUniqueCartSession extends NetworkMessage
{
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;
    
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
        // The credentials must be added before this call and the method name after it, so that the
        // name follows the zapiMethod node rather than sitting among the credentials.
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiCreateUniqueCartSession");
        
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
}
