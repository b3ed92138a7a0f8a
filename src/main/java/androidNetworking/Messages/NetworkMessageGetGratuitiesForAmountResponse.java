/*
 * Reads the XML reply to the gratuities-for-amount request and hands the computed gratuities to
 * NetworkManager. parseXMLData walks the children of response/methodResponse, keeping the error
 * code and message and turning each node under gratuities into a ZauiCalculatedGratuity.
 * processMessage then passes the collected list on. Parsing must run first, as processMessage only
 * forwards what parseXMLData built.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiCalculatedGratuity;

import java.util.ArrayList;
import java.util.List;

public class NetworkMessageGetGratuitiesForAmountResponse extends NetworkMessage {

    /**
     * Starts empty and is only appended to, so a second parse would repeat every entry.
     */
    private List<ZauiCalculatedGratuity> calculatedGratuities;

    public NetworkMessageGetGratuitiesForAmountResponse() {
        this.calculatedGratuities = new ArrayList<>();
    }

    @Override
    public boolean parseXMLData() {
        if (xmlDoc != null) {
            // get data as nodes for responses
            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");

            List<XMLNode> gratuities;
            ZauiCalculatedGratuity calculatedGratuity;


            // loop for each node of response and retrieve data
            for (XMLNode node: nodes) {

                // switch on what element, parse validly

                switch (node.getMe().getTagName()) {
                    // Neither error case stops the loop, so a later duplicate overwrites an
                    // earlier one.
                    case "methodErrorCode":
                        errorCode = node.getElementValue();
                        Log.d("Error code",errorCode);
                        break;
                    case "methodErrorMessage":
                        errorMessage = node.getElementValue();
                        break;

                    case "gratuities":

                        gratuities = node.getNodesForXPath("");
                        // A null child list ends this case without adding anything.
                        if (gratuities == null) break;
                        // get each gratuity
                        for (XMLNode destinationNode : gratuities ) {

                            List<XMLNode> gratuityNodeData = destinationNode.getNodesForXPath("");
                            calculatedGratuity = new ZauiCalculatedGratuity();


                            // loop for each node of gratuity
                            for (XMLNode dataNode: gratuityNodeData) {

                                // Each child tag fills one of two objects. amount and amountString
                                // are set on the ZauiCalculatedGratuity itself. typeAmount,
                                // typeAmountString, id, name and type are set on the object
                                // returned by its getGratuity(). Unknown tags are skipped.
                                switch (dataNode.getMe().getTagName()) {
                                    case "typeAmountString":
                                        calculatedGratuity.getGratuity().setTypeAmountString(dataNode.getElementValue());
                                        break;
                                    case "amountString":
                                        calculatedGratuity.setAmountString(dataNode.getElementValue());
                                        break;
                                    case "amount":
                                        calculatedGratuity.setAmount(dataNode.getElementValue());
                                        break;
                                    case "typeAmount":
                                        calculatedGratuity.getGratuity().setTypeAmount(dataNode.getElementValue());
                                        break;
                                    case "id":
                                        // id and type go through Integer.parseInt, so "12" becomes
                                        // 12. An empty or non-numeric value throws
                                        // NumberFormatException, which nothing here catches, so
                                        // the whole parse stops at that point.
                                        calculatedGratuity.getGratuity().setGratuityId(Integer.parseInt(dataNode.getElementValue()));
                                        break;
                                    case "name":
                                        calculatedGratuity.getGratuity().setName(dataNode.getElementValue());
                                        break;
                                    case "type":
                                        calculatedGratuity.getGratuity().setType(Integer.parseInt(dataNode.getElementValue()));
                                        break;
                                }
                            }
                            // Added even when no child tag matched, leaving its fields at their
                            // defaults.
                            calculatedGratuities.add(calculatedGratuity);
                        }

                        break;

                    default:
                        break;
                }

            }
        }

        // Returns true whether or not xmlDoc was present.
        return true;
    }

    @Override
    public void processMessage() {
        NetworkManager nm = NetworkManager.getInstance();

        // Success is reported in every case with the current list; errorCode and errorMessage are
        // parsed, but this method does not look at them.
        nm.notifyDelegatesGetGratuitiesForAmountSuccess(this.calculatedGratuities);
    }

    public List<ZauiCalculatedGratuity> getCalculatedGratuities() {
        return calculatedGratuities;
    }

    public void setCalculatedGratuities(List<ZauiCalculatedGratuity> calculatedGratuities) {
        this.calculatedGratuities = calculatedGratuities;
    }
}
