/*
 * Reads the server's reply to a price quote request and reports it to the NetworkManager.
 * parseXMLData walks the children found at the shared methodResponse path and keeps the activity
 * id, any method error code and message, and the pricing amounts, with a per-passenger-type price
 * map. processMessage then picks the failure or success notification from the parsed error code
 * and the inventory check code. parseXMLData must run after the XML document is set and before
 * processMessage, or processMessage sees only unset fields.
 */
package androidNetworking.Messages;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PHP-REST XML activity price quote response network message.
 * <p>
 * Parses an incoming XML document and extracts the returned data from the XML nodes and attributes.
 *
 */

public class NetworkMessageActivityPriceQuoteResponse extends NetworkMessage
{
    /**
     * Amounts are kept as the raw element text, with no numeric parsing.
     */
    private String activityId;
    private String amountSubTotal;
    private String amountFees;
    private String amountTaxes;
    private String amountTotal;
    /**
     * parseXMLData never fills these; only the setters set them, and processMessage reads the
     * code.
     */
    private String inventoryCheckCode;
    private String inventoryCheckMessage;

    /**
     * Filled only from pricing children named adults, seniors, children, students or infants; a
     * repeated tag overwrites the earlier price.
     */
    private Map<String, String> passengerPricing; // Key is the passenger type (adults, children, etc)

    @Override
    public boolean parseXMLData()
    {
        if (xmlDoc != null)
        {
            List<XMLNode> responseNodes = xmlDoc.getNodesForXPath(methodResponse);

            // A new map is made on every parse with xmlDoc set, so a second parse keeps no prices
            // from the first, and the success notification receives this map even when it stays
            // empty.
            passengerPricing = new HashMap<>();

            for (XMLNode currentNode : responseNodes)
            {
                // Tags that match no case are ignored, and when a tag repeats, the last value read
                // wins.
                switch (currentNode.getMe().getTagName())
                {
                    case "activityId":
                        activityId = currentNode.getElementValue();
                        break;

                    // Handles the errors.
                    case "methodErrorCode":
                        errorCode = currentNode.getElementValue();
                        break;

                    case "methodErrorMessage":
                        errorMessage = currentNode.getElementValue();
                        break;

                    // Handles the pricing response.
                    case "pricing":
                        // Reads the children of the pricing node; a null result skips only this
                        // node, and parsing of later response nodes goes on.
                        List<XMLNode> pricingNodes = currentNode.getNodesForXPath("");
                        if (pricingNodes == null)
                            break;

                        for(XMLNode pricingNode : pricingNodes)
                        {
                            switch (pricingNode.getMe().getTagName())
                            {
                                case "subTotal":
                                    amountSubTotal = pricingNode.getElementValue();
                                    break;

                                case "surplusFees":
                                    amountFees = pricingNode.getElementValue();
                                    break;

                                case "tax":
                                    amountTaxes = pricingNode.getElementValue();
                                    break;

                                case "total":
                                    amountTotal = pricingNode.getElementValue();
                                    break;

                                case "adults":
                                case "seniors":
                                case "children":
                                case "students":
                                case "infants":
                                    // Keyed by the tag name itself, e.g. an adults element with
                                    // text 45.00 gives adults=45.00 in the map.
                                    passengerPricing.put(pricingNode.getMe().getTagName(), pricingNode.getElementValue());
                                    break;
                            }
                        }
                        break;
                }
            }
        }

        // Returns true in every case, including a null xmlDoc or a reply that carries an error
        // code, so errors are only acted on in processMessage.
        return true;
    }

    @Override
    public void processMessage()
    {
        NetworkManager manager = NetworkManager.getInstance();

        // inventoryCheckCode is set only through its setter, and a null value is treated as
        // success unless a non-zero method error code was parsed. The value must be numeric: "0"
        // and "00" count as success, "3" as failure.
        if ((errorCode != null && !errorCode.equals("0")) || (inventoryCheckCode != null && !(Integer.parseInt(inventoryCheckCode) == 0))) // Non-zero is failure
        {
            // Failure carries the parsed error code and message; when only the inventory check
            // code is non-zero, the error code passed along may be null or "0".
            manager.notifyDelegatesActivityPriceQuoteFailure(activityId, errorCode, errorMessage);
        }
        else
        {
            // Success passes the four amounts, any of which is null if its element was absent from
            // the reply.
            manager.notifyDelegatesActivityPriceQuoteSuccess(activityId, amountSubTotal, amountFees, amountTaxes, amountTotal, passengerPricing);
        }
    }

    public String getActivityId()
    {
        return activityId;
    }

    public void setActivityId(String activityId)
    {
        this.activityId = activityId;
    }

    public String getAmountSubTotal()
    {
        return amountSubTotal;
    }

    public void setAmountSubTotal(String amountSubTotal)
    {
        this.amountSubTotal = amountSubTotal;
    }

    public String getAmountFees()
    {
        return amountFees;
    }

    public void setAmountFees(String amountFees)
    {
        this.amountFees = amountFees;
    }

    public String getAmountTaxes()
    {
        return amountTaxes;
    }

    public void setAmountTaxes(String amountTaxes)
    {
        this.amountTaxes = amountTaxes;
    }

    public String getAmountTotal()
    {
        return amountTotal;
    }

    public void setAmountTotal(String amountTotal)
    {
        this.amountTotal = amountTotal;
    }

    public String getInventoryCheckCode()
    {
        return inventoryCheckCode;
    }

    public void setInventoryCheckCode(String inventoryCheckCode)
    {
        this.inventoryCheckCode = inventoryCheckCode;
    }

    public String getInventoryCheckMessage()
    {
        return inventoryCheckMessage;
    }

    public void setInventoryCheckMessage(String inventoryCheckMessage)
    {
        this.inventoryCheckMessage = inventoryCheckMessage;
    }

    public Map<String, String> getPassengerPricing()
    {
        return passengerPricing;
    }

    public void setPassengerPricing(Map<String, String> passengerPricing)
    {
        this.passengerPricing = passengerPricing;
    }
}
