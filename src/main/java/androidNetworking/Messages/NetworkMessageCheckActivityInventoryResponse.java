/*
 * Reads an inventory-by-date reply into an activity summary and a list of start times, and hands
 * them to the NetworkManager singleton. Each time carries its own availability, standby, status
 * and fixed departure options. parseXMLData must run first: it walks the inherited xmlDoc from the
 * methodResponse section down through activityTimes and fixedDepartureOptions, appending to
 * activityTimeArray. processMessage then passes the collected data to the inventory-success
 * callback. parseInteger turns the numeric fields into Integer values or null.
 */
package androidNetworking.Messages;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiActivityTime;
import androidNetworking.ZauiTypes.ZauiSystemConfiguredTime;

import java.util.ArrayList;
import java.util.List;

public class NetworkMessageCheckActivityInventoryResponse extends NetworkMessage {

    /*
<response>
    <methodResponse>
        <activityId>{{activityId}}</activityId>
        <activityDate>{{activityDate}}</activityDate>
        <activityTime>{{activityTime}}</activityTime>
        <totalRequested>{{totalRequested}}</totalRequested>
        <inventoryRemaining>{{inventoryRemaining}}</inventoryRemaining>
        <inventoryCheckCode>0</inventoryCheckCode>
        <inventoryCheckMessage></inventoryCheckMessage>
        <activityTimes>
            <activityTime>
                <activityTimeStart>{{Activity Time Start}}</activityTimeStart>
                <activityTimeAvailable>true</activityTimeAvailable>
                <activityTimeAvailableMessage></activityTimeAvailableMessage>
                <activityTimeSpotsRemaining>-1</activityTimeSpotsRemaining>
            </activityTime>
        </activityTimes>
    </methodResponse>
</response>
    */
    private String activityId;
    private String activityDate;
    private String activityTime;
    private String totalRequested;
    private String inventoryRemaining;
    private String inventoryCheckCode;
    private String inventoryCheckMessage;
    /**
     * Starts empty and grows only through parseXMLData, which never clears it, so a message should
     * be parsed once; the getter hands out this live list.
     */
    private List<ZauiActivityTime> activityTimeArray = new ArrayList<>();


