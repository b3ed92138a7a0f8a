/*
 * Turns the reply to a POS Z report request into lists and maps of strings and hands them all to
 * the network manager. parseXMLData walks the children of //response/methodResponse:
 * methodErrorCode fills the inherited errorCode, and salesDetails is split by tag name into
 * sections, each of which feeds its own field. processMessage then passes those fields in a fixed
 * order to notifyDelegatesGetPOSZReportSuccess. The collections are created once with the object
 * and are only appended to, so parsing the same instance twice doubles every list.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkMessagePOSZReportResponse extends NetworkMessage {

    /**
     * Parsing and processMessage never touch this field; only its accessors read and write it.
     */
    private String categoryId;
    /**
     * Holds one map per item node of the transactionSummary section, each with the keys name and
     * total.
     */
    private List<Map<String,String>> transactionSummary = new ArrayList<Map<String,String>>();
    /**
     * Holds at most one key, total, and a later total node overwrites an earlier one.
     */
    private Map<String,String> transactionTotal = new HashMap<String,String>();

    /**
     * Has the same shape as transactionSummary and is filled from the tillSummary section.
     */
    private List<Map<String,String>> tillSummary = new ArrayList<Map<String,String>>();
    private Map<String,String> tillTotal = new HashMap<String,String>();

    /**
     * Has the same shape as transactionSummary and is filled from the gratuitySummary section.
     */
    private List<Map<String,String>> gratuitySummary = new ArrayList<Map<String,String>>();
    private Map<String,String> gratuityTotal = new HashMap<String,String>();

    /**
     * Holds one map per child of transactionDetails, keyed by the tag names of that child's own
     * children.
     */
    private List<Map<String,String>> transactionDetails = new ArrayList<Map<String,String>>();

    /**
     * Never filled by parseXMLData. It stays empty unless setPrepaids is called, and processMessage
     * passes it on as it is.
     */
    private List<Map<String,String>> prepaids = new ArrayList<Map<String,String>>();

    /**
     * Holds one map per child of bookingsProcessed, with the keys bookingId and type.
     */
    private List<Map<String,String>> bookingsProcessed = new ArrayList<Map<String,String>>();

    @Override
    public boolean parseXMLData()
    {
        // This is never set to false, so the method returns true even when xmlDoc is null or no
        // known node is found.
        boolean result = true;
        String nodePath;
        if (xmlDoc != null)
        {
            nodePath = "//response/methodResponse";
            List<XMLNode> resultNodes = xmlDoc.getNodesForXPath(nodePath);
            for (XMLNode rootNode:resultNodes)
            {
                String nodeName = rootNode.getMe().getTagName();
                // Tags other than methodErrorCode and salesDetails fall through the switch and are
                // ignored.
                switch (nodeName){
                    case "methodErrorCode":
                        errorCode = rootNode.getElementValue();
                        Log.d("Error code",errorCode);
                        break;

                    case "salesDetails":

                        // Each child of salesDetails is a report section
                        List<XMLNode> sublist = rootNode.getNodesForXPath("");

                        // Inside this switch, continue moves on to the next methodResponse child
                        // and skips the rest of the salesDetails handling.
                        if (sublist == null) continue;


                        for (XMLNode subNode:sublist) {


                            // The empty path is reused for every deeper lookup below, and the
                            // nodes it returns are told apart by their tag names.
                            nodePath = "";

                            switch (subNode.getMe().getTagName()) {

                                case "transactionSummary":{

                                    List<XMLNode> subSublist;
                                    subSublist = subNode.getNodesForXPath(nodePath);

                                    // Here continue leaves the section switch and moves on to the
                                    // next section of salesDetails. The same holds for the
                                    // matching checks in the other sections.
                                    if (subSublist ==  null) continue;

                                    for (XMLNode subSubNode:subSublist){


                                        switch (subSubNode.getMe().getTagName()) {

                                            case "item": {

                                                Map<String,String> transactionItem = new HashMap<String,String>();

                                                // The name is the text under the item's first child
                                                // and the total is the text under its last child.
                                                // For example, an item whose first and last child
                                                // elements hold Tours and 120.00 adds {name=Tours,
                                                // total=120.00}.
                                                transactionItem.put("name",subSubNode.getMe().getFirstChild().getFirstChild().getNodeValue());
                                                transactionItem.put("total",subSubNode.getMe().getLastChild().getFirstChild().getNodeValue());

                                                transactionSummary.add(transactionItem);
                                                break;
                                            }

                                            case "total": {

                                                // Reads the text under the total node's last child
                                                // into the single key total.
                                                transactionTotal.put("total",subSubNode.getMe().getLastChild().getFirstChild().getNodeValue());
                                                break;
                                            }
                                        }
                                    }
                                    break;

                                }

                                case "tillSummary":{

                                    List<XMLNode> subSublist;
                                    subSublist = subNode.getNodesForXPath(nodePath);

                                    if (subSublist ==  null) continue;

                                    for (XMLNode subSubNode:subSublist){


                                        switch (subSubNode.getMe().getTagName()) {

                                            case "item": {

                                                Map<String,String> transactionItem = new HashMap<String,String>();

                                                // Unlike the transaction and gratuity sections, the
                                                // name here comes from the child at index 1 of the
                                                // DOM child list, not from getFirstChild. The total
                                                // is still read from the last child.
                                                transactionItem.put("name",subSubNode.getMe().getChildNodes().item(1).getFirstChild().getNodeValue());
                                                transactionItem.put("total",subSubNode.getMe().getLastChild().getFirstChild().getNodeValue());

                                                tillSummary.add(transactionItem);
                                                break;
                                            }

                                            case "total": {

                                                // A second total node in this section replaces the
                                                // value stored by the first.
                                                tillTotal.put("total",subSubNode.getMe().getLastChild().getFirstChild().getNodeValue());
                                                break;
                                            }
                                        }
                                    }
                                    break;

                                }

                                case "gratuitySummary":{

                                    List<XMLNode> subSublist;
                                    subSublist = subNode.getNodesForXPath(nodePath);

                                    if (subSublist ==  null) continue;

                                    for (XMLNode subSubNode:subSublist){


                                        switch (subSubNode.getMe().getTagName()) {

                                            case "item": {

                                                Map<String,String> transactionItem = new HashMap<String,String>();

                                                transactionItem.put("name", subSubNode.getMe().getFirstChild().getFirstChild().getNodeValue());
                                                transactionItem.put("total",subSubNode.getMe().getLastChild().getFirstChild().getNodeValue());

                                                gratuitySummary.add(transactionItem);
                                                break;
                                            }

                                            case "total": {

                                                gratuityTotal.put("total",subSubNode.getMe().getLastChild().getFirstChild().getNodeValue());
                                                break;
                                            }
                                        }
                                    }
                                    break;

                                }

                                case "transactionDetails":{

                                    List<XMLNode> subSublist;
                                    subSublist = subNode.getNodesForXPath(nodePath);

                                    if (subSublist ==  null) continue;

                                    for (XMLNode subSubNode:subSublist){


                                        // Each detail record's children become key-value pairs,
                                        // mapping each tag name to that child's element value.
                                        List<XMLNode> subSubSublist = subSubNode.getNodesForXPath(nodePath);

                                        Map<String,String> transactionItem = new HashMap<String,String>();
                                        for(XMLNode subSubSubNode:subSubSublist){

                                            // Duplicate tag names within one record keep only the
                                            // last value, because HashMap.put replaces the earlier
                                            // one; two note children, for example, leave only the
                                            // second note.
                                            transactionItem.put(subSubSubNode.getMe().getTagName(),subSubSubNode.getElementValue());							}

                                        // When the inner lookup gives an empty list, an empty map
                                        // is still added for that record.
                                        transactionDetails.add(transactionItem);

                                    }
                                    break;

                                }

                                case "bookingsProcessed":{

                                    List<XMLNode> subSublist;
                                    subSublist = subNode.getNodesForXPath(nodePath);

                                    if (subSublist ==  null) continue;

                                    for (XMLNode subSubNode:subSublist){

                                        Map<String,String> transactionItem = new HashMap<String,String>();
                                        // Reads getNodeValue of the first and last child nodes
                                        // themselves. This is one level shallower than the summary
                                        // sections, which read the first child of each child.
                                        transactionItem.put("bookingId",subSubNode.getMe().getFirstChild().getNodeValue());
                                        transactionItem.put("type",subSubNode.getMe().getLastChild().getNodeValue());
                                        bookingsProcessed.add(transactionItem);
                                    }
                                    break;

                                }

                            }
                        }

                        // Ends the salesDetails handling. Section tags not listed above fall
                        // through their switch and add nothing.
                        break;

                }
            }

        }

        return (result);
    }

    /*****************************************************
     processMessage
     *****************************************************/

    @Override
    public void processMessage()
    {
        Log.d("processMessage", "POSZReportResponse");
        NetworkManager networkMgr = NetworkManager.getInstance();
        // Sends the success notification without reading errorCode. The arguments must follow the
        // notifier's parameter order, with prepaids placed between transactionDetails and
        // bookingsProcessed. The live fields are passed, not copies.
        networkMgr.notifyDelegatesGetPOSZReportSuccess(
                this.getTransactionSummary(),this.getTransactionTotal(),
                this.getTillSummary(),this.getTillTotal(),
                this.getGratuitySummary(),this.getGratuityTotal(),
                this.getTransactionDetails(),this.getPrepaids(),this.getBookingsProcessed()
        );
    }

