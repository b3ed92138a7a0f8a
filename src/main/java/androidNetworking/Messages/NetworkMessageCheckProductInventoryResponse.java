/*
 * Reads the reply to an inventory check and forwards the product details to the network manager's
 * delegates. parseXMLData overrides the base method and copies each recognised child of
 * //response/methodResponse into a string field, logging the inherited error code when present.
 * processMessage then passes four of those fields to notifyDelegatesGetInventorySuccess.
 * parseXMLData has to run first, because processMessage only reads the stored fields.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import java.util.List;

public class NetworkMessageCheckProductInventoryResponse extends NetworkMessage
{
    
    /**
     * Every field holds element text unparsed, so numeric values such as inventoryRemaining reach
     * delegates as strings. A missing tag leaves its field null.
     */
    private String productId;
    private String productName;
    private String totalRequested;
    private String inventoryRemaining;
    private String inventoryCheckCode;
    private String inventoryCheckMessage;
    
    /**
     * Following gets the XML data that was passed in on init.
     * iterates of the data and places the value inside the member
     * variables.
     */
    @Override
    public boolean parseXMLData()
    {
        // A null xmlDoc skips parsing, yet the method still returns true, just as it does after a
        // full parse.
        if (this.xmlDoc != null)
        {
            /*Get the response node*/
            List<XMLNode> responses = this.xmlDoc.getNodesForXPath("//response/methodResponse");
            for (XMLNode node : responses)
            {
                /*Switch case to retrieve data*/
                //noinspection SwitchStatementWithoutDefaultBranch
                switch (node.getMe().getTagName())
                {

                    // Unlisted tags pass through the switch untouched. If a tag repeats, the last
                    // occurrence wins because each case overwrites its field.
                    case "productId":
                        this.productId = node.getElementValue();
                        break;
                    case "productName":
                        this.productName = node.getElementValue();
                        break;
                    case "totalRequested":
                        this.totalRequested = node.getElementValue();
                        break;
                    case "inventoryRemaining":
                        this.inventoryRemaining = node.getElementValue();
                        break;
                    case "inventoryCheckCode":
                        this.inventoryCheckCode = node.getElementValue();
                        break;
                    case "inventoryCheckMessage":
                        this.inventoryCheckMessage = node.getElementValue();
                        break;
                    // errorCode is inherited from NetworkMessage; it is logged here but
                    // processMessage does not look at it.
                    case "methodErrorCode":
                        this.errorCode = node.getElementValue();
                        Log.d("Error code", this.errorCode);
                        break;
                }
            }
        }
        return true;
    }
    
    public void processMessage()
    {
        //Get instance of network manager
        NetworkManager networkManager = NetworkManager.getInstance();
        
        

        // The success notification is sent whatever errorCode holds. inventoryCheckCode and
        // inventoryCheckMessage are not passed on and stay available only through their getters.
        networkManager.notifyDelegatesGetInventorySuccess(this.productId, this.productName, this.totalRequested, this.inventoryRemaining);
    }

    /**
     *
     **********************
     ***** GET / SET  *****
     **********************
     *
     */

    public String getProductId()
    {
        return this.productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public String getProductName()
    {
        return this.productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public String getTotalRequested()
    {
        return this.totalRequested;
    }

    public void setTotalRequested(String totalRequested)
    {
        this.totalRequested = totalRequested;
    }

    public String getInventoryRemaining()
    {
        return this.inventoryRemaining;
    }

    public void setInventoryRemaining(String inventoryRemaining)
    {
        this.inventoryRemaining = inventoryRemaining;
    }

    public String getInventoryCheckCode()
    {
        return this.inventoryCheckCode;
    }

    public void setInventoryCheckCode(String inventoryCheckCode)
    {
        this.inventoryCheckCode = inventoryCheckCode;
    }

    public String getInventoryCheckMessage()
    {
        return this.inventoryCheckMessage;
    }

    public void setInventoryCheckMessage(String inventoryCheckMessage)
    {
        this.inventoryCheckMessage = inventoryCheckMessage;
    }
}
