/*
 * Reads the reply to a cart session removal. parseXMLData keeps the first methodErrorCode under
 * methodResponse and returns true. processMessage logs and tells NetworkManager delegates the cart
 * cache changed, without consulting that error code.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import java.util.List;

public class NetworkMessageRemoveCartSessionResponse extends NetworkMessage
{
    public boolean parseXMLData()
    {
        //Look for the first error code tag
        if (xmlDoc != null)
        {
            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");

            for (XMLNode xmlNode : nodes)
            {
                // The loop breaks on the first match, so later error code tags are ignored.
                if (xmlNode.getMe().getTagName().equals("methodErrorCode"))
                {
                    errorCode = xmlNode.getElementValue();
                    Log.d("Error code", errorCode);
                    break;
                }
            }

        }
        return true;
    }

    public void processMessage()
    {
        Log.d("processMessage", "RemoveCartSession");
        NetworkManager.getInstance().notifyDelegatesCartCacheUpdated();
    }

}
