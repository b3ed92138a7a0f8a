package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import java.util.List;

/// <summary>
/// The NetworkMessageRemoveActivityCartItemResponse class handles the response for the NetworkMessageRemoveActivityCartItem object.
/// </summary>
public class NetworkMessageRemoveActivityCartItemResponse extends NetworkMessageCartResponse
{
    /**
     * Only the first methodErrorCode is read, and no error message is read. Cart tags are parsed
     * afterwards in every case.
     */
    public boolean parseXMLData()
    {
        //Look for the first error code tag
        if (xmlDoc != null)
        {
            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");
            for (XMLNode xmlNode : nodes)
            {
                if (xmlNode.getMe().getTagName().equals("methodErrorCode"))
                {
                    errorCode = xmlNode.getElementValue();
                    Log.d("Error code", errorCode);
                    break;
                }
            }

            //Parse Cart tags
            this.parseCartXMLData();
        }
        return true;
    }

    /**
     * Delegates are told of success before the cart changes are processed.
     */
    public void processMessage()
    {
        NetworkManager.getInstance().notifyDelegatesCartRemoveItemSuccess();
        processCartMessage();
    }
}
