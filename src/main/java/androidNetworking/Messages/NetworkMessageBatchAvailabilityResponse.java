/*
 * Turns an availability reply into an activity summary and a list of start times, then reports it
 * to the NetworkManager singleton. parseXMLData must run first. It fills the string fields and
 * appends to activityTimeArray from the inherited xmlDoc. processMessage then reads those fields
 * to choose between the inventory-success and network-error callbacks. The setters let a caller
 * fill or replace the same state directly.
 */
package androidNetworking.Messages;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiActivityTime;

import java.util.ArrayList;
import java.util.List;

public class NetworkMessageBatchAvailabilityResponse extends NetworkMessage {

    private String activityId;
    private String activityDate;
    private String activityTime;
    private String totalRequested;
    private String inventoryRemaining;
    private String inventoryCheckCode;
    private String inventoryCheckMessage;
    /**
     * Starts empty and is only appended to by parseXMLData, never cleared, so parsing the same
     * message twice lists each time twice; the getter hands out this live list.
     */
    private List<ZauiActivityTime> activityTimeArray = new ArrayList<>();



    @Override
    public boolean parseXMLData() {
        // With no document every field keeps its earlier value and the method still returns true.
        if (xmlDoc != null) {
            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");
            for (XMLNode node : nodes) {
                // Each node returned for the path is matched on its tag name; tags not listed are
                // skipped, and when a tag repeats the last value wins.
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
                                // Each activityTimes node yields at most one ZauiActivityTime,
                                // filled from the tags found under it; a repeated inner tag
                                // overwrites the earlier value.
                                List<XMLNode> timeNodes = timeNode.getNodesForXPath("activityTime");
                                ZauiActivityTime newActivityTime = new ZauiActivityTime();
                                for (XMLNode activityTimeNode : timeNodes) {
                                    switch (activityTimeNode.getMe().getTagName()) {
                                        case "activityTimeStart": newActivityTime.setTime(activityTimeNode.getElementValue()); break;
                                        case "activityTimeAvailable": newActivityTime.setActivityTimeAvailable(activityTimeNode.getElementValue()); break;
                                        case "activityTimeAvailableMessage": newActivityTime.setActivityTimeAvailableMessage(activityTimeNode.getElementValue()); break;
                                        case "activityTimeSpotsRemaining": newActivityTime.setActivityTimeSpotsRemaining(activityTimeNode.getElementValue()); break;
                                        case "inventoryCheckCode": newActivityTime.setInventoryCheckCode(activityTimeNode.getElementValue()); break;
                                        case "inventoryCheckMessage": newActivityTime.setInventoryCheckMessage(activityTimeNode.getElementValue()); break;
                                    }
                                }
                                // A time whose start is null or empty is dropped even if its other
                                // fields were set, so entries added here always carry a start
                                // time.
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
        // The result is true on every path, including a missing document, so it cannot signal that
        // nothing was read.
        return true;
    }

    @Override
    public void processMessage() {
        NetworkManager nm = NetworkManager.getInstance();
        // The code is compared as a number, so "0" and "00" both lead to success and "3" leads to
        // the error callback with its code and message; a null or non-numeric code makes parseInt
        // throw NumberFormatException before any callback runs.
        if (Integer.parseInt(inventoryCheckCode) == 0) {
            nm.notifyDelegatesGetActivityInventorySuccess(activityId, inventoryRemaining, activityTimeArray);
        } else {
            nm.notifyDelegatesNetworkError(inventoryCheckCode, inventoryCheckMessage);
        }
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
     * Replaces the list object itself; a later parseXMLData appends into the list given here.
     */
    public void setActivityTimeArray(List<ZauiActivityTime> activityTimeArray) {
        this.activityTimeArray = activityTimeArray;
    }
}
