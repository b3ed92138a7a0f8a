/*
 * Parses the server's reply to a single-transaction payment and applies it to the current cart's
 * cached state. parseXMLData walks the methodResponse children and picks up the error code and
 * message, a booking block with totals, balance, products and transactions, and a
 * transactionResult block. It then calls the inherited parseCartXMLData. processMessage relies on
 * parsing having run first: it copies the result into the cart id cache, copies booking data only
 * when a booking node was seen, and notifies NetworkManager delegates of success or failure. It
 * runs processCartMessage before or after that notification depending on the transaction method.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.Cache.ZauiCartCache;
import androidNetworking.Cache.ZauiCartIdCache;
import androidNetworking.Cache.ZauiCartProduct;
import androidNetworking.Cache.ZauiCartTotals;
import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.Definitions;
import androidNetworking.ZauiTypes.ZauiCartTransaction;
import androidNetworking.ZauiTypes.ZauiTransactionResult;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// The NetworkMessageProcessSingleTransactionResponse class handles the response to the NetworkMessageProcessSingleTransaction object.
/// </summary>
public class NetworkMessageProcessSingleTransactionResponse extends NetworkMessageCartResponse
{
    /**
     * Created in the constructor and filled field by field from the transactionResult block.
     * processMessage hands this same instance to the cache and to the success callback.
     */
    private ZauiTransactionResult transactionResult;
    public ZauiTransactionResult getTransactionResult()
    {
        return transactionResult;
    }
    public void setTransactionResult(ZauiTransactionResult transactionResult)
    {
        this.transactionResult = transactionResult;
    }

    //Tracks whether or not a booking node was returned in the response
    private boolean hasBookingNode;
    /**
     * Set to true by parseXMLData when a booking node appears. processMessage uses it to decide
     * whether the booking-derived totals, balance, products and transactions overwrite the cache.
     */
    public boolean isHasBookingNode()
    {
        return hasBookingNode;
    }
    public void setHasBookingNode(boolean hasBookingNode)
    {
        this.hasBookingNode = hasBookingNode;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="NetworkMessageProcessSingleTransactionResponse"/> class.
    /// </summary>
    public NetworkMessageProcessSingleTransactionResponse()
    {
        //Instantiate the transactionResult object
        transactionResult = new ZauiTransactionResult();
        // Starting with empty totals and lists lets parseXMLData set totals and append products
        // and transactions without null checks. A response with no booking node leaves them empty
        // rather than null.
        hasBookingNode = false;
        setTotals(new ZauiCartTotals());
        setProductArray(new ArrayList<>());
        setActivityArray(new ArrayList<>());
        setTransactionArray(new ArrayList<>());
    }

    /**
     * Returns true on every path, including when xmlDoc is null. In that case the constructor
     * defaults stay in place and parseCartXMLData is skipped. Tags not named in the switches are
     * ignored.
     */
    public boolean parseXMLData()
    {

        //Examine each of the nodes and handle each of the tags
        if (xmlDoc != null)
        {
            // Each node is handled by its tag name, so order does not matter except that a later
            // duplicate overwrites an earlier value. For example, two methodErrorMessage nodes
            // leave the second message.
            List<XMLNode> nodes = xmlDoc.getNodesForXPath("//response/methodResponse");
            for (XMLNode xmlNode : nodes) {
                switch (xmlNode.getMe().getTagName()) {
                    case "methodErrorCode":
                        // errorCode is kept as the raw string. processMessage later parses it as
                        // an integer, where 0 means success.
                        errorCode = xmlNode.getElementValue();
                        Log.d("Error code", errorCode);
                        break;

                    case "methodErrorMessage":
                        errorMessage = xmlNode.getElementValue();
                        break;

                    case "booking":
                        // The flag is set before the children are read, so a booking node with no
                        // children still counts as present. processMessage then copies whatever
                        // totals and lists this object currently holds into the cache.
                        hasBookingNode = true;

                        // The list returned for an empty path is treated as this node's children.
                        // A null list makes continue move on to the next methodResponse node.
                        List<XMLNode> nodesForBooking = xmlNode.getNodesForXPath("");
                        if (nodesForBooking == null) continue;
                        for (XMLNode nodeForBooking : nodesForBooking) {
                            switch (nodeForBooking.getMe().getTagName()) {
                                case "subTotal":
                                    // Mapping: subTotal goes to setTotal, while total goes to
                                    // setTotalIncludingTax. Keep this pairing if either side is
                                    // renamed.
                                    getTotals().setTotal(nodeForBooking.getElementValue());
                                    break;

                                case "tax":
                                    getTotals().setTax(nodeForBooking.getElementValue());
                                    break;

                                case "total":
                                    getTotals().setTotalIncludingTax(nodeForBooking.getElementValue());
                                    break;

                                case "activitySurplusFees":
                                    getTotals().setActivitySurplusFees(nodeForBooking.getElementValue());
                                    break;

                                case "outstandingBalance":
                                    // The outstanding balance is stored in the inherited remaining
                                    // balance, which processMessage later reads back to update the
                                    // cache.
                                    setRemainingBalance(nodeForBooking.getElementValue());
                                    break;

                                case "products":
                                    List<XMLNode> nodesForProducts = nodeForBooking.getNodesForXPath("");
                                    // This continue sits inside the loop over booking children, so
                                    // a products node with no children skips only to the next
                                    // booking child, not out of the booking block.
                                    if (nodesForProducts == null) continue;
                                    for (XMLNode nodeForProduct : nodesForProducts) {
                                        //Get all of the nodes inside the product tag
                                        List<XMLNode> productTagNodes = nodeForProduct.getNodesForXPath("");
                                        // A new product is created for every child of products and
                                        // added even when it has no tag children. With three
                                        // product nodes, one of them empty, the list gains three
                                        // entries, one with all fields unset.
                                        ZauiCartProduct product = new ZauiCartProduct();
                                        if (productTagNodes != null)
                                        for (XMLNode productTagNode : productTagNodes) {
                                            switch (productTagNode.getMe().getTagName()) {
                                                case "packageId":
                                                    product.setPackageId(productTagNode.getElementValue());
                                                    break;

                                                case "packageName":
                                                    product.setPackageName(productTagNode.getElementValue());
                                                    break;

                                                case "productId":
                                                    product.setProductId(productTagNode.getElementValue());
                                                    break;

                                                case "productClass":
                                                    product.setProductClass(productTagNode.getElementValue());
                                                    break;

                                                case "productName":
                                                    product.setProductName(productTagNode.getElementValue());
                                                    break;

                                                case "price":
                                                    product.setPrice(productTagNode.getElementValue());
                                                    break;

                                                case "quantity":
                                                    product.setQuantity(productTagNode.getElementValue());
                                                    break;

                                                case "total":
                                                    product.setTotal(productTagNode.getElementValue());
                                                    break;
                                            }
                                        }

                                        // Products are appended, never replaced. A second products
                                        // node, or a second booking node, adds more entries after
                                        // the earlier ones.
                                        getProductArray().add(product);
                                    }
                                    break;

                                case "transactions":
                                    List<XMLNode> nodesForTransactions = nodeForBooking.getNodesForXPath("");
                                        // As with products, this continue only skips to the next
                                        // booking child when the transactions node has no
                                        // children.
                                        if (nodesForTransactions == null) continue;
                                        for (XMLNode nodeForTransaction : nodesForTransactions) {
                                            List<XMLNode> transactionTagNodes = nodeForTransaction.getNodesForXPath("");
                                            // One transaction object per child node, appended even
                                            // when none of its tags are recognised, so the list
                                            // length matches the number of child nodes.
                                            ZauiCartTransaction transaction = new ZauiCartTransaction();

                                            if (transactionTagNodes != null)
                                            for (XMLNode transactionTagNode : transactionTagNodes) {
                                                switch (transactionTagNode.getMe().getTagName()) {
                                                    case "cardType":
                                                        transaction.setCardType(transactionTagNode.getElementValue());
                                                        break;

                                                    case "ccNumber":
                                                        // ccNumber is stored as the redacted card number
                                                        // exactly as received; no masking happens here.
                                                        transaction.setRedactedCardNumber(transactionTagNode.getElementValue());
                                                        break;

                                                    case "ccRespMsg":
                                                        transaction.setCcResponseMessage(transactionTagNode.getElementValue());
                                                        break;

                                                    case "formattedAmount":
                                                        transaction.setFormattedAmount(transactionTagNode.getElementValue());
                                                        break;

                                                    case "paymentGatewayId":
                                                        transaction.setPaymentGatewayId(transactionTagNode.getElementValue());
                                                        break;

                                                    case "pnrefNum":
                                                        transaction.setPnrefNum(transactionTagNode.getElementValue());
                                                        break;

                                                    case "lastName":
                                                        transaction.setTransactingUserLastName(transactionTagNode.getElementValue());
                                                        break;

                                                    case "firstName":
                                                        transaction.setTransactingUserFirstName(transactionTagNode.getElementValue());
                                                        break;

                                                    case "transactionId":
                                                        transaction.setTransactionId(transactionTagNode.getElementValue());
                                                        break;

                                                    case "transactionAmount":
                                                        transaction.setTransactionAmount(transactionTagNode.getElementValue());
                                                        break;

                                                    case "transactionMethod":
                                                        transaction.setTransactionMethod(transactionTagNode.getElementValue());
                                                        break;

                                                    case "transactionName":
                                                        transaction.setTransactionName(transactionTagNode.getElementValue());
                                                        break;
                                                }
                                            }

                                            // Appended like products, so repeated transactions
                                            // nodes accumulate entries in the same list.
                                            getTransactionArray().add(transaction);
                                        }
                                    break;
                            }
                        }
                        break;

                    case "transactionResult":
                        //This node has data regarding the transaction itself
                        List<XMLNode> nodesForTransactionResult = xmlNode.getNodesForXPath("");
                        if (nodesForTransactionResult == null) continue;
                        for (XMLNode nodeForTransactionResult : nodesForTransactionResult) {
                            switch (nodeForTransactionResult.getMe().getTagName()) {
                                case "transactionErrorCode":
                                    transactionResult.setTransactionErrorCode(nodeForTransactionResult.getElementValue());
                                    break;

                                case "transactionMethod":
                                    // processMessage compares this transactionMethod against the
                                    // three credit definitions to decide when processCartMessage
                                    // runs.
                                    transactionResult.setTransactionMethod(nodeForTransactionResult.getElementValue());
                                    break;

                                case "transactionId":
                                    transactionResult.setTransactionId(nodeForTransactionResult.getElementValue());
                                    break;

                                case "transactionAmount":
                                    transactionResult.setTransactionAmount(nodeForTransactionResult.getElementValue());
                                    break;

                                case "bookingId":
                                    transactionResult.setBookingId(nodeForTransactionResult.getElementValue());
                                    break;

                                case "bookingMessage":
                                    transactionResult.setBookingMessage(nodeForTransactionResult.getElementValue());
                                    break;
                            }

                        }
                        break;

                }
            }

            // Runs after the methodResponse loop for every non-null document, so anything it sets
            // is applied after the values read above.
            parseCartXMLData();
        }

        return true;

    }

    /**
     * Relies on parseXMLData having run and on errorCode holding an integer string. Both
     * conditions around the notification require a non-null transaction method, so with a null
     * method processCartMessage is not called at all.
     */
    public void processMessage()
    {

        //Get the cart id cache object containing the cart id
        ZauiCartIdCache zauiCartIdCache = ZauiCartCache.getInstance().getCurrentCartIdCache();

        //Update the cart id cache with the information returned in the response
        zauiCartIdCache.setTransactionResult(transactionResult);

        // Without a booking node the cache keeps its previous totals, balance, products and
        // transactions; only the transaction result is replaced.
        if (hasBookingNode)
        {
            // Each value is checked on its own. A null remaining balance leaves the cache's old
            // balance while the other three values are still written.
            if (getTransactionArray() != null)
                zauiCartIdCache.setTransactionArray(getTransactionArray());
            if (getRemainingBalance() != null)
                zauiCartIdCache.setRemainingBalance(getRemainingBalance());
            if (getProductArray() != null)
                zauiCartIdCache.setProductArray(getProductArray());
            if (getTotals() != null)
                zauiCartIdCache.setTotals(getTotals());
        }

        //For transaction methods 2008, 2021 and 2009, process changes in the cart before notifying the delegates
        if (transactionResult != null &&
                (transactionResult.getTransactionMethod() != null) &&
                (transactionResult.getTransactionMethod().equals(Definitions.PAY_METHOD_CASH_CREDIT) ||
                        transactionResult.getTransactionMethod().equals(Definitions.PAY_METHOD_CASH_USD_CREDIT) ||
                        transactionResult.getTransactionMethod().equals(Definitions.PAY_METHOD_CC_CREDIT)))
            processCartMessage();


        //Get an instance of the network manager and call the event to notify the delegates that the cart payment succeeded or failed
        NetworkManager networkManager = NetworkManager.getInstance();
        // Example: errorCode "0" notifies success with transactionResult. Any other integer, such
        // as "12", notifies failure with errorCode and errorMessage.
        if (Integer.parseInt(errorCode) != 0)
            networkManager.notifyDelegatesCartPaymentFailure(errorCode, errorMessage);
        else
            networkManager.notifyDelegatesCartPaymentSuccess(transactionResult);

        //For all other transaction methods, process changes in the cart after notifying the delegates
        if (transactionResult != null &&
                transactionResult.getTransactionMethod() != null &&
                !transactionResult.getTransactionMethod().equals(Definitions.PAY_METHOD_CASH_CREDIT) &&
                        !transactionResult.getTransactionMethod().equals(Definitions.PAY_METHOD_CASH_USD_CREDIT) &&
                        !transactionResult.getTransactionMethod().equals(Definitions.PAY_METHOD_CC_CREDIT))
            processCartMessage();
    }




}