    @Override
    public boolean parseXMLData() {
        // With no document nothing changes and true is still returned.
        if (xmlDoc != null) {
            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");
            for (XMLNode node : nodes) {
                // Each node returned for the path is matched by tag name; unknown tags are ignored
                // and a repeated tag keeps its last value.
                switch (node.getMe().getTagName()) {
                    case "activityId": activityId = node.getElementValue(); break;
                    case "activityDate": activityDate = node.getElementValue(); break;
                    case "activityTime": activityTime = node.getElementValue(); break;
                    case "totalRequested": totalRequested = node.getElementValue(); break;
                    case "inventoryRemaining": inventoryRemaining = node.getElementValue(); break;
                    case "inventoryCheckCode": inventoryCheckCode = node.getElementValue(); break;
                    case "inventoryCheckMessage": inventoryCheckMessage = node.getElementValue(); break;
                    case "activityTimes": {
                        List<XMLNode> timesNodes = node.getNodesForXPath("activityTimes");
                        if (timesNodes != null) {
                            for (XMLNode timeNode : timesNodes) {
                                List<XMLNode> timeNodes = timeNode.getNodesForXPath("");
                                // Each activityTimes node becomes one ZauiActivityTime, built from
                                // whichever of the listed tags appear among its children.
                                ZauiActivityTime newActivityTime = new ZauiActivityTime();
                                for (XMLNode activityTimeNode : timeNodes) {
                                    switch (activityTimeNode.getMe().getTagName()) {
                                        case "activityTimeStart": newActivityTime.setTime(activityTimeNode.getElementValue()); break;
                                        case "activityTimeAvailable": newActivityTime.setActivityTimeAvailable(activityTimeNode.getElementValue()); break;
                                        case "activityTimeAvailableMessage": newActivityTime.setActivityTimeAvailableMessage(activityTimeNode.getElementValue()); break;
                                        // Spots remaining stays as raw text, so the sample's -1 is
                                        // passed on as the string "-1".
                                        case "activityTimeSpotsRemaining": newActivityTime.setActivityTimeSpotsRemaining(activityTimeNode.getElementValue()); break;
                                        case "inventoryCheckCode": newActivityTime.setInventoryCheckCode(activityTimeNode.getElementValue()); break;
                                        case "inventoryCheckMessage": newActivityTime.setInventoryCheckMessage(activityTimeNode.getElementValue()); break;
                                        case "isStandbyAvailable": newActivityTime.setIsStandbyAvailable(activityTimeNode.getElementValue()); break;
                                        // A missing or non-numeric standby count is stored as null
                                        // rather than stopping the parse.
                                        case "numberOnStandby": newActivityTime.setNumberOnStandby(parseInteger(activityTimeNode.getElementValue())); break;
                                        case "status": newActivityTime.setStatus(activityTimeNode.getElementValue()); break;
                                        case "activityTimeCancelled": newActivityTime.setCancelled(activityTimeNode.getElementValue()); break;
                                        case "fixedDepartureOptions":
                                            List<XMLNode> departureOptionsNodes = activityTimeNode.getNodesForXPath("fixedDepartureOptions");
                                            // This break leaves only the switch, so a time with no
                                            // option list keeps its other fields and the next
                                            // child tag is still read.
                                            if (departureOptionsNodes == null) { break;}
                                            for (XMLNode optionsNode : departureOptionsNodes) {
                                                List<XMLNode> optionNodes = optionsNode.getNodesForXPath("");
                                                // An option group with no children is skipped,
                                                // and later option groups for this time are read.
                                                if (optionNodes == null) {
                                                    continue;
                                                }
                                                // Each option group yields one
                                                // ZauiSystemConfiguredTime appended to this time's
                                                // departure options, even when none of its tags
                                                // match and every field stays unset.
                                                ZauiSystemConfiguredTime newDepartureTime = new ZauiSystemConfiguredTime();
                                                for (XMLNode departureTimeNode: optionNodes) {
                                                    switch (departureTimeNode.getMe().getTagName()) {
                                                        case "optionId" : newDepartureTime.setOptionId(departureTimeNode.getElementValue()); break;
                                                        case "optionName" : newDepartureTime.setOptionName(departureTimeNode.getElementValue()); break;
                                                        // "90" gives a duration of 90, while "1.5" or an
                                                        // absent value gives null.
                                                        case "durationValue" : newDepartureTime.setDurationValue(parseInteger(departureTimeNode.getElementValue())); break;
                                                        case "durationUnits" : newDepartureTime.setDurationUnits(departureTimeNode.getElementValue()); break;
                                                    }
                                                }
                                                newActivityTime.getFixedDepartureOptions().add(newDepartureTime);
                                            }
                                            break;
                                    }
                                }
                                // A time without a start is dropped together with any departure
                                // options it collected.
                                if (newActivityTime.getTime() != null && newActivityTime.getTime().length() > 0) {
                                    activityTimeArray.add(newActivityTime);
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

    // Returns null when the value is missing or not a number
    private static Integer parseInteger(String value) {
        try {
            // valueOf does not trim, so " 5" also yields null, while "-1" yields -1.
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void processMessage() {
        NetworkManager nm = NetworkManager.getInstance();
        // Success is reported whatever inventoryCheckCode holds; the code, message, activityDate
        // and totalRequested are kept only for the getters.
        nm.notifyDelegatesGetActivityInventorySuccess(activityId, inventoryRemaining, activityTimeArray);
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

    public String getTotalRequested() {
        return totalRequested;
    }

    public void setTotalRequested(String totalRequested) {
        this.totalRequested = totalRequested;
    }

    public String getInventoryRemaining() {
        return inventoryRemaining;
    }

    public void setInventoryRemaining(String inventoryRemaining) {
        this.inventoryRemaining = inventoryRemaining;
    }

    public String getInventoryCheckCode() {
        return inventoryCheckCode;
    }

    public void setInventoryCheckCode(String inventoryCheckCode) {
        this.inventoryCheckCode = inventoryCheckCode;
    }

    public String getInventoryCheckMessage() {
        return inventoryCheckMessage;
    }

    public void setInventoryCheckMessage(String inventoryCheckMessage) {
        this.inventoryCheckMessage = inventoryCheckMessage;
    }

    public List<ZauiActivityTime> getActivityTimeArray() {
        return activityTimeArray;
    }

    /**
     * Replaces the list object; a later parseXMLData appends into the list passed here.
     */
    public void setActivityTimeArray(List<ZauiActivityTime> activityTimeArray) {
        this.activityTimeArray = activityTimeArray;
    }
}
