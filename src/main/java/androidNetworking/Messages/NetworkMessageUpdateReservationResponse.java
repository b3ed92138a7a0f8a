/*
 * Reads the reply to a reservation component update and reports success or failure to the
 * NetworkManager. parseXMLData stores the error code and message in the inherited fields.
 * processMessage must run afterwards, because it decides the outcome from that stored code.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import java.util.List;

public class NetworkMessageUpdateReservationResponse extends NetworkMessage {



    public boolean parseXMLData(){
        if(xmlDoc!=null){
            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");
            for(XMLNode node : nodes){
                // Only methodErrorCode and methodErrorMessage are kept; all other tags are
                // skipped.
                switch (node.getMe().getTagName()){
                    case "methodErrorCode":
                        errorCode = node.getElementValue();
                        Log.d("Error code", errorCode);
                        break;
                    case "methodErrorMessage":
                        errorMessage = node.getElementValue();
                        break;
                    default:
                        break;
                }

            }

        }
        return true;
    }

    @Override
    public void processMessage() {
        NetworkManager nm = NetworkManager.getInstance();
        // The code is read as a decimal integer: "0" takes the success path and any other value,
        // such as "12", takes the failure path. A missing or non-numeric code makes parseInt
        // throw.
        if (Integer.parseInt(errorCode) == 0) {
            // On success the server's message text, which may be null, is still passed along.
            nm.notifyDelegatesUpdateReservationSuccess(errorMessage);

        }else{

            nm.notifyDelegatesUpdateReservationFailure(errorCode, errorMessage);
        }



    }
}
