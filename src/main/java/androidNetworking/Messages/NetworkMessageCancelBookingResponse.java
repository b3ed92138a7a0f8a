/*
 * Reads a cancellation reply and reports it to the NetworkManager singleton. parseXMLData fills
 * the booking number, the inherited errorCode and errorMessage, and the balance fields from the
 * inherited xmlDoc. processMessage must run afterwards, because it picks the success or failure
 * callback from errorCode.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import java.util.List;

public class NetworkMessageCancelBookingResponse extends NetworkMessage {

    private String bookingId;
    private String hasOutstandingBalance;
    private Double balance;
    private String balanceFormatted;



    @Override
    public boolean parseXMLData() {
        // With no document nothing is read and true is still returned.
        if (xmlDoc != null) {
            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");
            for (XMLNode node : nodes) {
                // Each node returned for the path is matched by tag name; other tags are ignored
                // and a repeated tag keeps its last value.
                switch (node.getMe().getTagName()) {
                    case "bookingNumber": bookingId = node.getElementValue(); break;
                    case "methodErrorMessage": errorMessage = node.getElementValue(); break;
                    case "methodErrorCode":
                        errorCode = node.getElementValue();
                        Log.d("Error code", errorCode);
                        break;
                    case "bookingBalance": {
                        // Within the balance section only three tags are read; any other child is
                        // ignored.
                        List<XMLNode> balanceNodes = node.getNodesForXPath("bookingBalance");
                        if (balanceNodes != null) {
                            for (XMLNode balanceNode : balanceNodes) {
                                switch (balanceNode.getMe().getTagName()) {
                                    case "hasOutstandingBalance" : hasOutstandingBalance = balanceNode.getElementValue(); break;
                                    // Text such as "12.50" gives 12.5, but an empty, null or
                                    // non-numeric value makes parseDouble throw, which ends the
                                    // parse.
                                    case "balance" : balance = Double.parseDouble(balanceNode.getElementValue()); break;
                                    case "balanceFormatted" : balanceFormatted = balanceNode.getElementValue(); break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void processMessage() {
        NetworkManager nm = NetworkManager.getInstance();
        // errorCode is compared as text, so only exactly "0" counts as success and "00" goes to
        // the failure callback; a null errorCode makes equals throw NullPointerException. The
        // success callback receives the formatted balance string, not the parsed number.
        if (errorCode.equals("0")) {
            nm.notifyDelegatesCancelBookingSuccess(hasOutstandingBalance, balanceFormatted, bookingId);
        } else {
            nm.notifyDelegatesCancelBookingFailure(errorCode, errorMessage);
        }
    }


    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getHasOutstandingBalance() {
        return hasOutstandingBalance;
    }

    public void setHasOutstandingBalance(String hasOutstandingBalance) {
        this.hasOutstandingBalance = hasOutstandingBalance;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public String getBalanceFormatted() {
        return balanceFormatted;
    }

    public void setBalanceFormatted(String balanceFormatted) {
        this.balanceFormatted = balanceFormatted;
    }
}
