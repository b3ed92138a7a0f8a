/*
 * Turns a recent-bookings XML reply into a list of booking objects and passes that list to the
 * network manager. parseXMLData reads each child of a bookings element as one booking, maps the
 * reply's tag names onto booking fields and appends the result to the bookings field.
 * processMessage then hands that same list to the delegate notification, so the parse has to run
 * first.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiBooking;

import java.util.ArrayList;
import java.util.List;

public class NetworkMessageGetMostRecentBookingsResponse extends NetworkMessage {

    // Members
    private List<ZauiBooking> zauiBookings = new ArrayList<>();

    // boolean parseXMLData()
    // Parse XML into application-level data
    @Override
    public boolean parseXMLData() {

        // Make sure we have some xml to parse
        if(xmlDoc == null)
            return true;

        // Parse individual nodes
        List<XMLNode> nodeList = xmlDoc.getNodesForXPath("//response/methodResponse");
        for(XMLNode node : nodeList)
        {
            String nodeName = node.getMe().getTagName();
            switch (nodeName)
            {
                // The error code is stored in the inherited field and logged, and parsing
                // continues past it.
                case "methodErrorCode":
                    this.errorCode = node.getElementValue();
                    Log.d("Error code", this.errorCode);
                    break;
                case "bookings":
                    List<XMLNode> nodeList2 = node.getNodesForXPath("");
                    if (nodeList2 == null)
                        break;

                    for(XMLNode node2 : nodeList2)
                    {
                        // Each child of bookings becomes one booking, and it is added to the list
                        // even when none of its tags are recognised.
                        List<XMLNode> nodeList3 = node2.getNodesForXPath("");
                        ZauiBooking booking = new ZauiBooking();

                        for(XMLNode node3 : nodeList3)
                        {
                            String nodeName3 = node3.getMe().getTagName();
                            switch(nodeName3)
                            {
                                case "bookingId":
                                    // The reply's bookingId is stored as the booking number. The
                                    // activity name is set to the empty string, since this reply
                                    // carries no activity name to copy.
                                    booking.setBookingNumber(node3.getElementValue());
                                    booking.setActivityNameOfBooking("");
                                    break;
                                case "rentalStartTime":
                                    booking.setRentalStartTime(node3.getElementValue());
                                    break;
                                case "clientId":
                                    booking.setClientId(node3.getElementValue());
                                    break;
                                case "guestFirstName":
                                    // Names are read as plain element values here, not as CDATA as
                                    // in the manifest reply.
                                    booking.setGuestFirstName(node3.getElementValue());
                                    break;
                                case "guestLastName":
                                    booking.setGuestLastName(node3.getElementValue());
                                    break;
                                case "mobilePrefix":
                                    booking.setMobilePrefix(node3.getElementValue());
                                    break;
                                // The reply's mobilePhone and tag elements fill the booking's
                                // mobile and equipment tag fields.
                                case "mobilePhone":
                                    booking.setMobile(node3.getElementValue());
                                    break;
                                case "tag":
                                    booking.setEquipmentTag(node3.getElementValue());
                                    break;
                                case "dateCreated":
                                    booking.setDateCreated(node3.getElementValue());
                                    break;
                                case "tourDate":
                                    booking.setTourDate(node3.getElementValue());
                                    break;
                                case "rentalEndTime":
                                    booking.setRentalEndTime(node3.getElementValue());
                                    break;
                                case "rentalEndDate":
                                    booking.setRentalEndDate(node3.getElementValue());
                                    break;
                            }
                        }
                        // The field is only appended to here and never cleared, so each parse adds
                        // to whatever earlier parses left in the list.
                        this.zauiBookings.add(booking);
                    }
                    break;
            }
        }

        // True is returned on every path, so only errorCode shows a failure.
        return true;
    }

    // void processMessage()
    // Code for directing application-level reaction to incoming data.
    @Override
    public void processMessage()
    {
        // Process data according to message type
        Log.d("processMessage", "getMostRecentBookings");

        // Notify each delegate that we have new data
        NetworkManager.getInstance().notifyDelegatesGetMostRecentBookingsSuccess(this.zauiBookings);
    }

    /**
     * Returns the live list that processMessage also sends, not a copy.
     */
    public List<ZauiBooking> getZauiBookings() {
        return zauiBookings;
    }

    public void setZauiBookings(List<ZauiBooking> zauiBookings) {
        this.zauiBookings = zauiBookings;
    }
}
