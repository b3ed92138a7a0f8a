package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.XMLNode;

import java.util.List;

/**
 * Class for parsing XML response
 * for getting the contents of a cart
 */
public class NetworkMessageGetCartContentsResponse  extends NetworkMessageCartResponse {

    /**
     * Keeps the first methodErrorCode found and then hands the cart fields to parseCartXMLData.
     * Returns true even when xmlDoc is null.
     */
    @Override
    public boolean parseXMLData() {

        if (xmlDoc != null) {
            // get data as nodes for responses
            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");


            // loop for each node of response until the error code is found
            for (XMLNode node: nodes) {

                if (node.getMe().getTagName().equals("methodErrorCode")) {
                    errorCode = node.getElementValue();
                    // errorMessage is not read by this parser.
                    Log.d("Error code",errorCode);
                    break;
                }

            }

            parseCartXMLData();
        }

        return true;
    }

    @Override
    public void processMessage() {
        processCartMessage();
    }
}
