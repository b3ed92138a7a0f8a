/*
 * Turns the XML reply to an activity detail request into one ZauiActivityDetail and hands it on to
 * the rest of the app. parseXMLData walks the methodResponse children: it keeps the error code,
 * fills the detail's scalar fields and lists from the activity element, and adds business hours
 * read from a sibling element. processMessage then stores the filled detail in the inventory cache
 * and notifies the NetworkManager delegates. parseXMLData must run before processMessage, because
 * both methods share only the zauiActivityDetail field.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.Cache.ZauiInventoryCache;
import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiActivityDetail;
import androidNetworking.ZauiTypes.ZauiActivityLocation;
import androidNetworking.ZauiTypes.ZauiActivityPassengerType;
import androidNetworking.ZauiTypes.ZauiActivityPricingOption;
import androidNetworking.ZauiTypes.ZauiActivityTime;
import androidNetworking.ZauiTypes.ZauiBusinessHours;
import androidNetworking.ZauiTypes.ZauiRentalHours;
import androidNetworking.ZauiTypes.ZauiSystemConfiguredTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NetworkMessageGetActivityDetailResponse extends NetworkMessage {

    /**
     * Holds the single detail object that parsing fills and that processMessage publishes. It
     * starts as a new instance, so the parser can call its setters and list getters without a null
     * check.
     */
    private ZauiActivityDetail zauiActivityDetail = new ZauiActivityDetail();

    public NetworkMessageGetActivityDetailResponse() {
        super();
    }

    // Parses an integer element value; null or non-numeric values give null.
    private static Integer parseInteger(String value) {
        try {
            // The value is trimmed before parsing, so " 12 " gives 12. Values such as "1.5" or
            // "abc" throw NumberFormatException and give null, as does a missing element.
            return value != null ? Integer.valueOf(value.trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Reads the reply held in the inherited xmlDoc into zauiActivityDetail and the inherited
     * errorCode. It returns retVal, which nothing in the method changes, so the result is true on
     * every path, even when xmlDoc is null or the reply holds only an error code.
     */
    public boolean parseXMLData() {
        boolean retVal = true;
        List<XMLNode> nodes;
        List<XMLNode> childNodes;

        // With no parsed document nothing is read, and the detail keeps whatever values it already
        // held.
        if (xmlDoc != null) {
            nodes = xmlDoc.getNodesForXPath("//response/methodResponse");

            for (XMLNode node : nodes) {
                // Each methodResponse node is dispatched on its own tag name. Tags other than the
                // three cases here are ignored, so extra elements in a reply cause no failure.
                switch (node.getMe().getTagName()) {
                    case "methodErrorCode":
                        // Stores the server error code in the field inherited from NetworkMessage
                        // and logs it. The activity element can still be parsed in the same reply,
                        // because no case stops the loop.
                        errorCode = node.getElementValue();
                        Log.d("Error code", errorCode);

                        break;

                    case "activity":
                        List<XMLNode> nodeActivityItems;
                        List<XMLNode> nodeItems;

                        // Get children of this node
                        childNodes = node.getNodesForXPath("");

                        // A null child list ends handling of this activity node without touching
                        // the detail.
                        if (childNodes == null) {
                            break;
                        }

                        // Each child is matched by tag name, and unknown tags fall through the
                        // switch. For scalar tags the last occurrence wins, because a later setter
                        // call overwrites an earlier one.
                        for (XMLNode cn : childNodes) {
                            String tag = cn.getMe().getTagName();
                            switch (tag) {
                                case "activityId":
                                    zauiActivityDetail.setActivityId(cn.getElementValue());
                                    break;

                                case "ticketExpiry":
                                    zauiActivityDetail.setTicketExpiry(cn.getElementValue());
                                    break;

                                case "description":
                                    zauiActivityDetail.setActivityDescription(cn.getElementValue());
                                    break;

                                case "activityTimeDuration":

                                    // Only a present value is stored, so a missing duration
                                    // element leaves any earlier duration in place instead of
                                    // clearing it.
                                    if (cn.getElementValue() != null) {
                                        zauiActivityDetail.setDuration(cn.getElementValue());
                                    }

                                    break;

                                case "activityIsMultiday":
                                    zauiActivityDetail.setActivityIsMultiday(cn.getElementValue());
                                    break;

                                case "activityTypeId":
                                    zauiActivityDetail.setActivityTypeId(cn.getElementValue());
                                    break;

                                case "operatedByCompanyId":
                                    zauiActivityDetail.setOperatedByCompanyId(cn.getElementValue());
                                    break;

                                case "operatedByCompanyName":
                                    zauiActivityDetail.setOperatedByCompanyName(cn.getElementValue());
                                    break;

                                case "activityName":
                                    zauiActivityDetail.setActivityName(cn.getElementValue());
                                    break;

                                case "ticketPrinterText":
                                    zauiActivityDetail.setTicketPrinterText(cn.getElementValue());
                                    break;

                                case "imageUrl":
                                    zauiActivityDetail.setImageUrl(cn.getElementValue());
                                    break;

                                case "categoryId":
                                    zauiActivityDetail.setCategoryId(cn.getElementValue());
                                    break;

                                case "activityTypeSubType":
                                    zauiActivityDetail.setActivitySubType(cn.getElementValue());
                                    break;

                                case "isFreeSell":
                                    zauiActivityDetail.setIsFreeSell(cn.getElementValue());
                                    break;

                                // Each node found under dropOffLocations becomes one
                                // ZauiActivityLocation. Its locationId, locationName and
                                // locationTime children are copied into it, and any other child
                                // tags are ignored.
                                case "dropOffLocations":
                                    if (cn.getNodesForXPath("dropOffLocations") == null) {
                                        break;
                                    }

                                    nodeItems = cn.getNodesForXPath("dropOffLocations");

                                    if (nodeItems == null) {
                                        break;
                                    }

                                    for (XMLNode pntNode : nodeItems) {
                                        nodeActivityItems = pntNode.getNodesForXPath("");

                                        // A fresh location object is made for every node, so
                                        // values from one location never leak into the next.
                                        ZauiActivityLocation zauiAL = new ZauiActivityLocation();

                                        for (XMLNode racn : nodeActivityItems) {
                                            tag = racn.getMe().getTagName();
                                            switch (tag) {
                                                case "locationId":
                                                    zauiAL.setLocationId(racn.getElementValue());
                                                    break;

                                                case "locationName":
                                                    zauiAL.setLocationName(racn.getElementValue());
                                                    break;

                                                case "locationTime":
                                                    zauiAL.setLocationTime(racn.getElementValue());
                                                    break;
                                            }
                                        }

                                        // The location is appended even if none of its child tags
                                        // matched, so every node yields one list entry.
                                        zauiActivityDetail.getDropOffLocations().add(zauiAL);
                                    }

                                    break;

                                // Builds one ZauiActivityPassengerType per node. The values are
                                // copied as strings, so basePrice and defaultValue are not checked
                                // as numbers here.
                                case "allowedPassengers":
                                    nodeItems = cn.getNodesForXPath("allowedPassengers");

                                    if (nodeItems == null) {
                                        break;
                                    }

                                    for (XMLNode pntNode : nodeItems) {
                                        nodeActivityItems = pntNode.getNodesForXPath("");

                                        ZauiActivityPassengerType zauiAPT = new ZauiActivityPassengerType();

                                        for (XMLNode racn : nodeActivityItems) {
                                            tag = racn.getMe().getTagName();
                                            switch (tag) {
                                                case "name":
                                                    zauiAPT.setName(racn.getElementValue());
                                                    break;

                                                case "systemTypeId":
                                                    zauiAPT.setSystemTypeId(racn.getElementValue());
                                                    break;

                                                case "systemTypeName":
                                                    zauiAPT.setSystemTypeName(racn.getElementValue());
                                                    break;

                                                case "basePrice":
                                                    zauiAPT.setBasePrice(racn.getElementValue());
                                                    break;

                                                case "defaultValue":
                                                    zauiAPT.setDefaultValue(racn.getElementValue());
                                                    break;
                                            }
                                        }

                                        // Every passenger node is appended, including one whose
                                        // children all had unknown tags.
                                        zauiActivityDetail.getAllowedPassengers().add(zauiAPT);
                                    }

                                    break;

                                // Parsed exactly like dropOffLocations, but the results go to the
                                // pick-up list, so the two location sets stay apart.
                                case "pickupLocations":
                                    nodeItems = cn.getNodesForXPath("pickupLocations");

                                    if (nodeItems == null) {
                                        break;
                                    }

                                    for (XMLNode pntNode : nodeItems) {
                                        nodeActivityItems = pntNode.getNodesForXPath("");

                                        ZauiActivityLocation zauiAL = new ZauiActivityLocation();

                                        for (XMLNode racn : nodeActivityItems) {
                                            tag = racn.getMe().getTagName();
                                            switch (tag) {
                                                case "locationId":
                                                    zauiAL.setLocationId(racn.getElementValue());
                                                    break;

                                                case "locationName":
                                                    zauiAL.setLocationName(racn.getElementValue());
                                                    break;

                                                case "locationTime":
                                                    zauiAL.setLocationTime(racn.getElementValue());
                                                    break;
                                            }
                                        }

                                        zauiActivityDetail.getPickUpLocations().add(zauiAL);
                                    }

                                    break;

                                // Each pricing option node yields one ZauiActivityPricingOption
                                // with its optionId, name and price copied as strings.
                                case "pricingOptions":
                                    nodeItems = cn.getNodesForXPath("pricingOptions");

                                    if (nodeItems == null) {
                                        break;
                                    }

                                    for (XMLNode pntNode : nodeItems) {
                                        nodeActivityItems = pntNode.getNodesForXPath("");

                                        ZauiActivityPricingOption zauiPO = new ZauiActivityPricingOption();

                                        for (XMLNode racn : nodeActivityItems) {
                                            tag = racn.getMe().getTagName();
                                            switch (tag) {
                                                case "optionId":
                                                    zauiPO.setOptionId(racn.getElementValue());
                                                    break;

                                                case "name":
                                                    zauiPO.setName(racn.getElementValue());
                                                    break;

                                                case "price":
                                                    zauiPO.setPrice(racn.getElementValue());
                                                    break;
                                            }
                                        }

                                        zauiActivityDetail.getPricingOptions().add(zauiPO);
                                    }

                                    break;

                                // The activity date is parsed as a four-digit year, month and day
                                // joined by hyphens. A missing element leaves the stored date
                                // unchanged.
                                case "activityDate":
                                    String dateStr = cn.getElementValue();

                                    if (dateStr != null) {
                                        // The pattern holds only digits and hyphens, so the locale
                                        // changes nothing about which inputs are accepted.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);

                                        try {
                                            // SimpleDateFormat.parse(String) reads from the start
                                            // of the text and may stop before the end, so text
                                            // after a valid date is ignored.
                                            zauiActivityDetail.setActivityDate(sdf.parse(dateStr));
                                        } catch (ParseException pe) {
                                            // On a parse failure the stack trace is printed and
                                            // the date stays as it was. The failure does not
                                            // change the method's return value.
                                            pe.printStackTrace();
                                        }
                                    }

                                    break;

                                // Each node under activityTimes is turned into a ZauiActivityTime.
                                // The nested loop copies its status fields and any fixed departure
                                // options.
                                case "activityTimes":
                                    List<XMLNode> nodeZapiTimes = cn.getNodesForXPath("activityTimes");

                                    if (nodeZapiTimes == null) {
                                        break;
                                    }

                                    for (XMLNode ztn : nodeZapiTimes) {
                                        List<XMLNode> nodeZapiTimesItems = ztn.getNodesForXPath("");

                                        // The time is built in full before the start-time check
                                        // below. An entry whose activityTimeStart is missing or
                                        // empty is dropped, and its fixed departure options are
                                        // dropped with it.
                                        ZauiActivityTime zauiTime = new ZauiActivityTime();

                                        for (XMLNode ztn1 : nodeZapiTimesItems) {
                                            tag = ztn1.getMe().getTagName();
                                            switch (tag) {
                                                case "activityTimeStart":
                                                    zauiTime.setTime(ztn1.getElementValue());
                                                    break;

                                                case "activityTimeSpotsRemaining":
                                                    zauiTime.setActivityTimeSpotsRemaining(ztn1.getElementValue());
                                                    break;

                                                case "activityTimeAvailable":
                                                    zauiTime.setActivityTimeAvailable(ztn1.getElementValue());
                                                    break;

                                                case "activityTimeAvailableMessage":
                                                    zauiTime.setActivityTimeAvailableMessage(ztn1.getElementValue());
                                                    break;

                                                case "activityTimeCancelled":
                                                    zauiTime.setCancelled(ztn1.getElementValue());
                                                    break;

                                                case "status":
                                                    zauiTime.setStatus(ztn1.getElementValue());
                                                    break;

                                                case "isStandbyAvailable":
                                                    zauiTime.setIsStandbyAvailable(ztn1.getElementValue());
                                                    break;

                                                case "inventoryCheckCode":
                                                    zauiTime.setInventoryCheckCode(ztn1.getElementValue());
                                                    break;

                                                case "inventoryCheckMessage":
                                                    zauiTime.setInventoryCheckMessage(ztn1.getElementValue());
                                                    break;

                                                case "numberOnStandby":
                                                    // A missing or non-numeric standby count is stored
                                                    // as null rather than zero, so a reader can tell
                                                    // "unknown" from "none".
                                                    zauiTime.setNumberOnStandby(parseInteger(ztn1.getElementValue()));
                                                    break;

                                                case "fixedDepartureOptions":
                                                    // For each fixedDepartureOptions node, the nodes
                                                    // returned by the "option" lookup are scanned by
                                                    // tag. A null lookup skips only that node, through
                                                    // the continue below.
                                                    List<XMLNode> nodeZapiFixedOpts = ztn1.getNodesForXPath("fixedDepartureOptions");

                                                    if (nodeZapiFixedOpts == null) {
                                                        break;
                                                    }

                                                    for (XMLNode ztn2 : nodeZapiFixedOpts) {
                                                        List<XMLNode> nodeZapiFixedOptsItems = ztn2.getNodesForXPath("option");

                                                        // A fixedDepartureOptions node with no option list
                                                        // is skipped, and the remaining nodes are still read.
                                                        if (nodeZapiFixedOptsItems == null) {
                                                            continue;
                                                        }

                                                        // One configured time is built per
                                                        // fixedDepartureOptions node, not per returned item.
                                                        // If several items carry the same tag, the last one
                                                        // overwrites the earlier ones.
                                                        ZauiSystemConfiguredTime zauiConfiguredTime = new ZauiSystemConfiguredTime();

                                                        for (XMLNode ztn3 : nodeZapiFixedOptsItems) {
                                                            tag = ztn3.getMe().getTagName();
                                                            switch (tag) {
                                                                case "optionName":
                                                                    zauiConfiguredTime.setOptionName(ztn3.getElementValue());
                                                                    break;

                                                                case "optionId":
                                                                    zauiConfiguredTime.setOptionId(ztn3.getElementValue());
                                                                    break;

                                                                case "durationValue":
                                                                    // The value goes through parseInteger, so " 45 " is
                                                                    // stored as 45 and "abc" as null.
                                                                    zauiConfiguredTime.setDurationValue(parseInteger(ztn3.getElementValue()));
                                                                    break;

                                                                case "durationUnits":
                                                                    zauiConfiguredTime.setDurationUnits(ztn3.getElementValue());
                                                                    break;
                                                            }
                                                        }

                                                        // The configured time is attached even when no tags
                                                        // matched, so the option list may hold objects with
                                                        // all fields unset.
                                                        zauiTime.getFixedDepartureOptions().add(zauiConfiguredTime);
                                                    }

                                                    break;
                                            }
                                        }

                                        // Only add items that have a valid time
                                        if ((zauiTime.getTime() != null) && (zauiTime.getTime().length() > 0)) {
                                            zauiActivityDetail.getActivityTimes().add(zauiTime);
                                        }
                                    }

                                    break;

                                // Unlike the other lists, the nodes returned for rentalHours are
                                // not expanded into children. Their own tag names are matched
                                // directly, and together they fill a single ZauiRentalHours.
                                case "rentalHours":
                                    List<XMLNode> nodeZapiRHours = cn.getNodesForXPath("rentalHours");

                                    if (nodeZapiRHours == null) {
                                        break;
                                    }

                                    // One formatter is shared by the start and end dates of this
                                    // block. A date that fails to parse is left unset.
                                    SimpleDateFormat sdfRH = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
                                    // One rental hours object is made per rentalHours element. It
                                    // is appended after the loop, so a later startDate or endDate
                                    // node overwrites an earlier one.
                                    ZauiRentalHours zauiRHours = new ZauiRentalHours();

                                    for (XMLNode ztn : nodeZapiRHours) {
                                        tag = ztn.getMe().getTagName();
                                        String timeString;
                                        switch (tag) {
                                            case "startDate":
                                                timeString = ztn.getElementValue();

                                                if (timeString != null) {
                                                    try {
                                                        zauiRHours.setStartDate(sdfRH.parse(timeString));
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                break;

                                            case "endDate":
                                                timeString = ztn.getElementValue();

                                                if (timeString != null) {
                                                    try {
                                                        zauiRHours.setEndDate(sdfRH.parse(timeString));
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                break;

                                            case "intervalLength":
                                                timeString = ztn.getElementValue();

                                                if (timeString != null) {
                                                    // The value is trimmed before parsing. A non-numeric
                                                    // or empty value leaves the interval length unset.
                                                    Integer intervalLength = parseInteger(timeString);

                                                    if (intervalLength != null) {
                                                        zauiRHours.setIntervalLength(intervalLength);
                                                    }
                                                }

                                                break;

                                            case "startTime":
                                                zauiRHours.setStartTime(ztn.getElementValue());
                                                break;

                                            case "endTime":
                                                zauiRHours.setEndTime(ztn.getElementValue());
                                                break;
                                        }
                                    }

                                    // The object is appended even when no node matched, as long as
                                    // the lookup returned a list.
                                    zauiActivityDetail.getRentalHours().add(zauiRHours);

                                    break;
                            }// end switch on each activity child tag
                        }  // end for each of the childNodes of child node

                        break;

                    // Business hours are read from a sibling of the activity element, not from
                    // inside it. They are added to the same detail no matter which of the two
                    // elements comes first in the reply.
                    case "businessHours":
                        List<XMLNode> nodeZapiBHours = node.getNodesForXPath("businessHours");

                        if (nodeZapiBHours == null) {
                            break;
                        }

                        // Shared by every business hours entry in this block. Each entry's dates
                        // use this same year, month and day pattern.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);

                        for (XMLNode ztn : nodeZapiBHours) {
                            List<XMLNode> nodeZapiBHoursItems = ztn.getNodesForXPath("");

                            // Each node yields its own ZauiBusinessHours, unlike rentalHours,
                            // which merges every node into one object.
                            ZauiBusinessHours zauiBHours = new ZauiBusinessHours();

                            for (XMLNode ztn1 : nodeZapiBHoursItems) {
                                String tag = ztn1.getMe().getTagName();
                                String timeString;
                                switch (tag) {
                                    case "startDate":

                                        timeString = ztn1.getElementValue();

                                        if (timeString != null) {
                                            try {
                                                zauiBHours.setStartDate(sdf.parse(timeString));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        break;

                                    case "endDate":
                                        timeString = ztn1.getElementValue();

                                        if (timeString != null) {
                                            try {
                                                zauiBHours.setEndDate(sdf.parse(timeString));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        break;

                                    case "openingTime":
                                        // openingTime and closingTime are stored under the start
                                        // and end time fields, as plain strings without any
                                        // parsing.
                                        zauiBHours.setStartTime(ztn1.getElementValue());
                                        break;

                                    case "closingTime":
                                        zauiBHours.setEndTime(ztn1.getElementValue());
                                        break;
                                }
                            }

                            // Appended whether or not any of its dates parsed, so entries with
                            // unset dates are possible.
                            zauiActivityDetail.getBusinessHours().add(zauiBHours);
                        }

                        break;
                }
            }  // end for each child node of root.
        }


        // Returns true whatever was parsed. Callers detect a server-side failure through errorCode
        // instead.
        return retVal;
    }

    /**
     * Publishes the parsed detail. It files the detail in the inventory cache, keyed by the
     * detail's own category and activity ids, then notifies delegates in two steps. Run it after
     * parseXMLData, or a freshly constructed detail is what gets cached and reported.
     */
    public void processMessage() {
        ZauiActivityDetail activityDetail = zauiActivityDetail;
        // The cache call runs before both notifications, so it has finished by the time any
        // delegate is told about the update.
        ZauiInventoryCache.getInstance().updateActivitySubItem(
                zauiActivityDetail.getCategoryId(),
                zauiActivityDetail.getActivityId(),
                activityDetail);

        // The general cache-updated notice goes out before the detail-specific success call.
        NetworkManager.getInstance().notifyDelegatesInventoryCacheUpdated();

        // The delegates receive the same instance that was passed to the cache.
        NetworkManager.getInstance().notifyDelegatesGetActivityDetailSuccess(activityDetail);
    }

    /**
     * Returns the field itself, so changes made by the caller affect what processMessage later
     * publishes.
     */
    public ZauiActivityDetail getZauiActivityDetail() {
        return zauiActivityDetail;
    }

    /**
     * Replaces the object that parsing fills. Call it before parseXMLData if parsing should write
     * into a detail supplied by the caller.
     */
    public void setZauiActivityDetail(ZauiActivityDetail zauiActivityDetail) {
        this.zauiActivityDetail = zauiActivityDetail;
    }
}