//--------------------------------------------------------------------------------
// Accessor functions
//--------------------------------------------------------------------------------

public String getCategoryId() {
    return categoryId;
}

public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
}

public List<Map<String,String>> getTransactionSummary() {
    // Returns the field itself, so the caller, the notification and any later parsing all share
    // the same list.
    return transactionSummary;
}

public void setTransactionSummary(List<Map<String,String>> transactionSummary) {
    // After this call, parsing appends to the supplied list instead of the original one.
    this.transactionSummary = transactionSummary;
}

public Map<String,String> getTransactionTotal() {
    return transactionTotal;
}

public void setTransactionTotal(Map<String,String> transactionTotal) {
    // After this call, total nodes are written into the supplied map.
    this.transactionTotal = transactionTotal;
}

public List<Map<String,String>> getTillSummary() {
    return tillSummary;
}

public void setTillSummary(List<Map<String,String>> tillSummary) {
    this.tillSummary = tillSummary;
}

public Map<String,String> getTillTotal() {
    return tillTotal;
}

public void setTillTotal(Map<String,String> tillTotal) {
    this.tillTotal = tillTotal;
}

public List<Map<String,String>> getGratuitySummary() {
    return gratuitySummary;
}

public void setGratuitySummary(List<Map<String,String>> gratuitySummary) {
    this.gratuitySummary = gratuitySummary;
}

public Map<String,String> getGratuityTotal() {
    return gratuityTotal;
}

public void setGratuityTotal(Map<String,String> gratuityTotal) {
    this.gratuityTotal = gratuityTotal;
}

public List<Map<String,String>> getTransactionDetails() {
    return transactionDetails;
}

public void setTransactionDetails(List<Map<String,String>> transactionDetails) {
    this.transactionDetails = transactionDetails;
}

public List<Map<String,String>> getPrepaids() {
    return prepaids;
}

public void setPrepaids(List<Map<String,String>> prepaids) {
    this.prepaids = prepaids;
}

public List<Map<String,String>> getBookingsProcessed() {
    return bookingsProcessed;
}

public void setBookingsProcessed(List<Map<String,String>> bookingsProcessed) {
    this.bookingsProcessed = bookingsProcessed;
}

}
