/*
 * Turns a cart response document into in-memory cart state and then pushes that state into the
 * shared cart cache. parseCartXMLData must run first. It walks the cart nodes, routes each one by
 * its tag name, and fills the product, activity and transaction lists, the customer details, the
 * totals, the remaining balance and the currency list. It also sets cartUpdated when cart nodes
 * exist. processCartMessage reads that flag, chooses the cart-id cache named by the response's
 * cartId, hands it every parsed field and notifies the NetworkManager delegates. The lists and the
 * totals object are created only when null, so they last across parses.
 */
package androidNetworking.Messages;

import androidNetworking.Cache.ZauiCartActivity;
import androidNetworking.Cache.ZauiCartCache;
import androidNetworking.Cache.ZauiCartCustomerDetails;
import androidNetworking.Cache.ZauiCartIdCache;
import androidNetworking.Cache.ZauiCartProduct;
import androidNetworking.Cache.ZauiCartTotals;
import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiActivityLocation;
import androidNetworking.ZauiTypes.ZauiActivityTicket;
import androidNetworking.ZauiTypes.ZauiCartTransaction;
import androidNetworking.ZauiTypes.ZauiCurrency;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Holds one cart response's parsed state between the parse step and the cache update. The response
 * tree comes from xmlDoc, which this class reads but never assigns.
 */
public class NetworkMessageCartResponse extends NetworkMessage {
    
    /**
     * Set to true by parseCartXMLData only when at least one cart node is found.
     * processCartMessage does nothing at all unless this flag is true.
     */
    private boolean     cartUpdated;
    /**
     * The parse does not reset this field, so it keeps its earlier value when a response has no
     * cartId tag. A null or empty value leaves the cache's current cart unchanged in
     * processCartMessage.
     */
    private String      cartId;
    
    /**
     * Reset to null at the start of each parse and filled by whichever customer or customers block
     * comes first. A null value is still handed to the cache, where it replaces any earlier
     * details.
     */
    private ZauiCartCustomerDetails custDetails;
    
    /**
     * Created only when null and never cleared by the parse, so each parse appends to whatever
     * this list already holds, including a list supplied through setProductArray.
     */
    private List<ZauiCartProduct>       productArray;
    /**
     * Gets one ZauiCartActivity per activity node. Like the other lists, it is appended to rather
     * than rebuilt on each parse.
     */
    private List<ZauiCartActivity>      activityArray;
    /**
     * Gets one ZauiCartTransaction per transactions container node, appended in document order.
     */
    private List<ZauiCartTransaction>   transactionArray;
    
    /**
     * A single object whose fields are overwritten tag by tag. Totals that are missing from a
     * response keep the values from an earlier parse or from an object supplied through setTotals.
     */
    private ZauiCartTotals totals;
    
    /**
     * Taken from the last balance tag seen. The parse does not reset it, so an earlier value
     * survives a response that has no remainingBalance block.
     */
    private String remainingBalance;
    
    /**
     * Declared as ArrayList, which is why setCurrencies takes an ArrayList rather than a List.
     * Like the other lists, it is appended to on each parse.
     */
    private ArrayList<ZauiCurrency> currencies;
    
