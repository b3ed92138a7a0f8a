package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import java.util.List;

public class NetworkMessageRemoveProductCartItemResponse extends NetworkMessageCartResponse {
    
    /**
     * Always returns true. A server error is recorded only in errorCode, and only the first
     * methodErrorCode under methodResponse is kept.
     */
    public boolean parseXMLData()
    {
        // Successfully processed
        boolean _completedSuccess = true;

        // With no XML document, neither the error code nor the cart is parsed. The cart is parsed
        // even when an error code was found.
        if (this.xmlDoc != null) {

            List<XMLNode> _nodeArray = this.xmlDoc.getNodesForXPath("//response/methodResponse");
            for (XMLNode _xmlNode : _nodeArray) {
                // Stop at the first error code
                if (_xmlNode.getMe().getTagName().equals("methodErrorCode")) {
                    this.errorCode = _xmlNode.getElementValue();
                    Log.d("Error code", this.errorCode);
                    break;
                }
            }

            // Cart processing
            this.parseCartXMLData();
        }
        return _completedSuccess;
    }
    
    /**
     * Delegates are told of the removal before the returned cart is processed. They are told even
     * when errorCode was set.
     */
    public void processMessage()
    {
        // Send a notification to the ZAPI Controllers
        NetworkManager.getInstance().notifyDelegatesCartRemoveItemSuccess();
        
        // Process the cart contained in the response
        this.processCartMessage();
        
        
    }

    
}
