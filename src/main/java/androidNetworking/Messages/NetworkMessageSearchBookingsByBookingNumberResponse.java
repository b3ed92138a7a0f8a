/*
 * Turns the XML reply to a booking-number search into a list of booking objects and hands that
 * list to the network manager. parseXMLData walks the nodes returned for the method response. Each
 * booking element becomes one ZauiBookingActivities, whose plain fields, products, transactions
 * and activities are filled from nested nodes. Error code and error message elements are copied
 * into inherited fields instead. Activities carry the deepest nesting, with flights, passenger
 * counts and parsed dates. processMessage is meant to run after parsing, because it forwards
 * whatever the bookings list holds at that moment.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiBookingActivities;
import androidNetworking.ZauiTypes.ZauiBookingActivity;
import androidNetworking.ZauiTypes.ZauiBookingProduct;
import androidNetworking.ZauiTypes.ZauiCartTransaction;
import androidNetworking.ZauiTypes.ZauiFlight;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NetworkMessageSearchBookingsByBookingNumberResponse extends NetworkMessage {

    /**
     * Gets one entry per booking element, in document order. It starts as an empty list, so
     * processMessage can still forward a list when the reply holds no booking element or only an
     * error.
     */
    private List<ZauiBookingActivities> bookings = new ArrayList<>();

    @Override
    public boolean parseXMLData() {
        // parse XML Data
        List<XMLNode> nodes;

        // Both the null-document branch and the normal path return true, so the return value never
        // tells a caller whether anything was parsed. A failed search shows only through errorCode
        // and errorMessage.
        if(xmlDoc != null) {

            // Each node returned for this path is handled by its own tag name. Tags other than
            // booking, methodErrorCode and methodErrorMessage fall through the switch with no
            // effect.
            nodes = xmlDoc.getNodesForXPath("//response/methodResponse");
            for (XMLNode node :
                    nodes) {
                switch (node.getMe().getTagName()) {
                    case "booking":
                        //parse book info

                        List<XMLNode> bookingNodes;
                        // Declared once here but given a fresh object for every transaction node,
                        // so each transaction added to the booking is a separate instance.
                        ZauiCartTransaction zauiCartTransaction;

                        // A null child list makes this break leave the outer switch, so no
                        // booking, not even an empty one, is added for that element.
                        bookingNodes = node.getNodesForXPath("");
                        if (bookingNodes == null) break;

                        // One booking object per booking element. Its fields are filled from
                        // whichever child tags appear, and any tag that is absent leaves that
                        // field at the object's default.
                        ZauiBookingActivities zauiBooking = new ZauiBookingActivities();
                        for(XMLNode bookingNode : bookingNodes) {
                            switch (bookingNode.getMe().getTagName()) {
                                case "lastName":
                                    // The first and last names are read with getElementCDATAValue,
                                    // as is activityName below, while the other fields in this
                                    // file use getElementValue.
                                    zauiBooking.setLastName(bookingNode.getElementCDATAValue());
                                    break;
                                case "firstName":
                                    zauiBooking.setFirstName(bookingNode.getElementCDATAValue());
                                    break;
                                // The balance, the phone parts and the booking number are stored
                                // as the raw element text, with no numeric parsing.
                                case "outstandingBalance":
                                    zauiBooking.setOutstandingBalance(bookingNode.getElementValue());
                                    break;
                                case "email":
                                    zauiBooking.setEmail(bookingNode.getElementValue());
                                    break;
                                case "mobilePrefix":
                                    zauiBooking.setMobilePrefix(bookingNode.getElementValue());
                                    break;
                                case "mobilePhone":
                                    zauiBooking.setMobile(bookingNode.getElementValue());
                                    break;
                                case "bookingNumber":
                                    zauiBooking.setBookingNumber(bookingNode.getElementValue());
                                    break;

                                case "products":
                                    // Each child of products is treated as one product, and that
                                    // product's own children supply its name and quantity. The
                                    // quantity stays as text.
                                    List<XMLNode> productNodes = bookingNode.getNodesForXPath("");
                                    // This break leaves only the switch on the booking's child
                                    // tag, so the remaining booking fields are still parsed.
                                    if(productNodes == null) break;

                                    for(XMLNode productNode : productNodes) {

                                        List<XMLNode> productSubNodes = productNode.getNodesForXPath("");
                                        ZauiBookingProduct product = new ZauiBookingProduct();
                                        for(XMLNode productSubNode : productSubNodes) {
                                            switch(productSubNode.getMe().getTagName()) {

                                                case "productName":
                                                    product.setProductName(productSubNode.getElementValue());
                                                    break;
                                                case "quantity":
                                                    product.setQuantity(productSubNode.getElementValue());
                                                    break;
                                            }
                                        }
                                        // A product is appended even when none of its children
                                        // matched a case, so an element with unknown tags still
                                        // adds an empty product.
                                        zauiBooking.getProducts().add(product);
                                    }
                                    break;

                                case "transactions":
                                    // Each child of transactions becomes one transaction, built
                                    // from the payment and user tags listed below.
                                    List<XMLNode> transactionNodes = bookingNode.getNodesForXPath("");
                                    // As with products, a null list skips only this tag and
                                    // parsing moves on to the booking's next child.
                                    if(transactionNodes == null) break;

                                    for(XMLNode transactionNode : transactionNodes) {
                                        List<XMLNode> transactionSubNodes = transactionNode.getNodesForXPath("");

                                        zauiCartTransaction = new ZauiCartTransaction();
                                        for(XMLNode transactionSubNode : transactionSubNodes) {
                                            switch (transactionSubNode.getMe().getTagName()) {
                                                case "lastName":
                                                    zauiCartTransaction.setTransactingUserLastName(transactionSubNode.getElementValue());
                                                    break;
                                                case "firstName":
                                                    zauiCartTransaction.setTransactingUserFirstName(transactionSubNode.getElementValue());
                                                    break;
                                                case "transactionMethod":
                                                    zauiCartTransaction.setTransactionMethod(transactionSubNode.getElementValue());
                                                    break;
                                                case "cardType":
                                                    zauiCartTransaction.setCardType(transactionSubNode.getElementValue());
                                                    break;
                                                case "ccNumber":
                                                    // The ccNumber text is stored through the
                                                    // redacted-card setter exactly as the server sent
                                                    // it.
                                                    zauiCartTransaction.setRedactedCardNumber(transactionSubNode.getElementValue());
                                                    break;
                                                case "ccRespMsg":
                                                    zauiCartTransaction.setCcResponseMessage(transactionSubNode.getElementValue());
                                                    break;

                                                case "transactionId":
                                                    zauiCartTransaction.setTransactionId(transactionSubNode.getElementValue());
                                                    break;
                                                case "paymentGatewayId":
                                                    zauiCartTransaction.setPaymentGatewayId(transactionSubNode.getElementValue());
                                                    break;
                                                case "pnrefNum":
                                                    zauiCartTransaction.setPnrefNum(transactionSubNode.getElementValue());
                                                    break;
                                                case "transactionName":
                                                    zauiCartTransaction.setTransactionName(transactionSubNode.getElementValue());
                                                    break;
                                                case "transactionAmount":
                                                    // The amount stays as text, like every other
                                                    // transaction field here.
                                                    zauiCartTransaction.setTransactionAmount(transactionSubNode.getElementValue());
                                                    break;
                                            }
                                        }
                                        // One entry is added per transaction node, even if no
                                        // child tag matched.
                                        zauiBooking.getTransactions().add(zauiCartTransaction);
                                    }

                                    break;

                                case "activities":
                                    ZauiBookingActivity activity;
                                    // One formatter per activities element, shared by activityDate
                                    // and rentalEndDate. It expects a four-digit year, two-digit
                                    // month and two-digit day joined by hyphens, and is fixed to
                                    // the Canada locale so that parsing does not depend on the
                                    // device's locale.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
                                    List<XMLNode> attrNodes;

                                    List<XMLNode> activityNodes = bookingNode.getNodesForXPath("");
                                    if(activityNodes == null) break;


                                    for (XMLNode activityNode :
                                            activityNodes) {

                                        // A fresh activity per activity node. The shared variable
                                        // is overwritten on each pass only after the previous
                                        // activity has been added to the booking's list.
                                        activity = new ZauiBookingActivity();
                                        List<XMLNode> activitySubNodes = activityNode.getNodesForXPath("");

                                        for(XMLNode aSubNode : activitySubNodes) {
                                            switch (aSubNode.getMe().getTagName()) {
                                                case "activityType":
                                                    activity.setActivityTypeId(aSubNode.getElementValue());
                                                    break;
                                                case "activityName":
                                                    activity.setActivityName(aSubNode.getElementCDATAValue());
                                                    break;
                                                case "activityId":
                                                    activity.setActivityId(aSubNode.getElementValue());
                                                    break;
                                                case "attributeId":
                                                    activity.setAttributeId(aSubNode.getElementValue());
                                                    break;


                                                case "activityDateTime":
                                                    // The combined date-time is kept as a string, while
                                                    // activityDate below is parsed into a Date.
                                                    activity.setActivityDateTime(aSubNode.getElementValue());
                                                    break;
                                                case "activityDate":
                                                    // Text that does not fit the pattern throws
                                                    // ParseException. The stack trace is printed, the
                                                    // activity date stays unset, and the remaining tags
                                                    // are still parsed.
                                                    try {
                                                        activity.setActivityDate(sdf.parse(aSubNode.getElementValue()));
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                case "Airlines":

                                                    // The children of Airlines are matched as Departing
                                                    // and Arrival nodes, each holding Name, Number and
                                                    // Time.
                                                    List<XMLNode> flightNodes = aSubNode.getNodesForXPath("");
                                                    // Inside a switch that sits in a loop, continue
                                                    // jumps to the next child of the activity node. So a
                                                    // null list also skips the passenger scan reached by
                                                    // fall-through below.
                                                    if(flightNodes == null) continue;
                                                    ZauiFlight flight;

                                                    for(XMLNode flightNode : flightNodes) {

                                                        switch(flightNode.getMe().getTagName()){
                                                            case "Departing":
                                                                // Reassigning flightNodes does not disturb the
                                                                // surrounding loop, because the enhanced for loop
                                                                // keeps its own iterator over the original list.
                                                                // From here on the variable holds the Departing
                                                                // node's children.
                                                                flightNodes = flightNode.getNodesForXPath("");
                                                                if (flightNodes == null) break;

                                                                // Name, Number and Time are copied as text. A
                                                                // Departing node with none of them still sets an
                                                                // empty flight.
                                                                flight = new ZauiFlight();
                                                                for (XMLNode flightSubNode : flightNodes) {

                                                                    switch (flightSubNode.getMe().getTagName()) {
                                                                        case "Name":
                                                                            flight.setFlightName(flightSubNode.getElementValue());
                                                                            break;
                                                                        case "Number":
                                                                            flight.setFlightNumber(flightSubNode.getElementValue());
                                                                            break;
                                                                        case "Time":
                                                                            flight.setFlightTime(flightSubNode.getElementValue());
                                                                            break;

                                                                    }
                                                                }
                                                                // Each call replaces the departure flight, so if
                                                                // several Departing nodes appear, the last one wins.
                                                                activity.setDepartureFlight(flight);
                                                                break;
                                                            case "Arrival":
                                                                // Same handling as Departing, but the result is
                                                                // stored as the arrival flight. A later Arrival node
                                                                // replaces an earlier one.
                                                                flightNodes = flightNode.getNodesForXPath("");
                                                                if(flightNodes == null) break;

                                                                flight = new ZauiFlight();
                                                                for(XMLNode flightSubNode : flightNodes) {

                                                                    switch (flightSubNode.getMe().getTagName()) {
                                                                        case "Name":
                                                                            flight.setFlightName(flightSubNode.getElementValue());
                                                                            break;
                                                                        case "Number":
                                                                            flight.setFlightNumber(flightSubNode.getElementValue());
                                                                            break;
                                                                        case "Time":
                                                                            flight.setFlightTime(flightSubNode.getElementValue());
                                                                            break;

                                                                    }
                                                                }
                                                                activity.setArrivalFlight(flight);

                                                                break;
                                                        }
                                                    }
                                                    // falls through: the airline node is also scanned for passenger counts
                                                case "passengers":
                                                    // After the fall-through from Airlines, this reads
                                                    // the Airlines node's children again. Only passenger
                                                    // tags placed there are picked up, and Departing and
                                                    // Arrival match no case below, so they are ignored.
                                                    attrNodes = aSubNode.getNodesForXPath("");
                                                    // As above, continue moves on to the activity's next
                                                    // child, not just out of this switch.
                                                    if(attrNodes == null) continue;

                                                    int val;
                                                    for (XMLNode attrNode :
                                                            attrNodes) {

                                                        switch (attrNode.getMe().getTagName()) {
                                                            // The summary string is stored as is, separately
                                                            // from the per-category counts.
                                                            case "passengersAsString":
                                                                activity.setPassengersAsString(attrNode.getElementValue());
                                                                break;
                                                            case "students":
                                                            case "adults":
                                                            case "infants":
                                                            case "children":
                                                            case "seniors":
                                                                // Each count is keyed by its own tag name. For
                                                                // example, an adults element with text 2 stores
                                                                // adults mapped to 2. Null or empty text is skipped,
                                                                // so that category stays absent rather than becoming
                                                                // zero.
                                                                String stringVal = attrNode.getElementValue();
                                                                if(stringVal != null && stringVal.length() > 0) {
                                                                    // Integer.parseInt throws NumberFormatException on
                                                                    // text that is not a whole number, such as 2.5, and
                                                                    // this method does not catch it.
                                                                    val = Integer.parseInt(stringVal);
                                                                    activity.getPassengers().put(attrNode.getMe().getTagName(), val);
                                                                }
                                                                break;
                                                        }
                                                    }


                                                    break;
                                                case "pickupName":
                                                    activity.setPickupName(aSubNode.getElementValue());
                                                    break;
                                                case "pickupTime":
                                                    activity.setPickupTime(aSubNode.getElementValue());
                                                    break;
                                                case "pickupLocationTimeString":
                                                    activity.setPickupLocationTime(aSubNode.getElementValue());
                                                    break;
                                                case "dropoffName":
                                                    activity.setDropoffName(aSubNode.getElementValue());
                                                    break;
                                                case "dropoffTime":
                                                    activity.setDropoffTime(aSubNode.getElementValue());
                                                    break;
                                                case "dropOffLocationTimeString":
                                                    activity.setDropoffLocationTime(aSubNode.getElementValue());
                                                    break;
                                                case "checkedInStatus":
                                                    activity.setCheckedInStatus(aSubNode.getElementValue());

                                                    // The flag is 1 only for an exact, case-sensitive
                                                    // match of Checked In. Any other status, such as
                                                    // checked in in lower case, gives 0. It reads back
                                                    // the status set just above, so the setter has to
                                                    // run first.
                                                    activity.setIsCheckedIn((activity.getCheckedInStatus().equals("Checked In"))? 1 : 0);
                                                    break;
                                                case "notes":
                                                    activity.setNotes(aSubNode.getElementValue());
                                                    break;
                                                case "tag":
                                                    // The tag element is stored as the activity's
                                                    // equipment tag.
                                                    activity.setEquipTag(aSubNode.getElementValue());
                                                    break;
                                                case "rentalStartTime":
                                                    activity.setRentalStartTime(aSubNode.getElementValue());
                                                    break;
                                                case "rentalEndTime":
                                                    activity.setRentalEndTime(aSubNode.getElementValue());
                                                    break;
                                                case "rentalEndDate":
                                                    try {
                                                        // Uses the same formatter and failure handling as
                                                        // activityDate: text that does not match prints a
                                                        // trace and leaves the rental end date unset.
                                                        activity.setRentalEndDate(sdf.parse(aSubNode.getElementValue()));
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                            }
                                        }

                                        // Appended after all of the activity's children are read,
                                        // whether or not any tag matched.
                                        zauiBooking.getActivities().add(activity);
                                    }


                                    break;
                            }
                        }

                        // Reached for every booking element with a non-null child list, so a
                        // booking with none of the known tags still adds an entry with default
                        // fields.
                        bookings.add(zauiBooking);

                        break;

                    case "methodErrorCode":
                        // errorCode and errorMessage are inherited fields. Setting them does not
                        // stop the loop, so bookings that appear alongside an error are still
                        // collected.
                        errorCode = node.getElementValue();
                        Log.d("Error code", errorCode);
                        break;

                    case "methodErrorMessage":
                        // Stored as given. The parse still returns true, and reporting the error
                        // is left to whoever reads these fields.
                        errorMessage = node.getElementValue();
                        break;
                }
            }
        } else {
            return true;
        }

        return true;

    }

    /**
     * Forwards the list through the NetworkManager singleton's search-success notification, the
     * same one the last-name and mobile-number replies use. errorCode is not checked, so delegates
     * get the list as built, which is empty when no booking element was present.
     */
    @Override
    public void processMessage() {
        Log.d("processMessage", "searchBookingsByBookingNumber");
        NetworkManager.getInstance().notifyDelegatesSearchBookingsSuccess(bookings);
    }

    /**
     * Returns the list itself, so a caller's changes to it show up in what processMessage later
     * forwards.
     */
    public List<ZauiBookingActivities> getBookings() {
        return bookings;
    }

    /**
     * Replaces the list reference. A later parseXMLData appends to the list passed in, and
     * processMessage forwards that one.
     */
    public void setBookings(List<ZauiBookingActivities> bookings) {
        this.bookings = bookings;
    }
}
