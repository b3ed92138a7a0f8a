/*
 * Builds the request that adds one activity booking to a cart. Callers set the fields, or call
 * initTest for sample values, then generateXMLMessage writes the credentials and a zapiMethod node
 * naming zapiAddActivityToCart. That node holds cart and activity identifiers, dates and times, a
 * passengers node, a pricingOptions node with one option per entry, the time-restriction flag, and
 * the transfer and flight fields. Optional dates, duration, time option and flights are left out
 * when null, and passengers must be set. The constructor sets overrideTimeRestriction to true, so
 * it is sent as 1 unless changed.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;
import androidNetworking.ZauiTypes.ZauiFlight;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * PHP-REST XML add activity to cart request network message.
 * <p>
 * Generates the request by building the XML that needs to be sent to the web server.
 *
 */

public class NetworkMessageAddActivityToCart extends NetworkMessage
{
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;

    /**
     * cartItemId is sent as "0" when null; the other identifiers go out unchanged.
     */
    private String cartId;
    private String cartItemId;
    private String supplierConfirmationNumber;
    private String activityId;
    private Date activityDate;
    private Date activityEndDate;
    private String activityTime;
    /**
     * Duration is sent only when activityDurationValue is non-null, and the units go with it in
     * that case.
     */
    private Integer activityDurationValue;
    private String activityDurationUnits;
    private String activityTimeOptionId;
    /**
     * Boxed Boolean: setting it to null makes the ternary in generateXMLMessage throw
     * NullPointerException when it unboxes the value.
     */
    private Boolean overrideTimeRestriction;

    // Compound Parameters
    private Map<String,String> passengers;
    /**
     * Key is the option id and value the quantity, both sent as text; a null map still yields an
     * empty pricingOptions node.
     */
    private Map<String,String> pricingOptions;

    private String pickupLocId;
    private String dropoffLocId;
    private String pickupAddress;
    private String dropoffAddress;
    /**
     * Each flight adds three arrival or departure elements when set; a null flight drops all
     * three.
     */
    private ZauiFlight inboundFlight;
    private ZauiFlight outboundFlight;

    // Default Constructor
    public NetworkMessageAddActivityToCart()
    {
        // By default, override the time restriction.
        overrideTimeRestriction = true;
    }

    // Setup test data.
    public void initTest()
    {
        // Sample values let generateXMLMessage run without any setter call;
        // overrideTimeRestriction becomes false here, the opposite of the constructor default.
        zapiUserId = "5";
        zapiApiToken = "YOUR_ZAPI_TOKEN";
        zapiAccountId = "1";
        cartId = "49cc211deddcfc854e7f4605788e3265";
        // Empty rather than null, so the empty string is sent instead of the "0" fallback.
        cartItemId = "";
        supplierConfirmationNumber = "103";
        activityId = "4";
        activityDate = new Date();
        activityTime = "08:30:00";
        activityEndDate = new Date();
        overrideTimeRestriction = false;

        // Two seniors
        passengers = new HashMap<>();
        // Two seniors, so the passengers node gets one seniors element with 2.
        passengers.put("seniors", "2");

        // Pricing options
        pricingOptions = new HashMap<>();
        // Produces one option node with optionId seniors and quantity 5.
        pricingOptions.put("seniors", "5");


        pickupLocId = "test";
        dropoffLocId = "test";
        pickupAddress = "test";
        dropoffAddress = "test";

        // All six flight fields are set, so both the arrival and the departure elements appear in
        // the output.
        inboundFlight = new ZauiFlight();
        outboundFlight = new ZauiFlight();
        inboundFlight.setFlightId("test");
        inboundFlight.setFlightNumber("test");
        inboundFlight.setFlightTime("test");
        outboundFlight.setFlightId("test");
        outboundFlight.setFlightNumber("test");
        outboundFlight.setFlightTime("test");
    }

