/*
 * Turns the server's reply for activities of a tour type into a list of ZauiActivity objects and
 * reports it to NetworkManager's delegates. parseXMLData walks the nodes found under
 * //response/methodResponse. It fills the inherited errorCode and errorMessage, the activityDate
 * field and activitiesArray. processMessage then reads errorCode to choose the success or failure
 * notification, so it must run after parsing. Each activity gets a ZauiActivityDetail whose
 * ZauiActivityTime slots are built from its activityTimes node.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiActivity;
import androidNetworking.ZauiTypes.ZauiActivityDetail;
import androidNetworking.ZauiTypes.ZauiActivityTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NetworkMessageGetAllActivitiesByTourTypeResponse extends NetworkMessage
{
    /**
     * parseXMLData only appends to this list, so parsing a second document adds to the activities
     * already held.
     */
    private List<ZauiActivity> activitiesArray = new ArrayList();
    /**
     * Stays null until an activityDate node parses. A value that fails to parse leaves the
     * previous value in place.
     */
    private Date activityDate;

    /**
     * Always returns true, even when xmlDoc is null or nodes are missing. Problems show only
     * through errorCode, errorMessage and lists left empty.
     */
    @Override
    public boolean parseXMLData()
    {
        if(xmlDoc != null)
        {
            List<XMLNode> nodesForXPathString = xmlDoc.getNodesForXPath("//response/methodResponse");

            //construct a date parser
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);

            for (XMLNode theXMLNode : nodesForXPathString)
            {
                // Tags other than the four handled here are ignored, as are unknown tags in each
                // nested switch below.
                switch (theXMLNode.getMe().getTagName())
                {
                    case "methodErrorMessage":
                        errorMessage = theXMLNode.getElementValue();
                        break;

                    case "methodErrorCode":
                        errorCode = theXMLNode.getElementValue();
                        Log.d("Error code", errorCode);
                        break;

                    case "activityDate":
                        try
                        {
                            // On ParseException the stack trace is printed and the loop goes on
                            // with the remaining nodes. activityDate is not cleared.
                            activityDate = fmt.parse(theXMLNode.getElementValue());
                        } catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        break;

                    case "activities":
                        // This class passes the empty path to get the nodes beneath the current
                        // node, and the loops treat the result as its children. A null result
                        // means the activities node is skipped.
                        List<XMLNode> activitiesNodes = theXMLNode.getNodesForXPath("");

                        if (activitiesNodes != null)
                        {
                            for (XMLNode activitiesNode : activitiesNodes)
                            {
                                List<XMLNode> actNode = activitiesNode.getNodesForXPath("");
                                // An activity entry with nothing beneath it produces no
                                // ZauiActivity at all.
                                if (actNode == null)
                                {
                                    continue;
                                }

                                // activityId and activityName may come before or after
                                // activityTimes. The same object is added to the list, so fields
                                // set after the add still show in the listed activity.
                                ZauiActivity newActivity = new ZauiActivity();
                                for (XMLNode aNode : actNode)
                                {
                                    switch (aNode.getMe().getTagName())
                                    {
                                        case "activityId":
                                            newActivity.setActivityId(aNode.getElementValue());
                                            break;
                                        case "activityName":
                                            newActivity.setActivityName(aNode.getElementValue());
                                            break;
                                        case "activityTimes":
                                            List<XMLNode> times = aNode.getNodesForXPath("");
                                            // The add to activitiesArray happens only in this
                                            // case, so the activity is never listed if this break
                                            // is taken. For example, an activity with an id and a
                                            // name but no activityTimes node is dropped.
                                            if (times == null)
                                            {
                                                break;
                                            }

                                            List<ZauiActivityTime> activityTimes = new ArrayList<> ();

                                            for(XMLNode aTime: times)
                                            {
                                                List<XMLNode> timeNodes = aTime.getNodesForXPath("");

                                                // One slot is built per child of activityTimes.
                                                // Setters receive the raw element text.
                                                ZauiActivityTime newActTime = new ZauiActivityTime();

                                                for(XMLNode theTimeNode: timeNodes)
                                                {
                                                    switch(theTimeNode.getMe().getTagName())
                                                    {
                                                        case "activityTimeStart":
                                                            newActTime.setTime(theTimeNode.getElementValue());
                                                            break;

                                                        case "activityTimeSpotsRemaining":
                                                            newActTime.setActivityTimeSpotsRemaining(theTimeNode.getElementValue());
                                                            break;

                                                        case "activityTimeAvailableMessage":
                                                            newActTime.setActivityTimeAvailableMessage(theTimeNode.getElementValue());
                                                            break;

                                                        case "activityTimeAvailable":
                                                            newActTime.setActivityTimeAvailable(theTimeNode.getElementValue());
                                                            break;

                                                        case "inventoryCheckCode":
                                                            newActTime.setInventoryCheckCode(theTimeNode.getElementValue());
                                                            break;

                                                        case "inventoryCheckMessage":
                                                            newActTime.setInventoryCheckMessage(theTimeNode.getElementValue());
                                                            break;
                                                    }
                                                }

                                                // Slots without a start time are dropped. A slot
                                                // carrying only activityTimeSpotsRemaining never
                                                // reaches the list, so getTime() is non-empty for
                                                // every kept slot.
                                                if((newActTime.getTime() != null)
                                                        && (newActTime.getTime().length() > 0))
                                                {
                                                    activityTimes.add(newActTime);
                                                }
                                            }

                                            // The detail is built even when every slot was
                                            // dropped, so an activity can be listed with an empty
                                            // times list.
                                            ZauiActivityDetail activityDetail = new ZauiActivityDetail();
                                            activityDetail.setActivityTimes(activityTimes);
                                            newActivity.setActivityDetail(activityDetail);
                                            // If one activity has two activityTimes nodes, the
                                            // same object is added twice. The second detail
                                            // replaces the first on that object.
                                            activitiesArray.add(newActivity);
                                            break;

                                    }
                                }
                            }
                        }
                }
            }
        }

        return true;
    }

    @Override
    public void processMessage()
    {
        // inform delegates of success or failure
        NetworkManager instance = NetworkManager.getInstance();
        // Integer.parseInt throws NumberFormatException when errorCode is null or not a number, so
        // no notification is sent then. "00" parses to 0 and counts as success.
        if(Integer.parseInt(errorCode) == 0)
        {
            instance.notifyDelegatesGetAllActivitiesByTourTypeSuccess(activitiesArray);
        }
        else
            instance.notifyDelegatesGetAllActivitiesByTourTypeFailure(errorCode, errorMessage);
    }

    public Date getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(Date activityDate) {
        this.activityDate = activityDate;
    }

    public List<ZauiActivity> getActivitiesArray() {
        return activitiesArray;
    }

    public void setActivitiesArray(List<ZauiActivity> activitiesArray)
    {
        this.activitiesArray = activitiesArray;
    }
}
