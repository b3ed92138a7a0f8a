/*
 * Reads the server's reply to the add-equipment-tag request and reports it to NetworkManager's
 * delegates. parseXMLData copies methodErrorCode and methodErrorMessage from the methodResponse
 * nodes into the inherited fields. processMessage then passes errorMessage to the success notice,
 * so it has to run after parsing.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import org.w3c.dom.Element;

import java.util.List;

public class NetworkMessageAddNewEquipmentTagResponse extends NetworkMessage {

    public boolean parseXMLData() {

        if (xmlDoc != null){

            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");

            for (XMLNode node: nodes) {
                Element me = node.getMe();
                // The break only leaves the switch and the loop keeps going, so if a tag appears
                // twice the later value overwrites the earlier one.
                switch(me.getTagName()){
                    case "methodErrorCode":
                        this.errorCode = node.getElementValue();
                        Log.d("Error code", errorCode);
                        break;

                    case "methodErrorMessage":
                        this.errorMessage = node.getElementValue();
                        break;
                }
            }
        }

        return true;
    }

    public void processMessage(){
        Log.d("processMessage", "addNewEquipmentTagResponse");

        NetworkManager networkManager = NetworkManager.getInstance();
        networkManager.notifyDelegatesAddNewEquipmentTagSuccess(errorMessage);
    }

}