    // Creates a PHP-REST XML message for adding activity to cart.
    @Override
    public String generateXMLMessage()
    {
        // For the Zauis date format.
        SimpleDateFormat sf = new SimpleDateFormat(NetworkMessage.dateFormat, Locale.CANADA);

        // The document is local to each call, so repeated calls never accumulate elements.
        XMLDocument doc = new XMLDocument();
        doc.xmlStartRootNode("request");
        doc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        doc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        doc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        doc.xmlAddSubNodeToCurrentNode("zapiMethod");
        doc.xmlAddChildElementToCurrentNode("methodName", "zapiAddActivityToCart");
        doc.xmlAddChildElementToCurrentNode("cartId", cartId);
        // Null becomes "0", while an empty string is passed through unchanged.
        doc.xmlAddChildElementToCurrentNode("cartItemId", cartItemId != null ? cartItemId : "0");

        doc.xmlAddChildElementToCurrentNode("supplierConfirmationNumber", supplierConfirmationNumber);

        // The activity (aka service) details
        doc.xmlAddChildElementToCurrentNode("activityId", activityId);

        // The formatted activity date is reused as rentalStartDate, so both elements carry the
        // same text and both are absent when activityDate is null.
        if (activityDate != null)
        {
            String strActivityDate = sf.format(activityDate);
            doc.xmlAddChildElementToCurrentNode("activityDate", strActivityDate);

            // Rentals start date
            doc.xmlAddChildElementToCurrentNode("rentalStartDate", strActivityDate);
        }

        if (activityEndDate != null)
        {
            String strActivityEndDate = sf.format(activityEndDate);
            doc.xmlAddChildElementToCurrentNode("activityEndDate", strActivityEndDate);
        }

        // activityTime is also written as rentalStartTime just below, so the same value appears in
        // two elements.
        doc.xmlAddChildElementToCurrentNode("activityTime", activityTime);

        // Rentals start time
        doc.xmlAddChildElementToCurrentNode("rentalStartTime", activityTime);

        // Rentals end time
        doc.xmlAddChildElementToCurrentNode("rentalEndTime", activityDurationUnits);

        // Value and units are written together only when the value is set, e.g. value 2 with units
        // hours gives activityDurationValue 2 and activityDurationUnits hours.
        if (activityDurationValue != null)
        {
            doc.xmlAddChildElementToCurrentNode("activityDurationValue", String.valueOf(activityDurationValue));
            doc.xmlAddChildElementToCurrentNode("activityDurationUnits", activityDurationUnits);
        }

        // The time option id is optional and left out entirely when null.
        if (activityTimeOptionId != null)
            doc.xmlAddChildElementToCurrentNode("activityTimeOptionId", activityTimeOptionId);

        // Add the passengers
        doc.xmlAddSubNodeToCurrentNode("passengers");
        // passengers must be non-null, and its key order sets the order of the elements.
        for(String currentType : passengers.keySet())
        {
            String currentCount = passengers.get(currentType);
            // Only positive counts are written, e.g. seniors=2, adults=0 gives just seniors; a
            // null, empty or non-numeric count makes parseInt throw NumberFormatException, unlike
            // the price quote message, which skips null and empty counts.
            if (Integer.parseInt(currentCount) > 0)
                doc.xmlAddChildElementToCurrentNode(currentType, currentCount);
        }
        // Closing here returns the current node to zapiMethod, so pricingOptions becomes a sibling
        // of passengers rather than a child of it.
        doc.xmlCloseCurrentNode(); // Passengers

        // Add the pricing options
        doc.xmlAddSubNodeToCurrentNode("pricingOptions");
        // The pricingOptions node is opened before this check, so an unset map still sends an
        // empty node.
        if (pricingOptions != null)
        {
            for (String currentOptionId : pricingOptions.keySet())
            {
                String currentQuantity = pricingOptions.get(currentOptionId);
                // Each entry becomes its own option node with optionId and quantity, closed before
                // the next entry so that options do not nest.
                doc.xmlAddSubNodeToCurrentNode("option");
                doc.xmlAddChildElementToCurrentNode("optionId", currentOptionId);
                doc.xmlAddChildElementToCurrentNode("quantity", currentQuantity);
                doc.xmlCloseCurrentNode(); // Option
            }
        }
        // Closes pricingOptions so that the flag and the transfer fields sit at the zapiMethod
        // level.
        doc.xmlCloseCurrentNode(); // PricingOptions

        // Override time restriction
        doc.xmlAddChildElementToCurrentNode("overrideTimeRestriction", (overrideTimeRestriction) ? "1" : "0" );

        // Transfer specific stuff
        doc.xmlAddChildElementToCurrentNode("pickupLocationId", pickupLocId);
        // The pickup and drop-off fields are written without any null check, unlike the flight
        // blocks below.
        doc.xmlAddChildElementToCurrentNode("dropOffLocationId", dropoffLocId);
        doc.xmlAddChildElementToCurrentNode("pickupAddress", pickupAddress);
        doc.xmlAddChildElementToCurrentNode("dropoffAddress", dropoffAddress);

        if (inboundFlight != null)
        {
            // The inbound flight fills the arrival elements, and the outbound flight below fills
            // the departure elements.
            doc.xmlAddChildElementToCurrentNode("arrivalAirlineId", inboundFlight.getFlightId());
            doc.xmlAddChildElementToCurrentNode("arrivalFlightNumber", inboundFlight.getFlightNumber());
            doc.xmlAddChildElementToCurrentNode("arrivalFlightTime", inboundFlight.getFlightTime());
        }

        if (outboundFlight != null)
        {
            doc.xmlAddChildElementToCurrentNode("departureAirlineId", outboundFlight.getFlightId());
            doc.xmlAddChildElementToCurrentNode("departureFlightNumber", outboundFlight.getFlightNumber());
            doc.xmlAddChildElementToCurrentNode("departureFlightTime", outboundFlight.getFlightTime());
        }

                // Serializes the built document into the message string, and the object's fields
                // stay as they were.
                return doc.xmlDataOutput();
    }

