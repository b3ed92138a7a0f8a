/*
 * Turns the XML reply for a single-activity manifest into one manifest object and hands that
 * object to the network manager. parseXMLData walks the children of methodResponse and fills the
 * manifest field. Guest counts and the date are stored directly. An activity element becomes a new
 * activity holding its bookings and equipment tags, and each booking carries passengers, voucher
 * transactions and flights. processMessage passes that same field to the delegate notification, so
 * it has to run after the parse to send filled data, and the getter and setter expose or swap the
 * object both methods share.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiBooking;
import androidNetworking.ZauiTypes.ZauiEquipmentTag;
import androidNetworking.ZauiTypes.ZauiFlight;
import androidNetworking.ZauiTypes.ZauiManifestActivity;
import androidNetworking.ZauiTypes.ZauiManifestIndividual;
import androidNetworking.ZauiTypes.ZauiVoucherTransaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Response message whose parse reads the inherited xmlDoc and writes the inherited errorCode field
 * alongside its own manifest field.
 */
public class NetworkMessageGetManifestIndividualByActivityResponse extends NetworkMessage {

    // Members
    private ZauiManifestIndividual manifest = new ZauiManifestIndividual();

    // boolean parseXMLData()
    // Parse XML into application-level data
    @Override
    public boolean parseXMLData() {

        // Make sure we have some xml to parse
        if(xmlDoc == null)
            return true;

        // Parse individual nodes
        List<XMLNode> nodeList = xmlDoc.getNodesForXPath("//response/methodResponse");
        // Each child of methodResponse is matched by tag name. Tags not listed in the switch are
        // skipped without error, and the loop never stops early, so one reply can yield both an
        // error code and manifest data.
        for(XMLNode node : nodeList)
        {
            String nodeName = node.getMe().getTagName();
            switch (nodeName)
            {
                // The error code is kept in the inherited errorCode field and logged. Parsing goes
                // on afterwards and the method's result does not reflect the error.
                case "methodErrorCode":
                    this.errorCode = node.getElementValue();
                    Log.d("Error code", this.errorCode);
                    break;
                case "totalGuests":
                    String strValue = node.getElementValue();
                    // A missing or empty count becomes 0; otherwise the text is read as a base-10
                    // int, so a value of 12 stores 12.
                    int intValue = 0;
                    if (strValue != null && strValue.length() > 0)
                        intValue = Integer.parseInt(strValue);
                    this.manifest.setTotalGuests(intValue);
                    break;
                case "totalGuestsCheckedIn":
                    // strValue and intValue are declared in the totalGuests case and shared across
                    // the switch scope; intValue is reset to 0 here so the earlier count cannot
                    // carry over when this value is empty.
                    strValue = node.getElementValue();
                    intValue = 0;
                    if (strValue != null && strValue.length() > 0)
                        intValue = Integer.parseInt(strValue);
                    this.manifest.setTotalGuestsCheckedIn(intValue);
                    break;
                case "manifestDate":
                    // Date string format - 2003-02-13
                    String dateStr = node.getElementValue();
                    // The pattern yyyy-MM-dd turns 2003-02-13 into 13 February 2003 at midnight in
                    // the device's default time zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
                    Date dateobj = null;
                    try {
                        // An empty or absent date stores null as the manifest date. Text that
                        // fails to parse throws before the setter runs, so the previous date stays
                        // on the manifest and only a stack trace is printed.
                        if (dateStr != null && dateStr.length() > 0)
                            dateobj = dateFormat.parse(dateStr);
                        this.manifest.setManifestDate(dateobj);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case "activity":
                    // Children of the activity element, fetched with an empty path, are read one
                    // by one into a new activity object; if no list comes back, the activity is
                    // neither built nor stored.
                    List<XMLNode> nodeList2 = node.getNodesForXPath("");
                    if (nodeList2 == null)
                        break;
                    ZauiManifestActivity activity = new ZauiManifestActivity();
                    // The activity name is copied onto each booking when that booking's
                    // bookingNumber is read. Bookings only get the name if activityName comes
                    // before allBookings in the reply; otherwise they receive this empty string.
                    String nameOfActivity = "";
                    for(XMLNode node2 : nodeList2)
                    {
                        String nodeName2 = node2.getMe().getTagName();
                        switch(nodeName2)
                        {
                            case "activityId":
                                activity.setActivityId(node2.getElementValue());
                                break;
                            case "activityName":
                                nameOfActivity = node2.getElementCDATAValue();
                                // The name is read as CDATA, the same way as the guest names
                                // further down, while the other activity fields use the plain
                                // element value.
                                activity.setActivityName(node2.getElementCDATAValue());
                                break;
                            case "capacity":
                                activity.setCapacity(node2.getElementValue());
                                break;
                            case "availability":
                                activity.setAvailability(node2.getElementValue());
                                break;
                            case "allBookings":
                                List<XMLNode> nodeList3 = node2.getNodesForXPath("");
                                if (nodeList3 == null)
                                    break;
                                // Each child of allBookings becomes one booking. It is added to
                                // the activity even when it has no children, which leaves an empty
                                // booking in the list.
                                for(XMLNode node3 : nodeList3)
                                {
                                    List<XMLNode> nodeList4 = node3.getNodesForXPath("");
                                    ZauiBooking booking = new ZauiBooking();
                                    if (nodeList4 != null)
                                    for(XMLNode node4 : nodeList4)
                                    {
                                        String nodeName4 = node4.getMe().getTagName();
                                        switch(nodeName4)
                                        {
                                            case "activityId":
                                                booking.setActivityId(node4.getElementValue());
                                                break;
                                            case "activityTypeId":
                                                booking.setActivityTypeId(node4.getElementValue());
                                                break;
                                            case "clientId":
                                                booking.setClientId(node4.getElementValue());
                                                break;
                                            case "bookingNumber":
                                                booking.setBookingNumber(node4.getElementValue());
                                                // Because the name is attached only in this case, a
                                                // booking that lacks a bookingNumber element never
                                                // gets the activity name.
                                                booking.setActivityNameOfBooking(nameOfActivity);
                                                break;
                                            case "guestFirstName":
                                                booking.setGuestFirstName(node4.getElementCDATAValue());
                                                break;
                                            case "guestLastName":
                                                booking.setGuestLastName(node4.getElementCDATAValue());
                                                break;
                                            case "notes":
                                                booking.setNotes(node4.getElementValue());
                                                break;
                                            case "pickupLocation":
                                                booking.setPickupLocation(node4.getElementValue());
                                                break;
                                            case "attributeId":
                                                booking.setAttributeId(node4.getElementValue());
                                                break;
                                            case "pickupTime":
                                                booking.setPickupTime(node4.getElementValue());
                                                break;
                                            case "dropoffLocation":
                                                booking.setDropoffLocation(node4.getElementValue());
                                                break;
                                            case "rentalStartTime":
                                                booking.setRentalStartTime(node4.getElementValue());
                                                break;
                                            case "rentalEndTime":
                                                booking.setRentalEndTime(node4.getElementValue());
                                                break;
                                            case "equipmentTag":
                                                booking.setEquipmentTag(node4.getElementValue());
                                                break;
                                            case "activityTime":
                                                booking.setActivityTime(node4.getElementValue());
                                                break;
                                            case "passengers":
                                                List<XMLNode> nodeList5 = node4.getNodesForXPath("");
                                                if(nodeList5 == null)
                                                    break;

                                                // Only the five listed age groups go into the
                                                // passengers map, keyed by their tag name, and only
                                                // when their text is non-empty. For example, an
                                                // adults element holding 2 stores the pair adults to
                                                // 2, while an empty infants element adds nothing.
                                                for (XMLNode node5 : nodeList5) {
                                                    switch (node5.getMe().getTagName()) {
                                                        // The summary string is kept apart from the map and
                                                        // is stored even when it is empty.
                                                        case "passengersAsString":
                                                            booking.setPassengersAsString(node5.getElementValue());
                                                            break;
                                                        case "adults":
                                                        case "children":
                                                        case "students":
                                                        case "infants":
                                                        case "seniors":
                                                            String str = node5.getElementValue();
                                                            if (str != null && str.length() > 0)
                                                                booking.getPassengers().put(node5.getMe().getTagName(), str);
                                                            break;
                                                    }
                                                }
                                                break;
                                            case "checkedInStatus":
                                                booking.setCheckedInStatus(node4.getElementValue());
                                                break;
                                            case "outstandingBalance":
                                                booking.setOutstandingBalance(node4.getElementValue());
                                                break;
                                            case "mobilePrefix":
                                                booking.setMobilePrefix(node4.getElementValue());
                                                break;
                                            case "mobile":
                                                booking.setMobile(node4.getElementValue());
                                                break;
                                            case "email":
                                                booking.setEmail(node4.getElementValue());
                                                break;
                                            case "hasSignedWaiver":
                                                String waiverStr = node4.getElementValue();
                                                // An empty waiver flag leaves the booking's value
                                                // untouched; otherwise the text is parsed as an int,
                                                // such as 1.
                                                if (waiverStr != null && waiverStr.length() > 0)
                                                    booking.setHasSignedWaiver(Integer.parseInt(waiverStr));
                                                break;
                                            case "transactionsGrouped":
                                                List<XMLNode> groupedList = node4.getNodesForXPath("");
                                                if(groupedList == null || groupedList.isEmpty())
                                                    break;
                                                // Only the first child of transactionsGrouped is
                                                // searched for vouchers elements; any further
                                                // grouped children are ignored, and an empty
                                                // transactionsGrouped leaves the booking's
                                                // transactions as they were.
                                                List<XMLNode> nodeList6 = groupedList.get(0).getNodesForXPath("vouchers");
                                                if(nodeList6 == null)
                                                    break;

                                                // A fresh list is set before filling, so a second
                                                // transactionsGrouped element in the same booking
                                                // replaces the transactions read from the first.
                                                booking.setTransactionsArray(new ArrayList<ZauiVoucherTransaction>());
                                                for(XMLNode node6 : nodeList6)
                                                {
                                                    // Every vouchers node yields one transaction holding
                                                    // the company name and amount as text. It is
                                                    // appended even when neither field was present.
                                                    List<XMLNode> nodeList7 = node6.getNodesForXPath("");
                                                    ZauiVoucherTransaction voucherTransaction = new ZauiVoucherTransaction();
                                                    if (nodeList7 != null)
                                                    for(XMLNode node7 : nodeList7)
                                                    {
                                                        String nodeName7 = node7.getMe().getTagName();
                                                        switch(nodeName7)
                                                        {
                                                            case "companyName":
                                                                voucherTransaction.setCompanyName(node7.getElementValue());
                                                                break;
                                                            case "transAmount":
                                                                voucherTransaction.setAmount(node7.getElementValue());
                                                                break;
                                                        }
                                                    }
                                                    booking.getTransactionsArray().add(voucherTransaction);
                                                }
                                                break;
                                            case "Airlines":
                                                List<XMLNode> nodeList8 = node4.getNodesForXPath("");
                                                if(nodeList8 == null)
                                                    break;
                                                // Departing and Arrival each build a separate flight
                                                // with time, name and number. If either appears
                                                // twice, the later flight replaces the earlier one
                                                // on the booking.
                                                for (XMLNode node8 : nodeList8) {
                                                    switch (node8.getMe().getTagName()) {
                                                        case "Departing":
                                                            List<XMLNode> nodeList9 = node8.getNodesForXPath("");
                                                            if(nodeList9 == null)
                                                                break;
                                                            // A new flight object is made per Departing element,
                                                            // so its fields never mix with those of the arrival
                                                            // flight built below.
                                                            ZauiFlight flight = new ZauiFlight();
                                                            for (XMLNode node9 : nodeList9) {
                                                                switch (node9.getMe().getTagName()) {
                                                                    case "Time":
                                                                        flight.setFlightTime(node9.getElementValue());
                                                                        break;
                                                                    case "Name":
                                                                        flight.setFlightName(node9.getElementValue());
                                                                        break;
                                                                    case "Number":
                                                                        flight.setFlightNumber(node9.getElementValue());
                                                                        break;
                                                                }
                                                            }
                                                            booking.setDepartureFlight(flight);
                                                            break;
                                                        case "Arrival":
                                                            List<XMLNode> nodeList9a = node8.getNodesForXPath("");
                                                            if(nodeList9a == null)
                                                                break;
                                                            ZauiFlight flight2 = new ZauiFlight();

                                                            for (XMLNode node9 : nodeList9a) {
                                                                switch (node9.getMe().getTagName()) {
                                                                    case "Time":
                                                                        flight2.setFlightTime(node9.getElementValue());
                                                                        break;
                                                                    case "Name":
                                                                        flight2.setFlightName(node9.getElementValue());
                                                                        break;
                                                                    case "Number":
                                                                        flight2.setFlightNumber(node9.getElementValue());
                                                                        break;
                                                                }
                                                            }
                                                            booking.setArrivalFlight(flight2);
                                                            break;
                                                    }
                                                }
                                                break;
                                        }
                                    }
                                    // The booking joins the activity's list only after all of its
                                    // fields are read, and bookings keep the order in which they
                                    // appear in the reply.
                                    activity.getBookingArray().add(booking);
                                }
                                break;
                            case "equipmentTags":
                                List<XMLNode> nodeList10 = node2.getNodesForXPath("");
                                if(nodeList10 == null)
                                    break;
                                // Each child of equipmentTags becomes one tag with an id and a
                                // value, appended to the activity's tag list in reply order.
                                for(XMLNode node10 : nodeList10)
                                {
                                    List<XMLNode> nodeList11 = node10.getNodesForXPath((""));
                                    ZauiEquipmentTag equipmentTag = new ZauiEquipmentTag();
                                    for(XMLNode node11 : nodeList11)
                                    {
                                        switch(node11.getMe().getTagName())
                                        {
                                            case "id":
                                                equipmentTag.setTagId(node11.getElementValue());
                                                break;
                                            case "value":
                                                equipmentTag.setTagValue(node11.getElementValue());
                                                break;
                                        }
                                    }
                                    activity.getTagArray().add(equipmentTag);
                                }
                                break;
                        }
                    }
                    // Setting the activity replaces any previous one, so if a reply held several
                    // activity elements, only the last would remain on the manifest.
                    this.manifest.setManifestActivity(activity);
                    break;
            }
        }

        // True is returned on every path, including when xmlDoc is null, so the result never
        // signals a parse problem or an error code.
        return true;
    }

    // void processMessage()
    // Code for directing application-level reaction to incoming data.
    @Override
    public void processMessage()
    {
        // Process data according to message type
        Log.d("processMessage", "getManifestIndividualByActivityResponse");

        // For this message type, notify all delegates that we have new data (no matter the cause)
        NetworkManager.getInstance().notifyDelegatesGetManifestIndividualByActivitySuccess(this.manifest);
    }

    /**
     * Returns the live manifest object rather than a copy, so changes made by the caller show up
     * in what processMessage sends.
     */
    public ZauiManifestIndividual getManifest() {
        return manifest;
    }

    /**
     * Replacing the manifest before parseXMLData makes the parse fill the supplied object.
     * Replacing it afterwards drops the parsed data unless the caller kept the old object.
     */
    public void setManifest(ZauiManifestIndividual manifest) {
        this.manifest = manifest;
    }
}
