/*
 * Parses an upcoming-activities response into a list of activity elements, an error code and an
 * error message, then reports one outcome to the NetworkManager singleton. parseXMLData walks the
 * nodes returned for the methodResponse query and fills codeError, codeErrorMessage and
 * activityArray. processMessage must run after it, because it only reads those fields. Each
 * activity is built from its child tags, with a nested category and a list of activity times.
 * Cancellation values found inside any time group are written onto the activity itself rather than
 * onto the time.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.Upcoming.ActivityTime;
import androidNetworking.ZauiTypes.Upcoming.ActivityTimes;
import androidNetworking.ZauiTypes.Upcoming.ZauiUpComingActivityElement;
import androidNetworking.ZauiTypes.Upcoming.ZauiUpcomingCatagory;

import java.util.ArrayList;
import java.util.List;

public class NetworkMessageGetPackageCategoriesResponseUpcomming extends NetworkMessage {

    boolean isError = false;
    /**
     * Starts as an empty string rather than "0". A response without a methodErrorCode node
     * therefore leaves it unequal to "0", and processMessage takes the failure branch.
     */
    String codeError = "";
    String codeErrorMessage = "";

    /**
     * This list is only ever appended to. Calling parseXMLData a second time on the same instance
     * adds every activity again after the first set.
     */
    private List<ZauiUpComingActivityElement> activityArray;

    public NetworkMessageGetPackageCategoriesResponseUpcomming() {
        activityArray = new ArrayList<>();
    }

    @Override
    public boolean parseXMLData() {
        // With no parsed document nothing is filled in, but the method still returns true.
        // processMessage then runs with the initial field values.
        if (xmlDoc != null) {

            //----- Call to the xpath library to select a node with the query 'response'
            List<XMLNode> myXMLNode = xmlDoc.getNodesForXPath("//response/methodResponse");

            //---- Go throught the XMLNodes and parste the response ----
            for (XMLNode myNode : myXMLNode) {
                // Each returned node is dispatched on its own tag name, and tags not listed in the
                // switch are skipped without error.
                String mOptionName = myNode.getMe().getTagName();

                switch (mOptionName) {
                    case ("methodErrorCode"): {
                        // A missing value is stored as "0", so processMessage reads it as success,
                        // the same as an explicit zero code.
                        if (myNode.getElementValue() == null) {
                            //----NULL means that there was no error -----
                            codeError = "0";
                        } else {
                            codeError = myNode.getElementValue();
                        }
                        break;
                    }
                    case ("methodErrorMessage"): {
                        // A missing message becomes an empty string, so the failure callback never
                        // receives null from this path.
                        if (myNode.getElementValue() == null) {
                            //----NULL means that there was no error -----
                            codeErrorMessage = "";
                        } else {
                            codeErrorMessage = myNode.getElementValue();
                        }
                        break;
                    }

                    case ("activities"): {
                        // -------- Activities ------ item array
                        List<XMLNode> activities = myNode.getNodesForXPath("activities");
                        // iterate through all the activities
                        if (activities == null) {
                            // If the query yields null, the case ends here and activityArray stays
                            // as it was.
                            break;
                        }
                        for (XMLNode active : activities) {
                            // The nodes returned for an empty query are read as this activity's
                            // fields, each dispatched on its tag name below.
                            List<XMLNode> activityFields = active.getNodesForXPath("");

                            // A fresh element is made per activity, so fields absent from its XML
                            // keep that object's defaults.
                            ZauiUpComingActivityElement activityItem = new ZauiUpComingActivityElement();

                            // iterate through the activity
                            for (XMLNode activityBranch : activityFields) {
                                String activityTag = activityBranch.getMe().getTagName();
                                switch (activityTag) {
                                    case ("activityId"): {
                                        activityItem.setActivityId(activityBranch.getElementValue());
                                        break;
                                    }
                                    case ("activityName"): {
                                        activityItem.setActivityName(activityBranch.getElementValue());
                                        break;
                                    }
                                    case ("activityDate"): {
                                        activityItem.setActivityDate(activityBranch.getElementValue());
                                        break;
                                    }
                                    case ("activityImage"): {
                                        activityItem.setActivityImage(activityBranch.getElementValue());
                                        break;
                                    }
                                    case ("activityTypeId"): {
                                        activityItem.setActivityTypeId(activityBranch.getElementValue());
                                        break;
                                    }
                                    case ("activityTypeName"): {
                                        activityItem.setActivityTypeName(activityBranch.getElementValue());
                                        break;
                                    }

                                    case ("category"): {
                                        ZauiUpcomingCatagory catagory = new ZauiUpcomingCatagory();
                                        // The category id is taken from the first child and the
                                        // name from the last, whatever their tags are. With a
                                        // single child, both values come from the same node.
                                        catagory.setCategoryId(activityBranch.getFirstChild().getElementValue());
                                        catagory.setCategoryName(activityBranch.getLastChild().getElementValue());
                                        activityItem.setCategory(catagory);
                                        break;
                                    }

                                    // ---- Activity times
                                    case ("activityTimes"): {
                                        ActivityTimes actTimes = new ActivityTimes();
                                        List<XMLNode> timeGroups = activityBranch.getNodesForXPath("activityTimes");
                                        if (timeGroups == null) {
                                            // If no time groups are found, the case ends before
                                            // setActivityTimes is called, so this branch leaves
                                            // the activity without times.
                                            break;
                                        }
                                        // One list collects every time group in this branch. It is
                                        // handed to actTimes again after each group, so the last
                                        // call leaves actTimes holding the full list in document
                                        // order.
                                        ArrayList<ActivityTime> storeAll = new ArrayList<>();
                                        for (XMLNode timeGroup : timeGroups) {
                                            // this is the group of times
                                            List<XMLNode> timeFields = timeGroup.getNodesForXPath("");
                                            ActivityTime newActTime = new ActivityTime();
                                            for (XMLNode timeField : timeFields) {
                                                String timeTag = timeField.getMe().getTagName();

                                                switch (timeTag) {
                                                    case ("dateTime"): {
                                                        newActTime.setDateTime(timeField.getElementValue());
                                                        break;
                                                    }
                                                    case ("startTime"): {
                                                        newActTime.setStartTime(timeField.getElementValue());
                                                        break;
                                                    }
                                                    case ("offset"): {
                                                        newActTime.setOffset(timeField.getElementValue());
                                                        break;
                                                    }
                                                    case ("remainingSpots"): {
                                                        newActTime.setRemainingSpots(timeField.getElementValue());
                                                        break;
                                                    }
                                                    case ("capacity"): {
                                                        newActTime.setCapacity(timeField.getElementValue());
                                                        break;
                                                    }
                                                    // cancellation data is stored on the activity itself
                                                    case ("cancelled"): {
                                                        Log.i("NET MES", "In Cancelled Section " + timeField.getElementValue());
                                                        // Only the exact string "true" sets the flag; any
                                                        // other value, including null or "TRUE", stores
                                                        // false. Because the flag lives on the activity, a
                                                        // later time group's cancelled tag overwrites an
                                                        // earlier one.
                                                        activityItem.setCancelled("true".equals(timeField.getElementValue()));
                                                        break;
                                                    }
                                                    case ("cancelledReason"): {
                                                        // As with the flag, the last cancelledReason seen
                                                        // across all time groups of the activity is the one
                                                        // kept.
                                                        activityItem.setCancelledReason(timeField.getElementValue());
                                                        break;
                                                    }
                                                }
                                            }
                                            // add a activity time element
                                            storeAll.add(newActTime);
                                            actTimes.setActivityTime(storeAll);
                                        }

                                        // set the activity times
                                        activityItem.setActivityTimes(actTimes);

                                        break;
                                    }

                                }
                            }

                            // The activity is added even when none of its child tags matched a
                            // known case.
                            activityArray.add(activityItem);

                        }

                        break;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void processMessage() {
        NetworkManager netManager = NetworkManager.getInstance();
        // Success is reported only when the code is null or exactly "0". Any other text, such as
        // "00" or an empty string, goes to the failure callback with the stored code and message.
        if (this.codeError == null || this.codeError.equals("0")) {
            netManager.notifyDelegatesGetUpComingSuccess(activityArray);
        } else {
            netManager.notifyDelegatesGetUpComingFailure(codeError, codeErrorMessage);
        }
    }
}
