package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * PHP-REST XML add activity to cart response network message.
 * <p>
 * Parses an incoming XML document and extracts the returned data from the XML nodes and attributes.
 *
 * @see NetworkMessageCartResponse
 */

public class NetworkMessageAddActivityToCartResponse extends NetworkMessageCartResponse
{
    /**
     * Reads only the error code and message here. The cart fields are filled by parseCartXMLData
     * afterwards.
     */
    @Override
    public boolean parseXMLData()
    {
        if (xmlDoc != null)
        {
            SimpleDateFormat sf = new SimpleDateFormat(NetworkMessage.dateFormat, Locale.CANADA);
            List<XMLNode> responseNodes = xmlDoc.getNodesForXPath(methodResponse);

            for(XMLNode currentNode : responseNodes)
            {
                // Handles the add activity to cart errors.
                if (currentNode.getMe().getTagName().equals("methodErrorCode"))
                {
                    errorCode = currentNode.getElementValue();
                    Log.d("Error code", errorCode);
                }

                // Handles the add activity to cart messages.
                if (currentNode.getMe().getTagName().equals("methodErrorMessage"))
                {
                    errorMessage = currentNode.getElementValue(); // Used when errorCode > 0
                    // The scan stops at the first methodErrorMessage, so a methodErrorCode placed
                    // after it is never read.
                    break; // break the loop

                }
            }

            // Setup the cart response information.
            parseCartXMLData();
        }

        return true;
    }

    @Override
    public void processMessage()
    {
        NetworkManager manager = NetworkManager.getInstance();

        // errorCode must have been set by parseXMLData; if the reply had no methodErrorCode, this
        // throws NullPointerException. Success requires exactly "0", compared as a string.
        if (errorCode.equals("0"))
            manager.notifyDelegatesCartAddItemSuccess();
        else
            manager.notifyDelegatesCartAddItemFailure(errorCode, errorMessage);

        // Runs after the add-item notification, whether the add succeeded or failed.
        processCartMessage();
    }
}
