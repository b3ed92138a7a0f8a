/*
 * Reads a booking search reply and hands the results to the NetworkManager. parseXMLData walks the
 * nodes found under response/methodResponse and stores the error code and message in the inherited
 * fields. It also turns each booking element into a ZauiBookingActivities and adds it to the
 * bookings list. processMessage then passes that list to the delegates, so it must run after
 * parsing to see any bookings.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiBookingActivities;

import java.util.ArrayList;
import java.util.List;

public class NetworkMessageSearchBookingsByVoucherResponse extends NetworkMessage {
    /**
     * Starts empty, so a reply with no booking elements, or a null xmlDoc, still yields an empty
     * list rather than null.
     */
    private List<ZauiBookingActivities> bookings = new ArrayList<>();


    /**
     * Returns true in every case, including when xmlDoc is null and nothing is read.
     */
    public boolean parseXMLData(){
        if(xmlDoc!=null){
            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");
            for(XMLNode node : nodes){
                // Each returned node is dispatched by its tag name; tags other than the three
                // handled here are ignored.
                switch (node.getMe().getTagName()){
                    case "methodErrorCode":
                        errorCode = node.getElementValue();
                        Log.d("Error code", errorCode);
                        break;
                    case "methodErrorMessage":
                        errorMessage = node.getElementValue();
                        break;
                    case "booking":
                        // Collects this booking's child nodes; when the lookup yields null, the
                        // booking is skipped entirely and never added.
                        List<XMLNode> bookingsInfo = node.getNodesForXPath("");
                        if(bookingsInfo == null) continue;
                        // A new object is made per booking element, so two booking elements give
                        // two separate list entries even when their fields are identical.
                        ZauiBookingActivities booking_activity = new ZauiBookingActivities();
                        for(XMLNode nBooking : bookingsInfo){
                            switch (nBooking.getMe().getTagName()){
                                case "bookingNumber":
                                    booking_activity.setBookingNumber(nBooking.getElementValue());
                                    break;
                                case "lastName":
                                    booking_activity.setLastName(nBooking.getElementValue());
                                    break;

                                case "firstName":
                                    booking_activity.setFirstName(nBooking.getElementValue());
                                    break;
                                case "email":
                                    booking_activity.setEmail(nBooking.getElementValue());
                                    break;
                                case "outstandingBalance":
                                    booking_activity.setOutstandingBalance(nBooking.getElementValue());
                                    break;
                                case "mobilePrefix":
                                    booking_activity.setMobilePrefix(nBooking.getElementValue());
                                    break;
                                // The mobilePhone element is stored through setMobile; other child
                                // tags fall to the default and leave their fields unset.
                                case "mobilePhone":
                                    booking_activity.setMobile(nBooking.getElementValue());
                                    break;

                                default:
                                    break;
                            }
                        }
                        bookings.add(booking_activity);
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
        Log.d("processMessage", "searchBookingsByBookingVoucher");
        NetworkManager nm = NetworkManager.getInstance();
        // Always reports through the success callback with the collected list, which may be empty;
        // errorCode and errorMessage are not consulted here.
        nm.notifyDelegatesSearchBookingsSuccess(bookings);
    }


    // Getters & Setters
    public List<ZauiBookingActivities> getBookings() {
        // Returns the field itself, so changes the caller makes to the list are seen by this
        // message.
        return bookings;
    }

    /**
     * Replaces the list; a later parseXMLData call appends to whatever list was set here.
     */
    public void setBookings(List<ZauiBookingActivities> bookings) {
        this.bookings = bookings;
    }
}
