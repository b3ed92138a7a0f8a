/*
 * Parses the reply to a mobile-number booking search into a flat list of bookings and forwards it
 * to the network manager. Each child of the allBookings element becomes one ZauiBookingActivities
 * holding only the booking number, names, balance, email and phone parts. Error code and message
 * elements fill the inherited error fields instead. processMessage then sends the list through the
 * search-success notification shared with the other booking searches, so delegates cannot tell
 * from that call which kind of search produced it.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiBookingActivities;

import java.util.ArrayList;
import java.util.List;

public class NetworkMessageSearchBookingsByMobileNumberResponse extends NetworkMessage {
    /**
     * One entry per child of allBookings, in document order. The list stays empty if the reply has
     * no such element or carries only an error.
     */
    private List<ZauiBookingActivities> bookings = new ArrayList<>();


    @Override
    public boolean parseXMLData() {
        // parse XML Data
        List<XMLNode> nodes;

        // Both branches return true, so a missing document or a server error is visible only
        // through errorCode and errorMessage, not through the return value.
        if(xmlDoc != null) {

            nodes = xmlDoc.getNodesForXPath("//response/methodResponse");
            for (XMLNode node :
                    nodes) {
                switch (node.getMe().getTagName()) {
                    case "allBookings":
                        List<XMLNode> bookingNodes;

                        bookingNodes = node.getNodesForXPath("");
                        // A null child list makes this break leave the switch on the top-level
                        // tag, and no bookings are added for it.
                        if (bookingNodes == null) break;

                        for (XMLNode bookingNode : bookingNodes) {
                            List<XMLNode> bNodes;
                            bNodes = bookingNode.getNodesForXPath("");

                            ZauiBookingActivities zauiBooking = new ZauiBookingActivities();
                            // Each known tag copies its raw text into the booking, and unknown
                            // tags are ignored. The phone is kept as the two separate prefix and
                            // number fields the reply supplies.
                            for(XMLNode bNode : bNodes) {

                                switch (bNode.getMe().getTagName()) {
                                    case "bookingNumber":
                                        zauiBooking.setBookingNumber(bNode.getElementValue());

                                        break;
                                    case "lastName":
                                        zauiBooking.setLastName(bNode.getElementValue());
                                        break;
                                    case "firstName":
                                       zauiBooking.setFirstName(bNode.getElementValue());
                                        break;
                                    case "outstandingBalance":
                                        zauiBooking.setOutstandingBalance(bNode.getElementValue());
                                        break;
                                    case "email":
                                        zauiBooking.setEmail(bNode.getElementValue());
                                        break;
                                    case "mobilePrefix":
                                        zauiBooking.setMobilePrefix(bNode.getElementValue());
                                        break;
                                    case "mobilePhone":
                                        zauiBooking.setMobile(bNode.getElementValue());
                                        break;
                                }
                            }
                            // Appended once per booking node, even when none of its tags matched,
                            // so it then has default fields.
                            bookings.add(zauiBooking);
                        }

                        break;

                    case "methodErrorCode":
                        errorCode = node.getElementValue();
                        // The error fields are inherited. Setting them does not end the loop, so
                        // bookings parsed in the same reply are still kept.
                        Log.d("Error code", errorCode);
                        break;

                    case "methodErrorMessage":
                        errorMessage = node.getElementValue();
                        break;
                }
            }
        } else {
            return true;
        }

        return true;


    }

    @Override
    public void processMessage() {
        Log.d("processMessage", "searchBookingsByMobileNumber");
        // Forwards the list whether or not errorCode was set, which on an error reply is usually
        // the empty list.
        NetworkManager.getInstance().notifyDelegatesSearchBookingsSuccess(bookings);
    }


    //Getter and Setter
    public List<ZauiBookingActivities> getBookings() {
        // Returns the list itself, so a caller's changes affect what processMessage forwards.
        return bookings;
    }

    public void setBookings(List<ZauiBookingActivities> bookings) {
        this.bookings = bookings;
    }
}
