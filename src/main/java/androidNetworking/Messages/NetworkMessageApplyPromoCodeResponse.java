/*
 * Parses the reply to a promotion-code request and reports whether the code took. parseXMLData
 * reads the error code and message and then the cart through parseCartXMLData. processMessage
 * refreshes the cart first and then sends either a failure or a success notice.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import org.w3c.dom.Element;

import java.util.List;

public class NetworkMessageApplyPromoCodeResponse extends NetworkMessageCartResponse {

    public boolean parseXMLData() {

        if (xmlDoc != null) {

            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");

            for (XMLNode node : nodes) {
                Element me = node.getMe();
                switch (me.getTagName()) {
                    case "methodErrorCode":
                        this.errorCode = node.getElementValue();
                        Log.d("Error code", errorCode);
                        break;

                    case "methodErrorMessage":
                        this.errorMessage = node.getElementValue();
                        break;
                }
            }
            parseCartXMLData();
        }

        return true;
    }


    public void processMessage(){

        // The cart update runs before the promo result, so delegates see the refreshed cart
        // whether the code was accepted or not.
        processCartMessage();
        NetworkManager networkManager = NetworkManager.getInstance();
        // errorCode must be numeric text: "0" means success, while "12" sends the failure notice
        // with the code and message. A null or non-numeric value throws NumberFormatException.
        if (Integer.parseInt(errorCode) != 0){
            networkManager.notifyDelegatesApplyPromoCodeFailure(errorCode, errorMessage);
        }
        else{
            networkManager.notifyDelegatesApplyPromoCodeSuccess();
        }

    }


}
