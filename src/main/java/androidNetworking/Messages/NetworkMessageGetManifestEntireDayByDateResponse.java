/*
 * Turns the XML response of a whole-day manifest request into one ZauiManifest held by this
 * message. parseXMLData walks the nodes under the response's method result. It fills the
 * manifest's date and guest totals, and for each activity element it builds a ZauiManifestActivity
 * whose bookings carry passenger counts, contact details and departing and arrival flights.
 * processMessage then hands that same manifest to the NetworkManager singleton's success
 * notification, so parsing must run first or delegates get the empty manifest the field starts
 * with. An error code read here goes into the inherited errorCode field and does not stop the
 * parse.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiBooking;
import androidNetworking.ZauiTypes.ZauiFlight;
import androidNetworking.ZauiTypes.ZauiManifest;
import androidNetworking.ZauiTypes.ZauiManifestActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NetworkMessageGetManifestEntireDayByDateResponse extends NetworkMessage {

    /**
     * Starts as an empty manifest so parseXMLData can call its setters and append to its lists
     * without a null check; setManifest can swap in another object, which the next parse then
     * fills.
     */
    private ZauiManifest manifest = new ZauiManifest();
    public NetworkMessageGetManifestEntireDayByDateResponse() {
    }

    /**
     * Returns true whether or not xmlDoc is present and whatever tags appear; a missing document
     * leaves the manifest untouched. Unknown tags at every level fall through the switches and are
     * ignored. A non-numeric guest total or waiver flag throws NumberFormatException out of this
     * method, while a bad manifest date is only printed. Each child list fetched from a node is
     * null-checked before iterating, and a null list skips that section.
     */
    public boolean parseXMLData() {

        XMLNode rootThisNode;

        if (this.xmlDoc != null) {
            // Shared scratch slot for the numeric and passenger cases below; each case assigns it
            // before reading it, so a value never carries over between tags.
            String attributeValue = null;

            // Each node returned for this path is dispatched by its own tag name; rootThisNode is
            // set to the same node, so either variable reads the same element.
            for (XMLNode xmlNode : this.xmlDoc.getNodesForXPath( "//response/methodResponse")) {
                rootThisNode = xmlNode;
                switch(xmlNode.getMe().getTagName()) {

                    case "methodErrorCode":
                        // Stored in the inherited field and logged, but parsing continues, so any
                        // manifest data in the same response is still read.
                        this.errorCode = xmlNode.getElementValue();
                        Log.d("Error code",this.errorCode);
                        break;
                    case "manifestDate":
                        String dateString = xmlNode.getElementValue();
                        // A new formatter per date means no SimpleDateFormat instance is shared;
                        // the parsed Date is midnight of that day in the device's default time
                        // zone.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);

                        try {
                            // An empty or missing value explicitly clears the manifest date,
                            // whereas an unparseable one lands in the catch and leaves whatever
                            // date was there before.
                            if (dateString != null && dateString.length() > 0) {
                                Date d = formatter.parse(dateString);
                                this.manifest.setManifestDate(d);
                            }
                            else
                                this.manifest.setManifestDate(null);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        break;
                    case "totalGuests":
                        attributeValue = rootThisNode.getElementValue();
                        // Defaults to 0 so an empty element records zero guests instead of
                        // failing; for example a value of "12" sets 12, and "" sets 0.
                        int intValue = 0;
                        if (attributeValue != null && attributeValue.length() > 0)
                            intValue = Integer.parseInt(attributeValue);
                        this.manifest.setTotalGuests(intValue);

                        break;
                    case "totalGuestsCheckedIn":
                        attributeValue = xmlNode.getElementValue();
                        // Reuses the intValue declared in the totalGuests case, which is in scope
                        // across the whole switch; Java requires it to be assigned here because
                        // that case may have been skipped.
                        intValue = 0;
                        if (attributeValue != null && attributeValue.length() > 0)
                            intValue = Integer.parseInt(attributeValue);
                        this.manifest.setTotalGuestsCheckedIn(intValue);

                        break;
                    case "activities":
                        // Each node in this list becomes one ZauiManifestActivity, added to the
                        // manifest after all its child tags are read, even when none of them
                        // matched.
                        List<XMLNode> nodes = xmlNode.getNodesForXPath( "");
                        if (nodes == null)
                            break;
                        for (XMLNode xmlNode2 : nodes) {
                            List<XMLNode> nodes2 = xmlNode2.getNodesForXPath( "");
                            ZauiManifestActivity activity = new ZauiManifestActivity();
                            // Captured from the plain element value, while the displayed name uses
                            // the CDATA value. It is stamped on each booking when that booking's
                            // bookingNumber is read, so it only reaches bookings if activityName
                            // precedes allBookings in the XML; otherwise they get the empty
                            // string.
                            String activityNameKey = "";
                            for (XMLNode xmlNode3 : nodes2) {
                                switch (xmlNode3.getMe().getTagName()) {
                                    case "activityId":
                                        activity.setActivityId(xmlNode3.getElementValue());
                                        break;
                                    case "activityName":
                                        activity.setActivityName(xmlNode3.getElementCDATAValue());
                                        activityNameKey = xmlNode3.getElementValue();
                                        break;
                                    case "availability":
                                        activity.setAvailability(xmlNode3.getElementValue());
                                        break;
                                    case "capacity":
                                        activity.setCapacity(xmlNode3.getElementValue());
                                        break;
                                    case "allBookings":
                                        // Each entry becomes one ZauiBooking, appended to the
                                        // current activity's booking array after its fields are
                                        // read.
                                        List<XMLNode> nodes3 = xmlNode3.getNodesForXPath( "");
                                        if (nodes3 == null)
                                            break;
                                        for (XMLNode xmlNode4 : nodes3) {
                                            List<XMLNode> nodes4 = xmlNode4.getNodesForXPath( "");
                                            // A new booking per entry, so fields never leak
                                            // between bookings; tags absent from an entry stay at
                                            // ZauiBooking's defaults.
                                            ZauiBooking booking = new ZauiBooking();
                                            for (XMLNode xmlNode5 : nodes4) {
                                                switch (xmlNode5.getMe().getTagName()) {
                                                    case "activityTypeId":
                                                        booking.setActivityTypeId(xmlNode5.getElementValue());
                                                        break;
                                                    case "activityTime":
                                                        booking.setActivityTime(xmlNode5.getElementValue());
                                                        break;
                                                    case "rentalStartTime":
                                                        booking.setRentalStartTime(xmlNode5.getElementValue());
                                                        break;
                                                    case "rentalEndTime":
                                                        booking.setRentalEndTime(xmlNode5.getElementValue());
                                                        break;
                                                    case "passengers":
                                                        List<XMLNode> nodes5 = xmlNode5.getNodesForXPath( "");
                                                        if (nodes5 == null)
                                                            break;
                                                        for (XMLNode xmlNode6 : nodes5) {
                                                            switch (xmlNode6.getMe().getTagName()) {
                                                                // Kept as its own string; the per-category counts
                                                                // below go into the booking's passenger map instead.
                                                                case "passengersAsString":
                                                                    booking.setPassengersAsString(xmlNode6.getElementValue());
                                                                    break;
                                                                case "infants":
                                                                case "seniors":
                                                                case "students":
                                                                case "children":
                                                                case "adults":
                                                                    // The five category tags share one branch that
                                                                    // stores the raw text under the tag name, so
                                                                    // "adults" with the value "2" becomes the map entry
                                                                    // adults to "2". An empty or missing count adds no
                                                                    // entry rather than a zero.
                                                                    attributeValue = xmlNode6.getElementValue();
                                                                    if (attributeValue != null && attributeValue.length() > 0)
                                                                        booking.getPassengers().put(xmlNode6.getMe().getTagName(), attributeValue);
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        break;
                                                    case "pickupLocation":
                                                        booking.setPickupLocation(xmlNode5.getElementValue());
                                                        break;
                                                    case "dropoffLocation":
                                                        booking.setDropoffLocation(xmlNode5.getElementValue());
                                                        break;
                                                    case "pickupTime":
                                                        booking.setPickupTime(xmlNode5.getElementValue());
                                                        break;
                                                    case "notes":
                                                        // Notes and guest names are read with
                                                        // getElementCDATAValue, as is activityName, while
                                                        // identifiers, times and contact fields use
                                                        // getElementValue; switching the accessor changes
                                                        // which text is picked up.
                                                        booking.setNotes(xmlNode5.getElementCDATAValue());
                                                        break;
                                                    case "guestFirstName":
                                                        booking.setGuestFirstName(xmlNode5.getElementCDATAValue());
                                                        break;
                                                    case "guestLastName":
                                                        booking.setGuestLastName(xmlNode5.getElementCDATAValue());
                                                        break;
                                                    case "bookingNumber":
                                                        booking.setBookingNumber(xmlNode5.getElementValue());
                                                        // The activity name is attached here, tied to the
                                                        // bookingNumber tag, so a booking without that tag
                                                        // never receives it.
                                                        booking.setActivityNameOfBooking(activityNameKey);
                                                        break;
                                                    case "bookingAttributeId":
                                                        booking.setAttributeId(xmlNode5.getElementValue());
                                                        break;
                                                    case "clientId":
                                                        booking.setClientId(xmlNode5.getElementValue());
                                                        break;
                                                    case "mobilePrefix":
                                                        booking.setMobilePrefix(xmlNode5.getElementValue());
                                                        break;
                                                    case "mobile":
                                                        booking.setMobile(xmlNode5.getElementValue());
                                                        break;
                                                    case "email":
                                                        booking.setEmail(xmlNode5.getElementValue());
                                                        break;
                                                    case "hasSignedWaiver":
                                                        // Parsed to an int only when present; an empty
                                                        // element leaves the booking's own default
                                                        // untouched.
                                                        attributeValue = xmlNode5.getElementValue();
                                                        if (attributeValue != null && attributeValue.length() > 0)
                                                            booking.setHasSignedWaiver(Integer.parseInt(attributeValue));
                                                        break;
                                                    case "checkedInStatus":
                                                        booking.setCheckedInStatus(xmlNode5.getElementValue());
                                                        break;
                                                    case "outstandingBalance":
                                                        booking.setOutstandingBalance(xmlNode5.getElementValue());
                                                        break;
                                                    case "Airlines":
                                                        // Departing and Arrival children each build a fresh
                                                        // ZauiFlight from Number, Name and Time. A repeated
                                                        // Departing or Arrival tag replaces the earlier
                                                        // flight, and other tags here are ignored.
                                                        List<XMLNode> nodes6 = xmlNode5.getNodesForXPath( "");
                                                        if (nodes6 == null)
                                                            break;
                                                        for (XMLNode xmlNode7 : nodes6) {
                                                            switch (xmlNode7.getMe().getTagName()) {
                                                                case "Departing":
                                                                    List<XMLNode> nodes7 = xmlNode7.getNodesForXPath( "");
                                                                    if (nodes7 == null)
                                                                        break;
                                                                    // Created only after the null check, so a Departing
                                                                    // element with no child list leaves the booking's
                                                                    // departure flight unset rather than setting an
                                                                    // empty one.
                                                                    ZauiFlight flight = new ZauiFlight();
                                                                    for (XMLNode xmlNode8 : nodes7) {
                                                                        switch (xmlNode8.getMe().getTagName()) {
                                                                            case "Number":
                                                                                flight.setFlightNumber(xmlNode8.getElementValue());
                                                                                break;
                                                                            case "Name":
                                                                                flight.setFlightName(xmlNode8.getElementValue());
                                                                                break;
                                                                            case "Time":
                                                                                flight.setFlightTime(xmlNode8.getElementValue());
                                                                                break;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    // Set after all children are read, so a Departing
                                                                    // element with only some of its tags still yields a
                                                                    // flight, with the missing fields left at
                                                                    // ZauiFlight's defaults.
                                                                    booking.setDepartureFlight(flight);
                                                                    break;
                                                                case "Arrival":
                                                                    List<XMLNode> nodes8 = xmlNode7.getNodesForXPath( "");
                                                                    if (nodes8 == null)
                                                                        break;
                                                                    // Mirrors the Departing branch but fills the arrival
                                                                    // flight.
                                                                    ZauiFlight flight2 = new ZauiFlight();
                                                                    for (XMLNode xmlNode9 : nodes8) {
                                                                        switch (xmlNode9.getMe().getTagName()) {
                                                                            case "Number":
                                                                                flight2.setFlightNumber(xmlNode9.getElementValue());
                                                                                break;
                                                                            case "Name":
                                                                                flight2.setFlightName(xmlNode9.getElementValue());
                                                                                break;
                                                                            case "Time":
                                                                                flight2.setFlightTime(xmlNode9.getElementValue());
                                                                                break;
                                                                            default:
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
                                            // Appended once per entry under allBookings, even when
                                            // none of its tags matched.
                                            activity.getBookingArray().add(booking);
                                        }
                                        break;
                                }
                            }
                            this.manifest.getActivityArray().add(activity);
                        }
                        break;
                }

            }
        }
        // Always true, so a caller cannot learn about bad content from this value; it shows only
        // in errorCode or a thrown exception.
        return true;
    }

    public void processMessage() {
        // Passes the field as it stands, so the delegates see only what parseXMLData has filled in
        // by now.
        Log.d("processMessage","getManifestEntireDayByDateResponse");
        NetworkManager.getInstance().notifyDelegatesGetManifestEntireDayByDateSuccess(this.manifest);
    }

    /**
     * Returns the same manifest object that parseXMLData fills and processMessage sends.
     */
    public ZauiManifest getManifest() {
        return manifest;
    }

    /**
     * Replacing the manifest after parsing discards the parsed data from what processMessage will
     * send.
     */
    public void setManifest(ZauiManifest manifest) {
        this.manifest = manifest;
    }
}
