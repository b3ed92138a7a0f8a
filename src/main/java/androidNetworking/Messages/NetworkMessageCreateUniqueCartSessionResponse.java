package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.Cache.ZauiCartCache;
import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import java.util.List;

/**
 * Result of creating a cart session. It holds the new cart id and its creation time as raw text.
 */
public class NetworkMessageCreateUniqueCartSessionResponse extends NetworkMessage
{
    
    private String cartId;
    private String createdTimeStamp;
    
    /**
     * Following gets the XML data that was passed in on init.
     * iterates of the data and places the value inside the member
     * variables.
     */
    public boolean parseXMLData()
    {
        if (this.xmlDoc != null)
        {
            /*Get the response node*/
            List<XMLNode> responses = this.xmlDoc.getNodesForXPath("//response/methodResponse");
            // Unknown tags are skipped, and a repeated tag overwrites the earlier value.
            for (XMLNode node : responses)
            {
                /*Switch case to retrieve data*/
                //noinspection SwitchStatementWithoutDefaultBranch
                switch (node.getMe().getTagName())
                {
                    case "cartId":
                        this.cartId = node.getElementValue();
                        break;
                    case "createdTimeStamp":
                        this.createdTimeStamp = node.getElementValue();
                        break;
                    case "methodErrorCode":
                        this.errorCode = node.getElementValue();
                        Log.d("Error code", this.errorCode);
                        break;
                }
            }
        }
        // Always true, even when xmlDoc is null.
        return true;
    }
    
    /**
     * Creates a cache entry for the new cart
     * and notifies delegates that the cart cache changed
     */
    public void processMessage()
    {
        Log.d("processMessage", "zapiGetCartContents");
        
        ZauiCartCache cartcache = ZauiCartCache.getInstance();
        // The creation timestamp fills both timestamp arguments, and the last argument is "0". A
        // missing cartId tag passes null.
        cartcache.createNewCartIdCache(this.cartId, this.createdTimeStamp, this.createdTimeStamp, "0");
        
        NetworkManager networkManager = NetworkManager.getInstance();
        // This runs after the cache entry exists, so delegates reading the cache see the new cart.
        networkManager.notifyDelegatesCartCacheUpdated();
    }
    
    /**
     *
     **********************
     ***** GET / SET  *****
     **********************
     *
     */
    
    public String getCartId()
    {
        return this.cartId;
    }
    
    public void setCartId(String cartId)
    {
        this.cartId = cartId;
    }
    
    public String getCreatedTimeStamp()
    {
        return this.createdTimeStamp;
    }
    
    public void setCreatedTimeStamp(String createdTimeStamp)
    {
        this.createdTimeStamp = createdTimeStamp;
    }
}
