/*
 * Reads the reply to a cart notes update, storing only the first methodErrorCode found, then tells
 * the NetworkManager delegates that the notes update succeeded.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import java.util.List;

public class NetworkMessageUpdateNotesToCartResponse extends NetworkMessage {

    public boolean parseXMLData(){
        if(xmlDoc!=null){
            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");
            for(XMLNode node : nodes){
                // The break ends the scan at the first error code, so any methodErrorMessage is
                // never stored.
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
        // The success callback fires without checking errorCode.
        nm.notifyDelegatesCartUpdateCartNotesSuccess();
    }
}
