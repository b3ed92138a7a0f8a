/*
 * Reads the server's reply to a logout and routes it to the network manager, so parseXMLData must
 * run before processMessage. Parsing scans the children of //response/methodResponse for
 * methodErrorCode and keeps its text in the inherited errorCode. processMessage parses that code
 * as an integer to choose the failure or success path, and each path updates the session before it
 * notifies delegates.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import java.util.List;

public class NetworkMessageLogoutResponse extends NetworkMessage {

    @Override
    public boolean parseXMLData()
    {
        String nodeName;
        XMLNode node;
        String nodePath;
        // Check for errors
        if (xmlDoc != null)
        {
            nodePath = "//response/methodResponse";
            List<XMLNode> resultNodes = xmlDoc.getNodesForXPath(nodePath);
            for (XMLNode tempNode:resultNodes)
            {
                nodeName = tempNode.getMe().getTagName();
                if (nodeName.equals("methodErrorCode")) {
                    node = tempNode;
                    errorCode = node.getElementValue();
                    Log.d("Error code", errorCode);
                    // Only the first methodErrorCode is kept, because later siblings are never
                    // visited.
                    break;
                }
            }
        }

        // Returns true whether or not xmlDoc was present or a code was found.
        return (true);
    }

    /*****************************************************
     processMessage
     *****************************************************/

    @Override
    public void processMessage()
    {
        Log.d("processMessage", "logoutResponse");
        NetworkManager networkMgr = NetworkManager.getInstance();
        // A code of "0" or "00" parses to zero and takes the success branch. A code of "12" takes
        // the failure branch, which passes the inherited errorMessage on; this class never sets
        // that message itself.
        if(Integer.parseInt(errorCode) != 0){
            //ERROR
            networkMgr.updateSessionOnLogoutFailure();
            networkMgr.notifyDelegatesLogoutFailure(errorCode,errorMessage);

        }else{
            //SUCCESS
            networkMgr.updateSessionOnLogoutSuccess();
            networkMgr.notifyDelegatesLogoutSuccess();
        }
    }
}
