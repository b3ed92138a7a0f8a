/*
 * Parses the reply to an add-product-to-cart request and reports it. parseXMLData records the
 * first methodErrorCode and then defers to parseCartXMLData from the base class for the cart
 * contents. processMessage sends the add-item notice and then runs processCartMessage. The
 * inventory-related fields are only reachable through their getters and setters, and parsing does
 * not fill them.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import org.w3c.dom.Element;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NetworkMessageAddProductToCartResponse extends NetworkMessageCartResponse {
    /**
     * These six values hold only what callers set; parseXMLData leaves them untouched.
     */
    private String productId;
    private String productName;
    private String totalRequested;
    private String inventoryRemaining;
    private String inventoryCheckCode;
    private String inventoryCheckMessage;

    public boolean parseXMLData() {

        if (xmlDoc != null){

            SimpleDateFormat simpleDateFormat =  new SimpleDateFormat( "yyyy-MM-dd", Locale.CANADA );

            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");

            // The break leaves the loop at the first methodErrorCode, so later codes are ignored
            // and methodErrorMessage is never read.
            for (XMLNode node: nodes) {
                Element me = node.getMe();

                //Only the first error code counts
                if (me.getTagName().equals("methodErrorCode")) {
                    this.errorCode = node.getElementValue();
                    Log.d("Error code", errorCode);
                    break;
                }
            }
            parseCartXMLData();

        }

        return true;
    }


    /**
     * The add-item notice goes out whatever errorCode holds, unlike the package response, which
     * checks for a nonzero code first. The cart processing always follows it.
     */
    public void processMessage(){
        NetworkManager networkManager = NetworkManager.getInstance();
        networkManager.notifyDelegatesCartAddItemSuccess();
        processCartMessage();
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTotalRequested() {
        return totalRequested;
    }

    public void setTotalRequested(String totalRequested) {
        this.totalRequested = totalRequested;
    }

    public String getInventoryRemaining() {
        return inventoryRemaining;
    }

    public void setInventoryRemaining(String inventoryRemaining) {
        this.inventoryRemaining = inventoryRemaining;
    }

    public String getInventoryCheckCode() {
        return inventoryCheckCode;
    }

    public void setInventoryCheckCode(String inventoryCheckCode) {
        this.inventoryCheckCode = inventoryCheckCode;
    }

    public String getInventoryCheckMessage() {
        return inventoryCheckMessage;
    }

    public void setInventoryCheckMessage(String inventoryCheckMessage) {
        this.inventoryCheckMessage = inventoryCheckMessage;
    }
}
