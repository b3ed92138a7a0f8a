/*
 * Reads the XML reply to the departure-hubs request and hands the result to NetworkManager.
 * parseXMLData walks the children of response/methodResponse, keeping the error code and turning
 * each node under destinations into a ZauiDeparture added to departuresArray. processMessage then
 * reads that error code to choose the success or failure notification. Parsing has to run first,
 * since processMessage uses the errorCode and departuresArray that parsing fills.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiDeparture;

import java.util.ArrayList;
import java.util.List;

public class NetworkMessageGetDepartureHubsResponse extends NetworkMessage {

    /**
     * Starts empty and is only appended to, never cleared, so parsing twice would list each hub
     * twice.
     */
    public List<ZauiDeparture> departuresArray;


    public NetworkMessageGetDepartureHubsResponse() {
        this.departuresArray = new ArrayList<ZauiDeparture>();
    }

    @Override
    public boolean parseXMLData() {

        if (xmlDoc != null) {
            // get data as nodes for responses
            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");

            List<XMLNode> destinations;
            ZauiDeparture departure;


            // loop for each node of response and retrieve data
            for (XMLNode node: nodes) {

                // switch on what element, parse validly

                switch (node.getMe().getTagName()) {
                    // The break leaves only the switch, not the loop, so if several
                    // methodErrorCode nodes appear, the last one is kept.
                    case "methodErrorCode":
                        errorCode = node.getElementValue();
                        Log.d("Error code",errorCode);
                        break;

                    case "destinations":

                        destinations = node.getNodesForXPath("");
                        // A null child list ends this case with no departures added.
                        if (destinations == null) break;
                        // get each destination
                        for (XMLNode destinationNode : destinations ) {

                            List<XMLNode> cartDataNodes = destinationNode.getNodesForXPath("");
                            departure = new ZauiDeparture();


                            // loop for each node of destination
                            for (XMLNode dataNode: cartDataNodes) {

                                // Only destinationName and destinationId are read, and other tags
                                // are ignored. A destination lacking both is still added with its
                                // fields unset.
                                switch (dataNode.getMe().getTagName()) {
                                    case "destinationName":
                                        departure.setDepartureName(dataNode.getElementValue());
                                        break;
                                    case "destinationId":
                                        departure.setDepartureId(dataNode.getElementValue());
                                        break;
                                }
                            }
                            departuresArray.add(departure);
                        }

                        break;

                    default:
                        break;
                }

            }
        }

        // Returns true even when xmlDoc is null and nothing was parsed.
        return true;
    }

    @Override
    public void processMessage() {

        NetworkManager nm = NetworkManager.getInstance();

        // Only the exact string "0" counts as success. Any other code goes to the failure callback
        // along with errorMessage as held in the base class, since this parser sets only
        // errorCode.
        if (errorCode.equals("0")) {

            nm.notifyDelegatesGetDepartureHubsSuccess(departuresArray);

        } else {
            // failure
            nm.notifyDelegatesGetDepartureHubsFailure(errorCode, errorMessage);
        }
    }

    public List<ZauiDeparture> getDeparturesArray() {
        return departuresArray;
    }

    public void setDeparturesArray(List<ZauiDeparture> departuresArray) {
        this.departuresArray = departuresArray;
    }
}
