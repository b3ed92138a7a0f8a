/*
 * Parses the reply to an add-package-to-cart request and passes it on. parseXMLData records the
 * first methodErrorCode among the methodResponse nodes, then hands the rest of the parsing to
 * parseCartXMLData from the cart response base class. processMessage decides whether to send the
 * add-item notice and then always runs the shared processCartMessage. errorMessage is not read
 * here.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import org.w3c.dom.Element;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NetworkMessageAddPackageToCartResponse extends NetworkMessageCartResponse {

    public boolean parseXMLData() {

        if (xmlDoc != null){

            SimpleDateFormat simpleDateFormat =  new SimpleDateFormat( "yyyy-MM-dd", Locale.CANADA );

            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");

            for (XMLNode node: nodes) {
                Element me = node.getMe();

                //Only the first error code counts
                if (me.getTagName().equals("methodErrorCode")) {
                    this.errorCode = node.getElementValue();
                    Log.d("Error code", errorCode);
                    break;
                }
            }
            // This runs whether or not an error code was found, so the cart fields are filled even
            // for a failed add.
            parseCartXMLData();

        }

        return true;
    }


    /**
     * Sends the add-item success notice before processCartMessage runs, only when no nonzero
     * errorCode was read.
     */
    public void processMessage(){
        NetworkManager networkManager = NetworkManager.getInstance();
        // For example, null, "", " 0 " or "0" all count as success; "5" skips the notice but still
        // lets processCartMessage run.
        if (errorCode == null || errorCode.trim().isEmpty() || errorCode.trim().equals("0")) {
            networkManager.notifyDelegatesCartAddItemSuccess();
        }
        processCartMessage();
    }


}
