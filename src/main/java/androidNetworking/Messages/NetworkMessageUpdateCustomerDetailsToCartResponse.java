/*
 * Reads the reply to a customer-details cart update, keeping only the error code, then signals
 * success to the NetworkManager delegates.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import java.util.List;

public class NetworkMessageUpdateCustomerDetailsToCartResponse extends NetworkMessage {


    public boolean parseXMLData(){
        if(xmlDoc!=null){
            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");
            for(XMLNode node : nodes){
                // The loop stops at the first methodErrorCode node; later nodes, including any
                // error message, are not read.
                if(node.getMe().getTagName().equals("methodErrorCode")){
                    errorCode = node.getElementValue();
                    Log.d("Error code", errorCode);
                    break;
                }
            }
        }
        return true;
    }
    @Override
    public void processMessage() {
        NetworkManager nm = NetworkManager.getInstance();
        // Called whatever errorCode was parsed, since the code is not checked here.
        nm.notifyDelegatesCartUpdateCustomerDetailsSuccess();
    }
}