    public String getZapiUserId()
    {
        return zapiUserId;
    }

    public void setZapiUserId(String zapiUserId)
    {
        this.zapiUserId = zapiUserId;
    }

    public String getZapiApiToken()
    {
        return zapiApiToken;
    }

    public void setZapiApiToken(String zapiApiToken)
    {
        this.zapiApiToken = zapiApiToken;
    }

    public String getZapiAccountId()
    {
        return zapiAccountId;
    }

    public void setZapiAccountId(String zapiAccountId)
    {
        this.zapiAccountId = zapiAccountId;
    }

    public String getCartId()
    {
        return cartId;
    }

    public void setCartId(String cartId)
    {
        this.cartId = cartId;
    }

    public String getCartItemId()
    {
        return cartItemId;
    }

    public void setCartItemId(String cartItemId)
    {
        this.cartItemId = cartItemId;
    }

    public String getSupplierConfirmationNumber()
    {
        return supplierConfirmationNumber;
    }

    public void setSupplierConfirmationNumber(String supplierConfirmationNumber)
    {
        this.supplierConfirmationNumber = supplierConfirmationNumber;
    }

    public String getActivityId()
    {
        return activityId;
    }

    public void setActivityId(String activityId)
    {
        this.activityId = activityId;
    }

    public Date getActivityDate()
    {
        return activityDate;
    }

    public void setActivityDate(Date activityDate)
    {
        this.activityDate = activityDate;
    }

    public String getActivityTime()
    {
        return activityTime;
    }

    public void setActivityTime(String activityTime)
    {
        this.activityTime = activityTime;
    }

    public void setActivityDurationValue(Integer activityDurationValue)
    {
        this.activityDurationValue = activityDurationValue;
    }

    public Integer getActivityDurationValue()
    {
        return activityDurationValue;
    }

    public void setActivityDurationUnits(String activityDurationUnits)
    {
        this.activityDurationUnits = activityDurationUnits;
    }

    public String getActivityDurationUnits()
    {
        return activityDurationUnits;
    }

    public void setActivityTimeOptionId(String activityTimeOptionId)
    {
        this.activityTimeOptionId = activityTimeOptionId;
    }

    public String getActivityTimeOptionId()
    {
        return activityTimeOptionId;
    }

    public Boolean getOverrideTimeRestriction()
    {
        return overrideTimeRestriction;
    }

    public void setOverrideTimeRestriction(Boolean overrideTimeRestriction)
    {
        this.overrideTimeRestriction = overrideTimeRestriction;
    }

    public Map<String, String> getPassengers()
    {
        return passengers;
    }

    public void setPassengers(Map<String, String> passengers)
    {
        this.passengers = passengers;
    }

    public Map<String, String> getPricingOptions()
    {
        return pricingOptions;
    }

    public void setPricingOptions(Map<String, String> pricingOptions)
    {
        this.pricingOptions = pricingOptions;
    }

    public String getPickupLocId()
    {
        return pickupLocId;
    }

    public void setPickupLocId(String pickupLocId)
    {
        this.pickupLocId = pickupLocId;
    }

    public String getDropoffLocId()
    {
        return dropoffLocId;
    }

    public void setDropoffLocId(String dropoffLocId)
    {
        this.dropoffLocId = dropoffLocId;
    }

    public String getPickupAddress()
    {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress)
    {
        this.pickupAddress = pickupAddress;
    }

    public String getDropoffAddress()
    {
        return dropoffAddress;
    }

    public void setDropoffAddress(String dropoffAddress)
    {
        this.dropoffAddress = dropoffAddress;
    }

    public ZauiFlight getInboundFlight()
    {
        return inboundFlight;
    }

    public void setInboundFlight(ZauiFlight inboundFlight)
    {
        this.inboundFlight = inboundFlight;
    }

    public ZauiFlight getOutboundFlight()
    {
        return outboundFlight;
    }

    public void setOutboundFlight(ZauiFlight outboundFlight)
    {
        this.outboundFlight = outboundFlight;
    }

    public void setActivityEndDate(Date activityEndDate)
    {
        this.activityEndDate = activityEndDate;
    }

    public Date getActivityEndDate()
    {
        return activityEndDate;
    }
}