    /**
     * Fills the fields from xmlDoc and reports whether currency nodes were present. It returns
     * true when xmlDoc is null or when currencies were found, and false when the currency lookup
     * comes back null or empty, even if the cart data itself was parsed.
     */
    public boolean parseCartXMLData() {
        
        // Only these two fields are reset. cartId, remainingBalance, the lists and the totals
        // carry over from any earlier parse or setter call.
        cartUpdated                 = false;
        custDetails                 = null;
        
        // The lists are created lazily rather than recreated, so the loops below can add to them
        // without null checks. The cost is that repeated parses accumulate entries.
        if (productArray == null) {
            productArray            = new ArrayList<>();
        }
        if (activityArray == null) {
            activityArray           = new ArrayList<>();
        }
        if (transactionArray == null) {
            transactionArray        = new ArrayList<>();
        }
        if (totals == null) {
            totals                  = new ZauiCartTotals();
        }
        if (currencies == null) {
            currencies              = new ArrayList<>();
        }
        
        // With no document the method skips all parsing and returns true, leaving cartUpdated
        // false so that processCartMessage does nothing.
        if (xmlDoc != null) {
            // One formatter serves the rental start date, the rental end date and the activity
            // date. It is local to this call, so it is never shared between callers. It is lenient
            // by default, so an out-of-range field such as month 13 rolls over instead of failing.
            SimpleDateFormat dateFormatter         = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
    
            // Every node returned here is dispatched below by its own tag name, so only the tag
            // names handled in the switch have any effect.
            List<XMLNode> methodResponseNodes = xmlDoc.getNodesForXPath("//response/methodResponse/cart");

            // An absent or empty result becomes an empty list, so the loop is skipped and
            // cartUpdated stays false. Currencies are still read afterwards.
            if (methodResponseNodes == null || methodResponseNodes.isEmpty()) {
                methodResponseNodes    = Collections.emptyList();
            }
            else {
                cartUpdated        = true;
            }
            
            // Tags that match no case are ignored. A tag that appears more than once is processed
            // each time.
            for (XMLNode methodResponseNode : methodResponseNodes) {

                String methodResponseTagName = methodResponseNode.getMe().getTagName();

                switch (methodResponseTagName) {

                    // A repeated cartId tag overwrites the previous value, so the last one wins.
                    case "cartId":
                        cartId                        = methodResponseNode.getElementValue();
                        break;

                    case "products":
                        // Each products container node queried here becomes exactly one product,
                        // whether or not it has any product child nodes.
                        List<XMLNode> containerProductsNodes = methodResponseNode.getNodesForXPath("products");
                        if (containerProductsNodes != null) {

                            for (XMLNode containerProductsNode : containerProductsNodes) {

                                List<XMLNode> productsNodes = containerProductsNode.getNodesForXPath("product");
                                // The product is created before the null check, so a container
                                // with no product nodes still adds a product whose fields were
                                // never set.
                                ZauiCartProduct cartProduct = new ZauiCartProduct();

                                if (productsNodes != null)
                                for (XMLNode productsNode : productsNodes) {

                                    String productsTagName = productsNode.getMe().getTagName();

                                    // Product fields are stored as the raw element strings with no
                                    // parsing. A repeated tag keeps the last value, and unlisted
                                    // tags are skipped.
                                    switch (productsTagName) {
                                        case "productName":
                                            cartProduct.setProductName(productsNode.getElementValue());
                                            break;
                                        case "productType":
                                            cartProduct.setProductType(productsNode.getElementValue());
                                            break;
                                        case "productId":
                                            cartProduct.setProductId(productsNode.getElementValue());
                                            break;
                                        case "quantity":
                                            cartProduct.setQuantity(productsNode.getElementValue());
                                            break;
                                        case "price":
                                            cartProduct.setPrice(productsNode.getElementValue());
                                            break;
                                        case "total":
                                            cartProduct.setTotal(productsNode.getElementValue());
                                            break;
                                        case "packageName":
                                            cartProduct.setPackageName(productsNode.getElementValue());
                                            break;
                                        case "productClass":
                                            cartProduct.setProductClass(productsNode.getElementValue());
                                            break;
                                        case "cartItemId":
                                            cartProduct.setCartItemId(productsNode.getElementValue());
                                            break;
                                        case "packageId":
                                            cartProduct.setPackageId(productsNode.getElementValue());
                                            break;
                                    }
                                }

                                // The product is appended once its container has been fully read,
                                // keeping document order.
                                productArray.add(cartProduct);
                            }
                        }
                        break;

                    // Handles a single customer element. The guard below means that only the first
                    // customer or customers block in a response is used.
                    case "customer":
                        if (custDetails == null) {
                            // The child nodes are fetched with an empty path, and each returned
                            // node is routed by its tag name.
                            List<XMLNode> customerNodes = methodResponseNode.getNodesForXPath("");
                            if (customerNodes != null) {
                                // The details object is built only when the query returns a list,
                                // so a null result leaves custDetails null.
                                ZauiCartCustomerDetails cartCustomerDetails = new ZauiCartCustomerDetails();
                                for (XMLNode customerNode : customerNodes) {
                                    String customerTagName = customerNode.getMe().getTagName();
                                    switch (customerTagName) {
                                        case "clientFirstName":
                                            cartCustomerDetails.setCustomerFirstName(customerNode.getElementValue());
                                            break;
                                        case "clientLastName":
                                            cartCustomerDetails.setCustomerLastName(customerNode.getElementValue());
                                            break;
                                        case "email":
                                            cartCustomerDetails.setCustomerEmail(customerNode.getElementValue());
                                            break;
                                        case "mobilePrefix":
                                            cartCustomerDetails.setCustomerCellularNumberPrefix(customerNode.getElementValue());
                                            break;
                                        case "mobilePhone":
                                            cartCustomerDetails.setCustomerCellularNumber(customerNode.getElementValue());
                                            break;
                                    }
                                    // The assignment happens inside the loop, so an empty child
                                    // list leaves custDetails null. Any non-empty list ends with
                                    // custDetails pointing at this one object.
                                    custDetails = cartCustomerDetails;
                                }
                            }
                        }
                        break;

                    // Handles the plural wrapper. It is skipped when an earlier customer block has
                    // already filled custDetails.
                    case "customers":
                        if (custDetails == null) {
                            List<XMLNode> containerCustomersNodes = methodResponseNode.getNodesForXPath("customer");
                            if (containerCustomersNodes != null) {
                                // One details object is shared by every customer container. A
                                // later customer overwrites only the tags it carries. For example,
                                // if the first customer has an email and the second has only a
                                // first name, the result holds the first email and the second
                                // first name.
                                ZauiCartCustomerDetails cartCustomerDetails = new ZauiCartCustomerDetails();
                                for (XMLNode containerCustomersNode : containerCustomersNodes) {
                                    // Unlike the single-customer branch, this result is iterated
                                    // without a null check.
                                    List<XMLNode> customerNodes = containerCustomersNode.getNodesForXPath("");
                                    for (XMLNode customerNode : customerNodes) {
                                        String customerTagName = customerNode.getMe().getTagName();
                                        switch (customerTagName) {
                                            case "clientFirstName":
                                                cartCustomerDetails.setCustomerFirstName(customerNode.getElementValue());
                                                break;
                                            case "clientLastName":
                                                cartCustomerDetails.setCustomerLastName(customerNode.getElementValue());
                                                break;
                                            case "email":
                                                cartCustomerDetails.setCustomerEmail(customerNode.getElementValue());
                                                break;
                                            case "mobilePrefix":
                                                cartCustomerDetails.setCustomerCellularNumberPrefix(customerNode.getElementValue());
                                                break;
                                            case "mobilePhone":
                                                cartCustomerDetails.setCustomerCellularNumber(customerNode.getElementValue());
                                                break;
                                        }
                                    }
                                    // Reassigned after each container. Because the object is the
                                    // same one each time, the final custDetails merges all of the
                                    // containers.
                                    custDetails = cartCustomerDetails;
                                }
                            }
                        }
                        break;

                    // As with products, each transactions container node queried here yields
                    // exactly one transaction.
                    case "transactions":
                        List<XMLNode> containerTransactionsNodes = methodResponseNode.getNodesForXPath("transactions");
                        if (containerTransactionsNodes != null) {
                            for (XMLNode containerTransactionsNode : containerTransactionsNodes) {
                                List<XMLNode> transactionsNodes = containerTransactionsNode.getNodesForXPath("transaction");
                                // Created before the null check, so a container with no
                                // transaction nodes still appends an empty transaction.
                                ZauiCartTransaction cartTransaction = new ZauiCartTransaction();
                                if (transactionsNodes != null)
                                for (XMLNode transactionsNode : transactionsNodes) {
                                    String transactionTagName = transactionsNode.getMe().getTagName();
                                    switch (transactionTagName) {
                                        case "paymentGatewayId":
                                            cartTransaction.setPaymentGatewayId(transactionsNode.getElementValue());
                                            break;
                                        case "cardType":
                                            cartTransaction.setCardType(transactionsNode.getElementValue());
                                            break;
                                        case "firstName":
                                            cartTransaction.setTransactingUserFirstName(transactionsNode.getElementValue());
                                            break;
                                        case "lastName":
                                            cartTransaction.setTransactingUserLastName(transactionsNode.getElementValue());
                                            break;
                                        case "ccNumber":
                                            // The ccNumber element is stored through
                                            // setRedactedCardNumber exactly as received. No
                                            // masking happens here.
                                            cartTransaction.setRedactedCardNumber(transactionsNode.getElementValue());
                                            break;
                                        case "pnrefNum":
                                            cartTransaction.setPnrefNum(transactionsNode.getElementValue());
                                            break;
                                        case "ccRespMsg":
                                            cartTransaction.setCcResponseMessage(transactionsNode.getElementValue());
                                            break;
                                        case "transactionMethod":
                                            cartTransaction.setTransactionMethod(transactionsNode.getElementValue());
                                            break;
                                        case "transactionAmount":
                                            cartTransaction.setTransactionAmount(transactionsNode.getElementValue());
                                            break;
                                        case "formattedAmount":
                                            cartTransaction.setFormattedAmount(transactionsNode.getElementValue());
                                            break;
                                        case "transactionId":
                                            cartTransaction.setTransactionId(transactionsNode.getElementValue());
                                            break;
                                        case "transactionName":
                                            cartTransaction.setTransactionName(transactionsNode.getElementValue());
                                            break;
                                    }
                                }
                                // Appended after its container is read, so transactionArray
                                // follows document order.
                                transactionArray.add(cartTransaction);
                            }
                        }
                        break;

                    // Writes go straight into the shared totals object rather than into a new one,
                    // so there is no list of totals.
                    case "cartTotals":
                        List<XMLNode> cartTotalsNodes = methodResponseNode.getNodesForXPath("cartTotals");
                        if (cartTotalsNodes != null) {
                            // Each matching tag overwrites one field. With two cartTotals blocks,
                            // the later block's values win for the tags it repeats, and the
                            // earlier values stay for the rest.
                            for (XMLNode cartTotalsNode : cartTotalsNodes) {
                                String cartTotalsTagName = cartTotalsNode.getMe().getTagName();
                                switch (cartTotalsTagName) {
                                    case "perPersonTax":
                                        totals.setPerPersonTax(cartTotalsNode.getElementValue());
                                        break;

                                    case "packageTotal":
                                        totals.setPackageTotal(cartTotalsNode.getElementValue());
                                        break;

                                    case "bookingNumber":
                                        totals.setBookingNumber(cartTotalsNode.getElementValue());
                                        break;

                                    case "activityTotal":
                                        totals.setActivityTotal(cartTotalsNode.getElementValue());
                                        break;

                                    case "activityTax":
                                        totals.setActivityTax(cartTotalsNode.getElementValue());
                                        break;

                                    case "tax":
                                        totals.setTax(cartTotalsNode.getElementValue());
                                        break;

                                    case "total":
                                        totals.setTotal(cartTotalsNode.getElementValue());
                                        break;

                                    case "surchargeTotal":
                                        totals.setSurchargeTotal(cartTotalsNode.getElementValue());
                                        break;

                                    case "modifyBookingNumber":
                                        totals.setModifyBookingNumber(cartTotalsNode.getElementValue());
                                        break;

                                    case "activitySurplusFees":
                                        totals.setActivitySurplusFees(cartTotalsNode.getElementValue());
                                        break;

                                    case "productTotal":
                                        totals.setProductTotal(cartTotalsNode.getElementValue());
                                        break;

                                    case "totalIncludingTax":
                                        totals.setTotalIncludingTax(cartTotalsNode.getElementValue());
                                        break;

                                    case "productTax":
                                        totals.setProductTax(cartTotalsNode.getElementValue());
                                        break;
                                }
                            }
                        }
                        break;

                    case "activities":
                        // Each activity node produces one ZauiCartActivity. Its children come from
                        // an empty-path query and are routed by tag name.
                        List<XMLNode> containerActivitiesNodes = methodResponseNode.getNodesForXPath("activity");
                        if (containerActivitiesNodes != null) {
                            for (XMLNode containerActivitiesNode : containerActivitiesNodes) {
                                List<XMLNode> activitiesNodes = containerActivitiesNode.getNodesForXPath("");
                                // A fresh activity per node keeps pickup and drop-off locations,
                                // tickets and passengers from leaking between activities.
                                ZauiCartActivity cartActivity = new ZauiCartActivity();
                                for (XMLNode activitiesNode : activitiesNodes) {
                                    String activitiesTagName = activitiesNode.getMe().getTagName();
                                    switch (activitiesTagName) {
                                        case "activityName":
                                            cartActivity.setActivityName(activitiesNode.getElementValue());
                                            break;

                                        case "category":
                                            // Category data is nested one level down. The name, id
                                            // and custom text are copied onto the activity itself
                                            // rather than into a separate category object.
                                            List<XMLNode> categoryNodes = activitiesNode.getNodesForXPath("category");
                                            if (categoryNodes != null) {
                                                for (XMLNode categoryNode : categoryNodes) {
                                                    String categoryTagName = categoryNode.getMe().getTagName();
                                                    switch (categoryTagName) {
                                                        case "categoryName":
                                                            cartActivity.setCategoryName(categoryNode.getElementValue());
                                                            break;

                                                        case "categoryId":
                                                            cartActivity.setCategoryId(categoryNode.getElementValue());
                                                            break;

                                                        case "categoryCustomText":
                                                            cartActivity.setCategoryCustomText(categoryNode.getElementValue());
                                                            break;
                                                    }
                                                }
                                            }
                                            break;

                                        // The braces give each case its own scope, so local
                                        // variable names cannot clash between cases.
                                        case "rentalStartDate": {
                                            String startDate = activitiesNode.getElementValue();
                                            // A null value skips the parse, which leaves the start
                                            // date at whatever the activity already holds.
                                            if (startDate != null) {
                                                try {
                                                    // The pattern expects digits for year, month and day
                                                    // joined by hyphens. Text that does not start with
                                                    // that shape, such as a bare time, throws
                                                    // ParseException.
                                                    cartActivity.setRentalStartDate(dateFormatter.parse(startDate));
                                                } catch (ParseException e) {
                                                    // A parse failure is only printed. The date stays
                                                    // unset and parsing carries on with the next tag
                                                    // instead of aborting the response.
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        }

                                        case "rentalStartTime":
                                            cartActivity.setRentalStartTime(activitiesNode.getElementValue());
                                            break;

                                        // The id and the name arrive as separate tags in either
                                        // order. The location object is created by whichever one
                                        // comes first, and the other fills the same object.
                                        case "dropOffLocationId": {
                                            String dropoffLocId = activitiesNode.getElementValue();
                                            // Empty or null values are ignored, so an activity
                                            // with blank drop-off tags keeps a null drop-off
                                            // location instead of an empty object.
                                            if ((dropoffLocId != null) && (dropoffLocId.length() > 0)) {
                                                if (cartActivity.getDropoffLocation() == null) {
                                                    cartActivity.setDropoffLocation(new ZauiActivityLocation());
                                                }
                                                cartActivity.getDropoffLocation().setLocationId(dropoffLocId);
                                            }
                                            break;
                                        }

                                        case "dropOffLocationName": {
                                            String dropoffLocName = activitiesNode.getElementValue();
                                            if ((dropoffLocName != null) && (dropoffLocName.length() > 0)) {
                                                if (cartActivity.getDropoffLocation() == null) {
                                                    cartActivity.setDropoffLocation(new ZauiActivityLocation());
                                                }
                                                cartActivity.getDropoffLocation().setLocationName(dropoffLocName);
                                            }
                                            break;
                                        }

                                        // Pickup handling mirrors the drop-off branches. The first
                                        // non-empty pickupLocationId or pickupLocationName creates
                                        // the location, and later tags add to it.
                                        case "pickupLocationId": {
                                            String pickupLocId = activitiesNode.getElementValue();
                                            if ((pickupLocId != null) && (pickupLocId.length() > 0)) {
                                                if (cartActivity.getPickupLocation() == null) {
                                                    cartActivity.setPickupLocation(new ZauiActivityLocation());
                                                }
                                                cartActivity.getPickupLocation().setLocationId(pickupLocId);
                                            }
                                            break;
                                        }

                                        case "pickupLocationName": {
                                            String pickupLocName = activitiesNode.getElementValue();
                                            if ((pickupLocName != null) && (pickupLocName.length() > 0)) {
                                                if (cartActivity.getPickupLocation() == null) {
                                                    cartActivity.setPickupLocation(new ZauiActivityLocation());
                                                }
                                                cartActivity.getPickupLocation().setLocationName(pickupLocName);
                                            }
                                            break;
                                        }

                                        // Uses the same formatter and the same failure rule as
                                        // rentalStartDate. An unparseable value is printed and
                                        // leaves the end date unset.
                                        case "rentalEndDate": {
                                            String endDate = activitiesNode.getElementValue();
                                            if (endDate != null) {
                                                try {
                                                    cartActivity.setRentalEndDate(dateFormatter.parse(endDate));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        }

                                        case "rentalEndTime":
                                            cartActivity.setRentalEndTime(activitiesNode.getElementValue());
                                            break;

                                        case "cartItemId":
                                            cartActivity.setCartItemId(activitiesNode.getElementValue());
                                            break;

                                        case "packageId":
                                            cartActivity.setPackageId(activitiesNode.getElementValue());
                                            break;

                                        case "packageName":
                                            cartActivity.setPackageName(activitiesNode.getElementValue());
                                            break;

                                        case "pickupLocationTimeString":
                                            cartActivity.setPickupLocationTime(activitiesNode.getElementValue());
                                            break;

                                        case "dropOffLocationTimeString":
                                            cartActivity.setDropoffLocationTime(activitiesNode.getElementValue());
                                            break;

                                        case "dropOffAddress": {
                                            String dropoffAddress = activitiesNode.getElementValue();
                                            // Only a non-null value is stored, so a missing text
                                            // value cannot overwrite an address already set on
                                            // this activity.
                                            if (dropoffAddress != null) {
                                                cartActivity.setDropoffAddress(dropoffAddress);
                                            }
                                            break;
                                        }

                                        case "operatedByCompanyId":
                                            cartActivity.setOperatedByCompanyId(activitiesNode.getElementValue());
                                            break;

                                        case "operatedByCompanyName":
                                            cartActivity.setOperatedByCompanyName(activitiesNode.getElementValue());
                                            break;

                                        case "supplierConfirmationNumber":
                                            cartActivity.setSupplierConfirmationNumber(activitiesNode.getElementValue());
                                            break;

                                        case "pickupLocationAddress": {
                                            String pickupAddress = activitiesNode.getElementValue();
                                            if (pickupAddress != null) {
                                                cartActivity.setPickupAddress(pickupAddress);
                                            }
                                            break;
                                        }

                                        case "notes":
                                            cartActivity.setNotes(activitiesNode.getElementValue());
                                            break;

                                        case "bookingHistoryNote":
                                            cartActivity.setBookingHistoryNote(activitiesNode.getElementValue());
                                            break;

                                        case "adultsLabel":
                                            cartActivity.setAdultsLabel(activitiesNode.getElementValue());
                                            break;

                                        case "childrenLabel":
                                            cartActivity.setChildrenLabel(activitiesNode.getElementValue());
                                            break;

                                        case "infantsLabel":
                                            cartActivity.setInfantsLabel(activitiesNode.getElementValue());
                                            break;

                                        case "seniorsLabel":
                                            cartActivity.setSeniorsLabel(activitiesNode.getElementValue());
                                            break;

                                        case "studentsLabel":
                                            cartActivity.setStudentsLabel(activitiesNode.getElementValue());
                                            break;

                                        case "formattedActivityDateTime": {
                                            String formattedActivityDateTime = activitiesNode.getElementValue();
                                            // Null values are skipped, the same as for the address
                                            // fields, so only real text replaces an existing
                                            // value.
                                            if (formattedActivityDateTime != null) {
                                                cartActivity.setFormattedActivityDateTime(formattedActivityDateTime);
                                            }
                                            break;
                                        }

                                        case "activityId":
                                            cartActivity.setActivityId(activitiesNode.getElementValue());
                                            break;

                                        case "activityDate": {
                                            String date = activitiesNode.getElementValue();
                                            // activityDate is parsed into a date with the shared
                                            // formatter. The ticket-level activityDate further
                                            // down is stored as plain text instead.
                                            if (date != null) {
                                                try {
                                                    cartActivity.setActivityDate(dateFormatter.parse(date));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        }

                                        case "activityTime":
                                            cartActivity.setActivityTime(activitiesNode.getElementValue());
                                            break;

                                        case "activityType":
                                            cartActivity.setActivityType(activitiesNode.getElementValue());
                                            break;

                                        case "adults":
                                            cartActivity.setAdults(activitiesNode.getElementValue());
                                            break;

                                        case "children":
                                            cartActivity.setChildren(activitiesNode.getElementValue());
                                            break;

                                        case "infants": {
                                            String infants = activitiesNode.getElementValue();
                                            // The raw string is always stored, even when it is
                                            // empty or zero. Only the passengers map applies the
                                            // positive-count test below.
                                            cartActivity.setInfants(activitiesNode.getElementValue());
                                            // a positive infant count is also recorded in the passengers map
                                            if ((infants != null) &&
                                                    (infants.length() > 0) &&
                                                    (Integer.parseInt(infants) > 0)) {
                                                // The key is the element's own tag name, so the
                                                // entry is stored under "infants". For example, a
                                                // value of "2" adds that pair, while "0" or an empty
                                                // string adds nothing.
                                                cartActivity.getPassengers().put(activitiesNode.getMe().getTagName(), infants);
                                            }
                                            break;
                                        }

                                        case "seniors":
                                            cartActivity.setSeniors(activitiesNode.getElementValue());
                                            break;

                                        case "students":
                                            cartActivity.setStudents(activitiesNode.getElementValue());
                                            break;

                                        case "checkedInStatus":
                                            cartActivity.setCheckedInStatus(activitiesNode.getElementValue());
                                            break;

                                        case "ticketPrinterText":
                                            cartActivity.setTicketPrinterText(activitiesNode.getElementValue());
                                            break;

                                        case "totalCost":
                                            cartActivity.setTotalCost(activitiesNode.getElementValue());
                                            break;

                                        case "ticketExpiry":
                                            cartActivity.setTicketExpiry(activitiesNode.getElementValue());
                                            break;

                                        case "isFreeSell":
                                            cartActivity.setIsFreeSell(activitiesNode.getElementValue());
                                            break;

                                        case "passengersAsString":
                                            cartActivity.setPassengersAsString(activitiesNode.getElementValue());
                                            break;

                                        case "tickets":
                                            // Each tickets container yields exactly one
                                            // ZauiActivityTicket, filled from that container's
                                            // ticket child nodes.
                                            List<XMLNode> containerTicketsNodes = activitiesNode.getNodesForXPath("tickets");
                                            if (containerTicketsNodes != null) {
                                                for (XMLNode containerTicketsNode : containerTicketsNodes) {
                                                    List<XMLNode> ticketsNodes = containerTicketsNode.getNodesForXPath("ticket");
                                                    ZauiActivityTicket cartActivityTicket = new ZauiActivityTicket();
                                                    for (XMLNode ticketsNode : ticketsNodes) {
                                                        String ticketsTagName = ticketsNode.getMe().getTagName();
                                                        // Ticket fields are kept as raw strings, including
                                                        // activityDate, with no date parsing at this level.
                                                        switch (ticketsTagName) {

                                                            case "activityDate":
                                                                cartActivityTicket.setActivityDate(ticketsNode.getElementValue());
                                                                break;

                                                            case "activityName":
                                                                cartActivityTicket.setActivityName(ticketsNode.getElementValue());
                                                                break;

                                                            case "activityTime":
                                                                cartActivityTicket.setActivityTime(ticketsNode.getElementValue());
                                                                break;

                                                            case "pickupLocationTime":
                                                                cartActivityTicket.setPickupLocationTime(ticketsNode.getElementValue());
                                                                break;

                                                            case "paxTypeLabel":
                                                                cartActivityTicket.setPaxTypeLabel(ticketsNode.getElementValue());
                                                                break;

                                                            case "bookingNumber":
                                                                cartActivityTicket.setBookingNumber(ticketsNode.getElementValue());
                                                                break;

                                                            case "barcodeString":
                                                                cartActivityTicket.setBarCodeString(ticketsNode.getElementValue());
                                                                break;

                                                            case "barcodeType":
                                                                cartActivityTicket.setBarCodeType(ticketsNode.getElementValue());
                                                                break;

                                                            case "customCategoryText":
                                                                cartActivityTicket.setCustomCategoryText(ticketsNode.getElementValue());
                                                                break;

                                                            case "printerText":
                                                                cartActivityTicket.setPrinterText(ticketsNode.getElementValue());
                                                                break;

                                                            case "barcodeLabel":
                                                                cartActivityTicket.setBarCodeLabel(ticketsNode.getElementValue());
                                                                break;

                                                            case "companyName":
                                                                cartActivityTicket.setCompanyName(ticketsNode.getElementValue());
                                                                break;

                                                            case "companyPhone":
                                                                cartActivityTicket.setCompanyPhone(ticketsNode.getElementValue());
                                                                break;

                                                            case "companyCityAndProvince":
                                                                cartActivityTicket.setCompanyCityAndProvince(ticketsNode.getElementValue());
                                                                break;

                                                            case "customerName":
                                                                cartActivityTicket.setCustomerName(ticketsNode.getElementValue());
                                                                break;

                                                            case "companyWebsite":
                                                                cartActivityTicket.setCompanyWebsite(ticketsNode.getElementValue());
                                                                break;
                                                        }
                                                    }

                                                    // The ticket is appended to the activity's own
                                                    // ticket list, which lives on the ZauiCartActivity
                                                    // created for this activity node.
                                                    cartActivity.getTicketArray().add(cartActivityTicket);
                                                }
                                            }
                                            break;
                                    }
                                }
                                // The activity is appended after all of its tags, including its
                                // nested tickets and categories, have been processed.
                                activityArray.add(cartActivity);
                            }
                        }
                        break;

                    case "remainingBalance":
                        // Only balance children are read. If several appear, the last one read
                        // sets remainingBalance.
                        List<XMLNode> remainingBalanceNodes = methodResponseNode.getNodesForXPath("remainingBalance");
                        if (remainingBalanceNodes != null) {
                            for (XMLNode remainingBalanceNode : remainingBalanceNodes) {
                                String remainingBalanceTagName = remainingBalanceNode.getMe().getTagName();
                                switch (remainingBalanceTagName) {
                                    case "balance":
                                        remainingBalance = remainingBalanceNode.getElementValue();
                                        break;
                                }
                            }
                        }
                        break;
                    
                }
            }
            
            // Currencies are looked up from the root, outside the cart loop, so they are parsed
            // even when the response has no cart nodes.
            List<XMLNode> currenciesNodes       = xmlDoc.getNodesForXPath("//response/methodResponse/currencies");
            
            if (currenciesNodes == null || currenciesNodes.isEmpty()) {
                // An early return here skips only the currency step. Cart fields and cartUpdated
                // have already been set, so processCartMessage still runs on a true flag.
                return false;
            }
            
            for (XMLNode currenciesNode : currenciesNodes) {
                
                // Every parsed currency starts marked as not local. Nothing in this parse ever
                // sets the flag to true.
                ZauiCurrency      currentZauiCurrency = new ZauiCurrency();
                currentZauiCurrency.setIsLocalCurrency(false);
                
                // Each currencies container node becomes one ZauiCurrency, filled from its
                // currency child nodes.
                List<XMLNode> currencyNodes       = currenciesNode.getNodesForXPath("currency");

                for (XMLNode currencyNode : currencyNodes) {

                    String currencyTagName = currencyNode.getMe().getTagName();

                    switch (currencyTagName) {

                        case "currencySymbol":
                            currentZauiCurrency.setCurrencySymbol(currencyNode.getElementValue());
                            break;

                        case "currencyName":
                            // The name is the only currency field read as CDATA. Every other field
                            // uses the plain element value.
                            currentZauiCurrency.setCurrencyName(currencyNode.getElementCDATAValue());
                            break;

                        case "rate":
                            currentZauiCurrency.setRate(currencyNode.getElementValue());
                            break;

                        case "symbolPosition":
                            currentZauiCurrency.setSymbolPosition(currencyNode.getElementValue());
                            break;

                        case "isoCode":
                            currentZauiCurrency.setIsoCode(currencyNode.getElementValue());
                            break;

                        case "currencyId":
                            currentZauiCurrency.setCurrencyId(currencyNode.getElementValue());
                            break;

                        case "rateId":
                            currentZauiCurrency.setRateId(currencyNode.getElementValue());
                            break;

                        case "paymentGatewayId":
                            currentZauiCurrency.setPaymentGatewayId(currencyNode.getElementValue());
                            break;
                    }
                }
    
                // Appended to the persistent currency list, so repeated parses add duplicate
                // entries rather than replacing earlier ones.
                currencies.add(currentZauiCurrency);
            }
        }
        
        // Reached when xmlDoc is null or when currency nodes were found and processed.
        return true;
    }
    
    /**
     * Must be called after parseCartXMLData, because it acts only on the cartUpdated flag that
     * parsing sets. Calling it on a fresh instance does nothing.
     */
    public void processCartMessage() {
    
        if (cartUpdated) {
        
            // The cart cache is a process-wide singleton, so this message writes into state that
            // the rest of the application reads.
            ZauiCartCache zauiCartCache                     = ZauiCartCache.getInstance();
            ZauiCartIdCache currentZauiCartIdCache          = zauiCartCache.getCurrentCartIdCache();
        
            // With no current cart-id cache, no fields are written, but the delegates below are
            // still notified.
            if (currentZauiCartIdCache != null) {
            
                // The cache switches only when the response carries a non-empty cartId that
                // differs from the current one. For example, a current cart "A" and a response
                // cartId "B" switch to the cache for "B" and make "B" current. An empty cartId
                // keeps "A".
                if ((cartId != null) &&
                        (cartId.length() > 0) &&
                        !currentZauiCartIdCache.getCartId().equals(cartId)) {
                
                    // The chosen cart-id cache is then used for every write below, in place of the
                    // one that was current before.
                    currentZauiCartIdCache              = zauiCartCache.getCartIdCache(cartId);
                    zauiCartCache.setCurrentCartId(cartId);
                }
            
                // The parsed customer details replace the cached ones even when null, so a
                // response without customer data clears them.
                currentZauiCartIdCache.setCustomerDetails(custDetails);
            
                // The cache receives this message's own product, activity and transaction lists.
                // Because parsing appends to them, their contents include entries from any earlier
                // parse of this same instance.
                currentZauiCartIdCache.setProductArray(productArray);
            
                currentZauiCartIdCache.setActivityArray(activityArray);
            
                currentZauiCartIdCache.setTransactionArray(transactionArray);
    
                // Handed over even when the currency step found nothing, in which case the list is
                // empty unless an earlier parse filled it.
                currentZauiCartIdCache.setCurrencyList(currencies);
    
                currentZauiCartIdCache.setTotals(totals);
                
                // May pass null when no balance tag has ever been parsed, which replaces any
                // balance already in the cache.
                currentZauiCartIdCache.setRemainingBalance(remainingBalance);
            }
        
            // Notification happens whenever the cart was updated, whether or not a cart-id cache
            // received the new data.
            NetworkManager.getInstance().notifyDelegatesCartCacheUpdated();
        }
    }
    
    /**
     * Reports whether the last parse found cart nodes. It also reflects any later call to
     * setCartUpdated.
     */
    public boolean isCartUpdated() {
        return cartUpdated;
    }
    
    /**
     * Setting this to true on an unparsed instance makes processCartMessage push the current field
     * values, which may be null, into the cache.
     */
    public void setCartUpdated(boolean cartUpdated) {
        this.cartUpdated = cartUpdated;
    }
    
    public String getCartId() {
        return cartId;
    }
    
    /**
     * A value set here survives parsing unless the response has its own cartId tag, and it then
     * decides which cart cache processCartMessage writes to.
     */
    public void setCartId(String cartId) {
        this.cartId = cartId;
    }
    
    public ZauiCartCustomerDetails getCustDetails() {
        return custDetails;
    }
    
    /**
     * A value set here is discarded at the start of parseCartXMLData, which resets custDetails to
     * null.
     */
    public void setCustDetails(ZauiCartCustomerDetails custDetails) {
        this.custDetails = custDetails;
    }
    
    /**
     * Returns the live list that parsing appends to, not a snapshot.
     */
    public List<ZauiCartProduct> getProductArray() {
        return productArray;
    }
    
    /**
     * A non-null list given here is kept by the next parse and appended to. A null value makes the
     * parse create a new list.
     */
    public void setProductArray(List<ZauiCartProduct> productArray) {
        this.productArray = productArray;
    }
    
    public List<ZauiCartActivity> getActivityArray() {
        return activityArray;
    }
    
    /**
     * As with products, a list supplied here is extended by the next parse rather than replaced.
     */
    public void setActivityArray(List<ZauiCartActivity> activityArray) {
        this.activityArray = activityArray;
    }
    
    public List<ZauiCartTransaction> getTransactionArray() {
        return transactionArray;
    }
    
    /**
     * The parse keeps any non-null list set here and appends one transaction per transactions
     * container.
     */
    public void setTransactionArray(List<ZauiCartTransaction> transactionArray) {
        this.transactionArray = transactionArray;
    }
    
    public ZauiCartTotals getTotals() {
        return totals;
    }
    
    /**
     * A totals object set here is updated field by field on the next parse. Fields the response
     * lacks keep their values.
     */
    public void setTotals(ZauiCartTotals totals) {
        this.totals = totals;
    }
    
    public String getRemainingBalance() {
        return remainingBalance;
    }
    
    /**
     * Overwritten only when a later parse reads a balance tag.
     */
    public void setRemainingBalance(String remainingBalance) {
        this.remainingBalance = remainingBalance;
    }
    
    public List<ZauiCurrency> getCurrencies() {
        return currencies;
    }
    
    /**
     * Takes an ArrayList to match the field type. A non-null list is appended to by the next
     * currency parse.
     */
    public void setCurrencies(ArrayList<ZauiCurrency> currencies) {
        this.currencies = currencies;
    }
}
