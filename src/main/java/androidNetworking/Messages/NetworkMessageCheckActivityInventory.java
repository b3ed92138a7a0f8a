/*
 * Builds the XML request that checks how much of an activity is free on a date. Callers set
 * credentials, activity fields and a passenger map through the setters, then call
 * generateXMLMessage. It writes the credentials under request, then a zapiMethod section with the
 * activity fields, rental start and end times and a requestedPassengers list. rentalEndTime
 * derives the end from activityTime and the two duration fields.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Set;

public class NetworkMessageCheckActivityInventory extends NetworkMessage {

    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;
    private String activityId;
    private String activityDate;
    private String activityTime;
    private String activityTimeOptionId;
    /**
     * When this is unset, the activityDurationValue element is left out.
     */
    private Integer activityDurationValue;
    private String activityDurationUnits;

    /**
     * Keys become element names under requestedPassengers and values are passenger counts as text;
     * this map must be set before generateXMLMessage, which calls keySet on it.
     */
    private Map<String, String> passengers;

    @Override
    public String generateXMLMessage() {
        XMLDocument xmlDoc = new XMLDocument();
        xmlDoc.xmlStartRootNode("request");
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);

        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiCheckActivityInventoryByDate");
        xmlDoc.xmlAddChildElementToCurrentNode("activityId", activityId);
        xmlDoc.xmlAddChildElementToCurrentNode("activityDate", activityDate);
        xmlDoc.xmlAddChildElementToCurrentNode("activityTime", activityTime);
        xmlDoc.xmlAddChildElementToCurrentNode("activityDurationValue", activityDurationValue == null ? "" : String.valueOf(activityDurationValue));
        xmlDoc.xmlAddChildElementToCurrentNode("activityDurationUnits", activityDurationUnits);

        xmlDoc.xmlAddChildElementToCurrentNode("activityTimeOptionId", activityTimeOptionId);
        // activityTime is sent twice, once as the activity time and once as the rental start.
        xmlDoc.xmlAddChildElementToCurrentNode("rentalStartTime", activityTime);
        xmlDoc.xmlAddChildElementToCurrentNode("rentalEndTime", rentalEndTime());

        xmlDoc.xmlAddSubNodeToCurrentNode("requestedPassengers");
        // Elements are written in the map's own iteration order.
        Set<String> passengersKeys = passengers.keySet();
        for (String key : passengersKeys) {
            String numPassengers = passengers.get(key);
            // Only positive counts are written: with {"adult": "2", "child": "0"} just an adult
            // element holding 2 is added. A non-numeric count makes parseInt throw
            // NumberFormatException and no request is produced.
            if (numPassengers != null && numPassengers.length() > 0 && Integer.parseInt(numPassengers) > 0) {
                xmlDoc.xmlAddChildElementToCurrentNode(key, numPassengers);
            }
        }



        return xmlDoc.xmlDataOutput();
    }



    public String getZapiUserId() {
        return zapiUserId;
    }

    public void setZapiUserId(String zapiUserId) {
        this.zapiUserId = zapiUserId;
    }

    public String getZapiApiToken() {
        return zapiApiToken;
    }

    public void setZapiApiToken(String zapiApiToken) {
        this.zapiApiToken = zapiApiToken;
    }

    public String getZapiAccountId() {
        return zapiAccountId;
    }

    public void setZapiAccountId(String zapiAccountId) {
        this.zapiAccountId = zapiAccountId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public void setActivityDurationValue(Integer activityDurationValue) {
        this.activityDurationValue = activityDurationValue;
    }

    public Integer getActivityDurationValue() {
        return activityDurationValue;
    }

    public void setActivityDurationUnits(String activityDurationUnits) {
        this.activityDurationUnits = activityDurationUnits;
    }

    public String getActivityDurationUnits() {
        return activityDurationUnits;
    }

    public void setActivityTimeOptionId(String activityTimeOptionId) {
        this.activityTimeOptionId = activityTimeOptionId;
    }

    public String getActivityTimeOptionId() {
        return activityTimeOptionId;
    }

    public Map<String, String> getPassengers() {
        return passengers;
    }

    public void setPassengers(Map<String, String> passengers) {
        this.passengers = passengers;
    }

    /**
     * A rental's end: its start time plus a duration in minutes, such as 10:00:00 and 90 giving
     * 11:30:00. Empty, and so left out, when no duration in minutes is set.
     */
    private String rentalEndTime() {
        // A duration given in any other unit, such as hours, also takes this branch and yields no
        // end time.
        if (activityTime == null || activityDurationValue == null || !"minutes".equals(activityDurationUnits)) {
            return "";
        }
        // The pattern needs seconds, so "10:00" fails with DateTimeParseException; the hour may
        // have one or two digits.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("H:mm:ss");
        // LocalTime wraps at midnight: 23:30:00 plus 60 minutes gives 0:30:00, with no leading
        // zero on the hour.
        return LocalTime.parse(activityTime, formatter).plusMinutes(activityDurationValue).format(formatter);
    }
}
