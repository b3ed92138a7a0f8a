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

/**
 * Parses an upcoming-activities response into a list of ZauiUpComingActivityElement.
 * processMessage then hands NetworkManager either that list or the error code and message.
 */
public class NetworkMessageGetPackageCategoriesResponseUpcomming extends NetworkMessage {

    boolean isError = false;
    /**
     * codeError starts empty, not "0". If the response has no methodErrorCode element,
     * processMessage takes the failure path.
     */
    String codeError = "";
    String codeErrorMessage = "";

    /**
     * Only parseXMLData fills this list, and nothing clears it. Parsing twice on the same instance
     * adds every activity a second time.
     */
    private List<ZauiUpComingActivityElement> activityArray;

    public NetworkMessageGetPackageCategoriesResponseUpcomming() {
        activityArray = new ArrayList<>();
    }

    @Override
    public boolean parseXMLData() {
        if (xmlDoc != null) {

            //----- Call to the xpath library to select a node with the query 'response'
            List<XMLNode> myXMLNode = xmlDoc.getNodesForXPath("//response/methodResponse");

            //---- Go throught the XMLNodes and parste the response ----
            for (XMLNode myNode : myXMLNode) {
                String mOptionName = myNode.getMe().getTagName();

                switch (mOptionName) {
                    case ("methodErrorCode"): {
                        // A missing error code counts as success and is stored as "0", the value
                        // processMessage accepts.
                        if (myNode.getElementValue() == null) {
                            //----NULL means that there was no error -----
                            codeError = "0";
                        } else {
                            codeError = myNode.getElementValue();
                        }
                        break;
                    }
                    case ("methodErrorMessage"): {
                        // A missing message is stored as an empty string, so codeErrorMessage is
                        // never null.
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
                            // With no activities node the list stays empty. That still goes out as
                            // a success when the code is "0".
                            break;
                        }
                        for (XMLNode active : activities) {
                            List<XMLNode> packageNodes = active.getNodesForXPath("");

                            // Each activity node gets one element. A field whose tag is absent
                            // keeps the element's own default.
                            ZauiUpComingActivityElement packageItem = new ZauiUpComingActivityElement();

                            // iterate throught the package activity
                            for (XMLNode activityBranch : packageNodes) {
                                String packageNodeName = activityBranch.getMe().getTagName();
                                switch (packageNodeName) {
                                    case ("activityId"): {
                                        packageItem.setActivityId(activityBranch.getElementValue());
                                        break;
                                    }
                                    case ("activityName"): {
                                        packageItem.setActivityName(activityBranch.getElementValue());
                                        break;
                                    }
                                    case ("activityDate"): {
                                        packageItem.setActivityDate(activityBranch.getElementValue());
                                        break;
                                    }
                                    case ("activityImage"): {
                                        packageItem.setActivityImage(activityBranch.getElementValue());
                                        break;
                                    }
                                    case ("activityTypeId"): {
                                        packageItem.setActivityTypeId(activityBranch.getElementValue());
                                        break;
                                    }
                                    case ("activityTypeName"): {
                                        packageItem.setActivityTypeName(activityBranch.getElementValue());
                                        break;
                                    }

                                    // The category children are read by position: the first child
                                    // is the id and the last is the name, so their order in the
                                    // response matters. With a single child, both values come from
                                    // that one node.
                                    case ("category"): {
                                        ZauiUpcomingCatagory catagory = new ZauiUpcomingCatagory();
                                        catagory.setCategoryId(activityBranch.getFirstChild().getElementValue());
                                        catagory.setCategoryName(activityBranch.getLastChild().getElementValue());
                                        packageItem.setCategory(catagory);
                                        break;
                                    }

                                    // ---- Activity times
                                    case ("activityTimes"): {
                                        ActivityTimes actTimes = new ActivityTimes();
                                        List<XMLNode> actTimeTest = activityBranch.getNodesForXPath("activityTimes");
                                        // With no time groups, setActivityTimes is never reached
                                        // and the element keeps its own default.
                                        if (actTimeTest == null) {
                                            break;
                                        }
                                        for (XMLNode eachOf : actTimeTest) {
                                            // this is the group of times
                                            List<XMLNode> packageNodes2 = eachOf.getNodesForXPath("");
                                            ArrayList<ActivityTime> storeAll = new ArrayList<>();
                                            ActivityTime newActTime = new ActivityTime();
                                            for (XMLNode pac2 : packageNodes2) {
                                                String currentChid = pac2.getMe().getTagName();

                                                switch (currentChid) {
                                                    case ("dateTime"): {
                                                        newActTime.setDateTime(pac2.getElementValue());
                                                        break;
                                                    }
                                                    case ("startTime"): {
                                                        newActTime.setStartTime(pac2.getElementValue());
                                                        break;
                                                    }
                                                    case ("offset"): {
                                                        newActTime.setOffset(pac2.getElementValue());
                                                        break;
                                                    }
                                                    case ("remainingSpots"): {
                                                        newActTime.setRemainingSpots(pac2.getElementValue());
                                                        break;
                                                    }
                                                    case ("capacity"): {
                                                        newActTime.setCapacity(pac2.getElementValue());
                                                        break;
                                                    }
                                                    // cancellation data is stored on the activity itself
                                                    case ("cancelled"): {
                                                        Log.i("NET MES", "In Cancelled Section " + pac2.getElementValue());
                                                        // Only the exact string "true" sets the flag, so
                                                        // null, "True" or "1" give false. The flag lives on
                                                        // the activity, not the time, so a later time group
                                                        // overwrites what an earlier one set.
                                                        packageItem.setCancelled("true".equals(pac2.getElementValue()));
                                                        break;
                                                    }
                                                    case ("cancelledReason"): {
                                                        // Like the flag, a later time group's reason
                                                        // overwrites an earlier one.
                                                        packageItem.setCancelledReason(pac2.getElementValue());
                                                        break;
                                                    }
                                                }
                                            }
                                            // add a activity time element
                                            storeAll.add(newActTime);
                                            actTimes.setActivityTime(storeAll);
                                        }

                                        // set the activity times
                                        packageItem.setActivityTimes(actTimes);

                                        break;
                                    }

                                }
                            }

                            // The element is added even if some branches broke out early, so it
                            // may be only partly filled.
                            activityArray.add(packageItem);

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
        // Null or "0" means success. Any other value, including the initial empty string, is
        // reported as a failure together with its message.
        if (this.codeError == null || this.codeError.equals("0")) {
            netManager.notifyDelegatesGetUpComingSuccess(activityArray);
        } else {
            netManager.notifyDelegatesGetUpComingFailure(codeError, codeErrorMessage);
        }
    }
}
