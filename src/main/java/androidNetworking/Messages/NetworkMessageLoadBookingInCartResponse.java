/*
 * Reads the reply to loading a booking into the cart and hands the rest to the shared cart
 * handling of NetworkMessageCartResponse. parseXMLData takes bookingId, cartId and the error code
 * from the nodes returned for //response/methodResponse, then calls parseCartXMLData.
 * processMessage only calls processCartMessage.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.XMLNode;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NetworkMessageLoadBookingInCartResponse extends NetworkMessageCartResponse {
    private String bookingId;
    private String cartId;

    @Override
    public boolean parseXMLData() {
        if (xmlDoc != null) {
            List<XMLNode> nodeList;
            SimpleDateFormat sdf;
            nodeList = xmlDoc.getNodesForXPath("//response/methodResponse");
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
            for (XMLNode mainNode : nodeList) {
                String tagName = mainNode.getMe().getTagName();
                switch (tagName) {
                    case "bookingId":
                        this.bookingId = mainNode.getElementValue();
                        break;
                    case "cartId":
                        this.cartId = mainNode.getElementValue();
                        break;
                    case "methodErrorCode":
                        this.errorCode = mainNode.getElementValue();
                        Log.d("Error code", errorCode);
                        break;
                }
            }
            // Called only when a document exists, and after this class's own fields are set.
            parseCartXMLData();
        }
        return true;
    }

    @Override
    public void processMessage() {
        processCartMessage();
    }


    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    /**
     * Overridden so that a cart id read through the parent type comes from the field parsed in
     * this class.
     */
    @Override
    public String getCartId() {
        return cartId;
    }

    @Override
    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

}
