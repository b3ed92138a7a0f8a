/*
 * Turns the arrival hubs reply into ZauiDestination objects, each carrying its list of
 * ZauiLocation, and reports the outcome to NetworkManager's delegates. parseXMLData fills
 * arrivalsArray and errorCode from the nodes under //response/methodResponse. processMessage,
 * called after it, compares errorCode with the string "0" to choose a notification. On success it
 * sends the destinations; on failure it sends the code and message.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiDestination;
import androidNetworking.ZauiTypes.ZauiLocation;

import java.util.ArrayList;
import java.util.List;

public class NetworkMessageGetArrivalHubsResponse extends NetworkMessage
{
    /**
     * Appended to on every parse and never cleared within this class.
     */
    private List<ZauiDestination> arrivalsArray = new ArrayList();
    /**
     * parseXMLData never sets this field; it holds only what setDepartureId was given.
     */
    private String departureId;

    @Override
    public boolean parseXMLData()
    {
        if(xmlDoc != null)
        {
            List<XMLNode> nodesForXPathString = xmlDoc.getNodesForXPath("//response/methodResponse");

            for (XMLNode theXMLNode : nodesForXPathString)
            {
                // Only methodErrorCode and destinations are read. errorMessage is not filled here,
                // so a failure passes on whatever the inherited errorMessage already holds.
                switch (theXMLNode.getMe().getTagName())
                {
                    case "methodErrorCode":
                        errorCode = theXMLNode.getElementValue();
                        Log.d("Error code", errorCode);
                        break;

                    case "destinations":
                        List<XMLNode> destinationsNodes = theXMLNode.getNodesForXPath("");
                        if (destinationsNodes == null)
                        {
                            break;
                        }

                        // Each child of destinations becomes one ZauiDestination, added even if it
                        // lacks a name or id.
                        for (XMLNode destinationsNode : destinationsNodes)
                        {
                            List<XMLNode> locNode = destinationsNode.getNodesForXPath("");
                            ZauiDestination newDestination = new ZauiDestination();
                            for (XMLNode aLoc : locNode)
                            {
                                // Values are stored as raw text, so destinationIsDepartureHub is
                                // not converted to a boolean here.
                                switch (aLoc.getMe().getTagName())
                                {
                                    case "destinationName":
                                        newDestination.setDestinationName(aLoc.getElementValue());
                                        break;
                                    case "destinationId":
                                        newDestination.setDestinationId(aLoc.getElementValue());
                                        break;
                                    case "destinationIsDepartureHub":
                                        newDestination.setDestinationIsDepartureHub(aLoc.getElementValue());
                                        break;
                                    case "locations":
                                        // A locations node with no children leaves the
                                        // destination's location list untouched.
                                        List<XMLNode> locDetailsArray = aLoc.getNodesForXPath("");
                                        if (locDetailsArray == null)
                                        {
                                            break;
                                        }

                                        for (XMLNode locDetailNode : locDetailsArray)
                                        {
                                            List<XMLNode> inDetailLocNode = locDetailNode.getNodesForXPath("");

                                            ZauiLocation newLoc = new ZauiLocation();
                                            // locationIsAirport, startTime and endTime are passed
                                            // through as strings without parsing. Unknown tags are
                                            // skipped.
                                            for (XMLNode dLocNode : inDetailLocNode)
                                            {
                                                switch (dLocNode.getMe().getTagName())
                                                {
                                                    case "locationName":
                                                        newLoc.setLocationName(dLocNode.getElementValue());
                                                        break;
                                                    case "locationId":
                                                        newLoc.setLocationId(dLocNode.getElementValue());
                                                        break;
                                                    case "locationIsAirport":
                                                        newLoc.setLocationIsAirport(dLocNode.getElementValue());
                                                        break;
                                                    case "startTime":
                                                        newLoc.setStartTime(dLocNode.getElementValue());
                                                        break;
                                                    case "endTime":
                                                        newLoc.setEndTime(dLocNode.getElementValue());
                                                        break;
                                                }
                                            }

                                            // The location is appended through getLocations, so
                                            // the destination's list must already exist when it is
                                            // constructed. A second locations node adds to the
                                            // same list rather than replacing it. For example, two
                                            // locations nodes with two and three entries give five
                                            // locations.
                                            newDestination.getLocations().add(newLoc);
                                        }
                                        break;

                                }
                            }
                            arrivalsArray.add(newDestination);
                        }
                        break;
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
        // This is a string comparison, so a code of "00" counts as failure even though it is
        // numerically zero. A null errorCode throws NullPointerException.
        if(errorCode.equals("0"))
        {
            instance.notifyDelegatesGetArrivalHubsSuccess(arrivalsArray);
        }
        else
        {
            instance.notifyDelegatesGetArrivalHubsFailure(errorCode, errorMessage);
        }
    }

    public String getDepartureId() {
        return departureId;
    }

    public void setDepartureId(String departureId) {
        this.departureId = departureId;
    }

    public List<ZauiDestination> getArrivalsArray() {
        return arrivalsArray;
    }

    public void setArrivalsArray(List<ZauiDestination> arrivalsArray) {
        this.arrivalsArray = arrivalsArray;
    }
}
