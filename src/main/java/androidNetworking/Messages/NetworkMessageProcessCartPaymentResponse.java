/*
 * Reads the reply to a cart payment request into the inherited errorCode and errorMessage and into
 * its own bookingId and bookingMessage. parseXMLData scans the children of
 * //response/methodResponse by tag name. For a bookingInformation node it also scans that node's
 * children.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.XMLNode;

import java.util.List;

public class NetworkMessageProcessCartPaymentResponse extends NetworkMessage {

    private String bookingId;
    private String bookingMessage;


    @Override
    public boolean parseXMLData()
    {
        // This is never set to false, so the method returns true even when xmlDoc is null.
        boolean result = true;
        String nodePath;

        // Parse errors and booking information
        if (xmlDoc != null)
        {
            nodePath = "//response/methodResponse";
            List<XMLNode> resultNodes = xmlDoc.getNodesForXPath(nodePath);
            for (XMLNode rootNode:resultNodes)
            {
                String nodeName = rootNode.getMe().getTagName();
                switch (nodeName){
                    // When several nodes share a tag, the last one wins, because each case simply
                    // assigns its value.
                    case "methodErrorMessage":
                        errorMessage = rootNode.getElementValue();
                        break;

                    case "methodErrorCode":
                        errorCode = rootNode.getElementValue();
                        Log.d("Error code",errorCode);
                        break;

                    case "bookingInformation":

                        List<XMLNode> subNodes;
                        nodePath = "";
                        subNodes = rootNode.getNodesForXPath(nodePath);

                        // When the lookup gives null, continue skips to the next methodResponse
                        // child.
                        if (subNodes ==  null) continue;


                        for (XMLNode subNode:subNodes) {

                            nodePath = "";


                            // Only bookingMessage and bookingId are read, and any other children
                            // of bookingInformation are ignored.
                            switch (subNode.getMe().getTagName()) {

                                case "bookingMessage":

                                    bookingMessage = subNode.getElementValue();
                                    break;

                                case "bookingId":

                                    bookingId = subNode.getElementValue();
                                    break;
                            }
                            }
                        break;

                    }

                }

            }

        return (result);
        }


    /*****************************************************
     processMessage
     *****************************************************/

    @Override
    public void processMessage()
    {


    }

//--------------------------------------------------------------------------------
// Accessor functions
//--------------------------------------------------------------------------------


    public String getBookingId() {
        // Stays null until a bookingInformation node with a bookingId child has been parsed or the
        // setter has been called.
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getBookingMessage() {
        return bookingMessage;
    }

    public void setBookingMessage(String bookingMessage) {
        this.bookingMessage = bookingMessage;
    }
}
