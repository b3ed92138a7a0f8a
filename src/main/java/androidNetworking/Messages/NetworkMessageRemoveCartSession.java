package androidNetworking.Messages;

import androidNetworking.XMLDocument;

/// <summary>
/// The NetworkMessageRemoveCartSession class handles the information related to removing a session from the cart.
/// </summary>
public class NetworkMessageRemoveCartSession extends NetworkMessage
{
    private String zapiUserId;
    public String getZapiUserId()
    {
        return zapiUserId;
    }
    public void setZapiUserId(String zapiUserId)
    {
        this.zapiUserId = zapiUserId;
    }

    private String zapiApiToken;
    public String getZapiApiToken()
    {
        return zapiApiToken;
    }
    public void setZapiApiToken(String apiToken)
    {
        this.zapiApiToken = apiToken;
    }

    private String zapiAccountId;
    public String getZapiAccountId()
    {
        return zapiAccountId;
    }
    public void setZapiAccountId(String accountId)
    {
        this.zapiAccountId = accountId;
    }

    private String cartId;
    public String getCartId()
    {
        return cartId;
    }
    public void setCartId(String cartId)
    {
        this.cartId = cartId;
    }


    /// <summary>
    /// Generates the XML representation of the NetworkMessageRemoveCartSession object.
    /// </summary>
    /// <returns>Returns the XML representation of the NetworkMessageRemoveCartSession object</returns>
    public String generateXMLMessage()
    {
        // The request carries only the credentials and the cart id to remove.
        XMLDocument xmlDoc = new XMLDocument();

        //Provide login credentials in the root node
        xmlDoc.xmlStartRootNode("request");
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);

        //Add the zapiMethod and cart id
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        // The fixed method name selects the server operation that removes the cart session.
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiRemoveCartSession");
        xmlDoc.xmlAddChildElementToCurrentNode("cartId", cartId);

        String xmlString = xmlDoc.xmlDataOutput();

        return (xmlString);
    }
}
