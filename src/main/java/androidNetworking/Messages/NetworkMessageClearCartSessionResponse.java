package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import java.util.List;

/**
 * Cart fields are parsed and handled by NetworkMessageCartResponse. This class adds only the error
 * code and the clear notice.
 */
public class NetworkMessageClearCartSessionResponse extends NetworkMessageCartResponse
{
    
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
            for (XMLNode node : responses)
            {
                /*Stop at the first error code*/
                if (node.getMe().getTagName().equals("methodErrorCode"))
                {
                    this.errorCode = node.getElementValue();
                    Log.d("Error code", this.errorCode);
                    break;
                }
            }
            
            //Parse the cart node return
            this.parseCartXMLData();
        }
        // Always true, even when xmlDoc is null.
        return true;
    }
    
    /**
     * Notifies delegates that the cart was cleared,
     * then processes the returned cart data
     */
    public void processMessage()
    {
        //Get instance of network manager
        NetworkManager networkManager = NetworkManager.getInstance();
    
        // The clear notice goes out before the returned cart is processed, and whatever errorCode
        // holds.
        networkManager.notifyDelegatesCartClearSuccess();
        
        this.processCartMessage();
    }
}
