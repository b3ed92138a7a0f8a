/*
 * Turns a package-detail response into one ZauiPackageDetail held in a field, then caches and
 * announces it. parseXMLData walks the methodResponse nodes and records the error code. For the
 * package node it reads scalar fields, two dates, and nested lists of passenger types, products
 * and activities. Each activity in turn carries pickup and drop-off locations, times, passenger
 * types and pricing options. processMessage must run after parsing: it stores the filled object in
 * the inventory cache, keyed by its category and package ids. It then notifies delegates, first
 * that the cache changed and then with the detail itself.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.Cache.ZauiInventoryCache;
import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiActivityDetail;
import androidNetworking.ZauiTypes.ZauiActivityLocation;
import androidNetworking.ZauiTypes.ZauiActivityPassengerType;
import androidNetworking.ZauiTypes.ZauiActivityPricingOption;
import androidNetworking.ZauiTypes.ZauiActivityTime;
import androidNetworking.ZauiTypes.ZauiPackageDetail;
import androidNetworking.ZauiTypes.ZauiProductDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NetworkMessageGetPackageDetailResponse extends NetworkMessage {

    /**
     * Created with the message and filled in place by parseXMLData. Every list below is appended
     * to, so parsing twice on the same instance duplicates passengers, products and activities.
     */
    private ZauiPackageDetail zauiPackageDetail = new ZauiPackageDetail();


    @Override
    public boolean parseXMLData() {

        // Without a document nothing is parsed, but true is still returned. processMessage would
        // then cache the detail exactly as it was first constructed.
        if (xmlDoc != null) {

            //----- Call to the xpath library to select a node with the query 'response'
            List<XMLNode> myXMLNode = xmlDoc.getNodesForXPath("//response/methodResponse");

            //---- Go throught the XMLNodes and parste the response ----
            for (XMLNode myNode : myXMLNode) {
                // Nodes are dispatched on tag name, and any tag other than methodErrorCode or
                // package is ignored.
                String mOptionName = myNode.getMe().getTagName();

                switch (mOptionName) {
                    case ("methodErrorCode"): {
                        // The value is stored as received in the errorCode field inherited from
                        // NetworkMessage. Unlike the upcoming-activities parser, a missing value
                        // is not replaced with "0".
                        errorCode = myNode.getElementValue(); //"0" = good non "0" is an error
                        Log.d("Error code", this.errorCode);
                        break;
                    }
                    case ("package"): {
                        // The empty query supplies the package's child elements, each handled by
                        // tag name below. A null result skips the whole package.
                        List<XMLNode> locationsNodes = myNode.getNodesForXPath("");
                        if (locationsNodes == null) {
                            break;
                        }
                        // One formatter is built per package node and reused for both package
                        // dates and every activity date inside it. The pattern reads a four-digit
                        // year, month and day separated by hyphens, interpreted in the default
                        // time zone.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
                        for (XMLNode loc : locationsNodes) {
                            // Each child of the package is matched by tag. Tags not listed,
                            // including any repeated ones, either overwrite the earlier value or
                            // are ignored.
                            String currentChid = loc.getMe().getTagName();
                            switch (currentChid) {
                                case ("packageId"):
                                    // The packageId read here is one of the two keys
                                    // processMessage uses when writing to the cache.
                                    this.zauiPackageDetail.setPackageId(loc.getElementValue());
                                    break;

                                case ("categoryId"):
                                    // This package-level categoryId is the other cache key.
                                    // Category ids inside products or activities are handled by
                                    // their own switches and never reach it.
                                    this.zauiPackageDetail.setCategoryId(loc.getElementValue());
                                    break;

                                case ("packageName"):
                                    this.zauiPackageDetail.setPackageName(loc.getElementValue());
                                    break;

                                case ("packageStartDate"):
                                    String startDate = loc.getElementValue();
                                    // A null value skips the setter, so the detail keeps whatever
                                    // start date it already had.
                                    if (startDate == null) break;
                                    try {
                                        // parse reads from the start of the string and ignores
                                        // trailing text, so a value with a time appended still
                                        // yields that day at midnight. The default lenient mode
                                        // rolls an out-of-range field, such as month 13, into the
                                        // next year instead of failing.
                                        this.zauiPackageDetail.setPackageStartDate(format.parse(startDate));
                                    } catch (ParseException e) {
                                        // For a value that cannot be parsed, the stack trace is
                                        // printed and the loop moves on to the next child, leaving
                                        // this date unset.
                                        e.printStackTrace();
                                    }
                                    break;

                                case ("packageEndDate"):
                                    String endDate = loc.getElementValue();
                                    // The end date follows the same rules as the start date: null
                                    // skips it, and a parse failure is printed and skipped.
                                    if (endDate == null) break;

                                    try {
                                        this.zauiPackageDetail.setPackageEndDate(format.parse(endDate));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    break;

                                case ("imageUrl"):
                                    // Sets the package's own image. Product and activity images
                                    // are read in nested switches and cannot overwrite it.
                                    this.zauiPackageDetail.setImageUrl(loc.getElementValue());
                                    break;

                                case ("allowedPassengers"):
                                    // Each child of allowedPassengers is one passenger type, and
                                    // that child's own children are its fields. This package-level
                                    // list is separate from the per-activity list filled under the
                                    // activities case.
                                    List<XMLNode> savePassengers = loc.getNodesForXPath("");
                                    if (savePassengers == null) {
                                        break;
                                    }
                                    for (XMLNode passenger : savePassengers) {
                                        List<XMLNode> passengerNodes = passenger.getNodesForXPath("");
                                        // A new passenger type is created per child, so fields
                                        // missing from the XML keep that object's defaults, and
                                        // unknown tags are skipped.
                                        ZauiActivityPassengerType zauiActivityPassengerType = new ZauiActivityPassengerType();

                                        for (XMLNode passCurrent : passengerNodes) {
                                            String currentChidPass = passCurrent.getMe().getTagName();
                                            switch (currentChidPass) {
                                                case ("systemTypeId"):
                                                    zauiActivityPassengerType.setSystemTypeId(passCurrent.getElementValue());
                                                    break;

                                                case ("systemTypeName"):
                                                    zauiActivityPassengerType.setSystemTypeName(passCurrent.getElementValue());
                                                    break;

                                                case ("name"):
                                                    zauiActivityPassengerType.setName(passCurrent.getElementValue());
                                                    break;

                                                case ("basePrice"):
                                                    // The base price and default value are stored as the
                                                    // raw strings from the XML; no number parsing
                                                    // happens here.
                                                    zauiActivityPassengerType.setBasePrice(passCurrent.getElementValue());
                                                    break;

                                                case ("defaultValue"):
                                                    zauiActivityPassengerType.setDefaultValue(passCurrent.getElementValue());
                                                    break;

                                            }
                                        }

                                        // The passenger type is appended even when none of its
                                        // tags matched, so an empty child still adds an entry.
                                        this.zauiPackageDetail.getAllowedPassengers().add(zauiActivityPassengerType);

                                    }

                                    break;

                                case ("products"):
                                    // Products follow the same two-level pattern: each child
                                    // becomes one ZauiProductDetail, filled by tag, and a null
                                    // result skips the products case.
                                    List<XMLNode> saveProducts = loc.getNodesForXPath("");
                                    if (saveProducts == null) {
                                        break;
                                    }
                                    for (XMLNode product : saveProducts) {
                                        List<XMLNode> productNodes = product.getNodesForXPath("");
                                        ZauiProductDetail zauiProductDetail = new ZauiProductDetail();

                                        for (XMLNode prNode : productNodes) {
                                            String currentChidProduct = prNode.getMe().getTagName();
                                            switch (currentChidProduct) {
                                                // This categoryId belongs to the product only and
                                                // does not change the package's categoryId used for
                                                // caching.
                                                case ("categoryId"):
                                                    zauiProductDetail.setCategoryId(prNode.getElementValue());
                                                    break;

                                                case ("categoryName"):
                                                    zauiProductDetail.setCategoryName(prNode.getElementValue());
                                                    break;

                                                case ("productId"):
                                                    zauiProductDetail.setProductId(prNode.getElementValue());
                                                    break;

                                                case ("productName"):
                                                    zauiProductDetail.setProductName(prNode.getElementValue());
                                                    break;

                                                case ("description"):
                                                    // The description tag is stored through
                                                    // setProductDescription.
                                                    zauiProductDetail.setProductDescription(prNode.getElementValue());
                                                    break;

                                                case ("imageUrl"):
                                                    zauiProductDetail.setImageUrl(prNode.getElementValue());
                                                    break;

                                                case ("listPrice"):
                                                    // List price and inventory are kept as the raw
                                                    // strings from the XML, with no conversion or
                                                    // validation.
                                                    zauiProductDetail.setListPrice(prNode.getElementValue());
                                                    break;

                                                case ("inventory"):
                                                    zauiProductDetail.setInventory(prNode.getElementValue());
                                                    break;

                                            }
                                        }

                                        // Products are appended in document order, one per child
                                        // of products.
                                        this.zauiPackageDetail.getProducts().add(zauiProductDetail);

                                    }

                                    break;

                                case ("activities"):
                                    // The children of activities are checked by tag, and only
                                    // those named activity are parsed. Any other child is skipped
                                    // without adding an entry.
                                    List<XMLNode> packageNodes = loc.getNodesForXPath("");
                                    if (packageNodes == null) {
                                        break;
                                    }
                                    for (XMLNode zauiActivity : packageNodes) {
                                        // add activity
                                        String currentChildAct = zauiActivity.getMe().getTagName();
                                        if (currentChildAct.equals("activity")) {
                                            List<XMLNode> activityNodes = zauiActivity.getNodesForXPath("");
                                            // One detail object is made per activity element, so
                                            // each activity's nested lists start from that
                                            // object's own state.
                                            ZauiActivityDetail zauiActivityDetail = new ZauiActivityDetail();

                                            for (XMLNode pr : activityNodes) {
                                                String currentChidAct = pr.getMe().getTagName();
                                                switch (currentChidAct) {
                                                    case ("categoryId"):
                                                        // Sets the activity's own category, independent of
                                                        // the package and product category ids.
                                                        zauiActivityDetail.setCategoryId(pr.getElementValue());
                                                        break;

                                                    case ("activityId"):
                                                        zauiActivityDetail.setActivityId(pr.getElementValue());
                                                        break;

                                                    case ("activityTypeId"):
                                                        zauiActivityDetail.setActivityTypeId(pr.getElementValue());
                                                        break;

                                                    case ("duration"):
                                                        // Duration is stored as the raw string; its unit is
                                                        // whatever the response supplies.
                                                        zauiActivityDetail.setDuration(pr.getElementValue());
                                                        break;

                                                    case ("activityName"):
                                                        zauiActivityDetail.setActivityName(pr.getElementValue());
                                                        break;

                                                    case ("activityDate"):
                                                        String date = pr.getElementValue();
                                                        // A null date skips the setter. Other values use the
                                                        // package's formatter, so the same pattern, leniency
                                                        // and print-and-continue handling apply as for the
                                                        // package dates.
                                                        if (date == null) break;

                                                        try {
                                                            zauiActivityDetail.setActivityDate(format.parse(date));
                                                        } catch (ParseException e) {
                                                            e.printStackTrace();
                                                        }
                                                        break;

                                                    case ("description"):
                                                        zauiActivityDetail.setActivityDescription(pr.getElementValue());
                                                        break;

                                                    case ("pickupLocations"):
                                                        // Each child of pickupLocations becomes one location
                                                        // built from the three location tags and appended in
                                                        // document order. A null result leaves the pickup
                                                        // list untouched.
                                                        List<XMLNode> pickUpNodes = pr.getNodesForXPath("");
                                                        if (pickUpNodes == null) {
                                                            break;
                                                        }
                                                        for (XMLNode pickUp : pickUpNodes) {
                                                            List<XMLNode> pickupLocations = pickUp.getNodesForXPath("");
                                                            ZauiActivityLocation location = new ZauiActivityLocation();
                                                            for (XMLNode prLoc : pickupLocations) {
                                                                String currentChidLoc = prLoc.getMe().getTagName();

                                                                switch (currentChidLoc) {
                                                                    case ("locationId"):
                                                                        location.setLocationId(prLoc.getElementValue());
                                                                        break;

                                                                    case ("locationName"):
                                                                        location.setLocationName(prLoc.getElementValue());
                                                                        break;

                                                                    case ("locationTime"):
                                                                        // The location time is stored as a string, not
                                                                        // parsed with the date formatter.
                                                                        location.setLocationTime(prLoc.getElementValue());
                                                                        break;

                                                                }

                                                            }
                                                            // add item to list
                                                            zauiActivityDetail.getPickUpLocations().add(location);
                                                        }
                                                        break;

                                                    case ("dropOffLocations"):
                                                        // Drop-off locations are read exactly like pickups
                                                        // but appended to the activity's separate drop-off
                                                        // list.
                                                        List<XMLNode> dropOffNodes = pr.getNodesForXPath("");
                                                        if (dropOffNodes == null) {
                                                            break;
                                                        }
                                                        for (XMLNode dropOff : dropOffNodes) {
                                                            List<XMLNode> dropOffLocations = dropOff.getNodesForXPath("");
                                                            ZauiActivityLocation location = new ZauiActivityLocation();
                                                            for (XMLNode prLoc : dropOffLocations) {
                                                                String currentChidDropOff = prLoc.getMe().getTagName();

                                                                switch (currentChidDropOff) {
                                                                    case ("locationId"):
                                                                        location.setLocationId(prLoc.getElementValue());
                                                                        break;

                                                                    case ("locationName"):
                                                                        location.setLocationName(prLoc.getElementValue());
                                                                        break;

                                                                    case ("locationTime"):
                                                                        location.setLocationTime(prLoc.getElementValue());
                                                                        break;

                                                                }

                                                            }
                                                            // add item to list
                                                            zauiActivityDetail.getDropOffLocations().add(location);
                                                        }
                                                        break;

                                                    case ("activityTimes"):
                                                        // Each child is one time slot. Its fields are copied
                                                        // as strings, so availability and remaining spots
                                                        // are not converted here.
                                                        List<XMLNode> activityTimes = pr.getNodesForXPath("");
                                                        if (activityTimes == null) {
                                                            break;
                                                        }
                                                        for (XMLNode activity : activityTimes) {
                                                            List<XMLNode> activityTimeNodes = activity.getNodesForXPath("");
                                                            ZauiActivityTime activityTime = new ZauiActivityTime();
                                                            for (XMLNode activityTMnode : activityTimeNodes) {
                                                                String currentChidAcTimes = activityTMnode.getMe().getTagName();
                                                                switch (currentChidAcTimes) {
                                                                    case ("activityTimeAvailable"):
                                                                        activityTime.setActivityTimeAvailable(activityTMnode.getElementValue());
                                                                        break;

                                                                    case ("activityTimeCancelled"):
                                                                        // The cancelled value is passed on as the raw
                                                                        // string, unlike the upcoming-activities parser,
                                                                        // which compares it against "true".
                                                                        activityTime.setCancelled(activityTMnode.getElementValue());
                                                                        break;

                                                                    case ("activityTimeAvailableMessage"):
                                                                        activityTime.setActivityTimeAvailableMessage(activityTMnode.getElementValue());
                                                                        break;

                                                                    case ("inventoryCheckCode"):
                                                                        activityTime.setInventoryCheckCode(activityTMnode.getElementValue());
                                                                        break;

                                                                    case ("inventoryCheckMessage"):
                                                                        activityTime.setInventoryCheckMessage(activityTMnode.getElementValue());
                                                                        break;

                                                                    case ("activityTimeSpotsRemaining"):
                                                                        activityTime.setActivityTimeSpotsRemaining(activityTMnode.getElementValue());
                                                                        break;

                                                                    case ("activityTimeStart"):
                                                                        // The activityTimeStart tag is stored through
                                                                        // setTime.
                                                                        activityTime.setTime(activityTMnode.getElementValue());
                                                                        break;
                                                                }
                                                            }
                                                            // add item in
                                                            zauiActivityDetail.getActivityTimes().add(activityTime);
                                                        }
                                                        break;

                                                    case ("allowedPassengers"):
                                                        // Per-activity passenger types use the same five
                                                        // tags as the package-level ones but go into this
                                                        // activity's own list.
                                                        List<XMLNode> activityPassengers = pr.getNodesForXPath("");
                                                        if (activityPassengers == null) {
                                                            break;
                                                        }
                                                        for (XMLNode passenger : activityPassengers) {
                                                            List<XMLNode> passengerNodes = passenger.getNodesForXPath("");
                                                            ZauiActivityPassengerType zauiActivityPassengerType = new ZauiActivityPassengerType();

                                                            for (XMLNode passCurrent : passengerNodes) {
                                                                String currentChidPass = passCurrent.getMe().getTagName();
                                                                switch (currentChidPass) {
                                                                    case ("systemTypeId"):
                                                                        zauiActivityPassengerType.setSystemTypeId(passCurrent.getElementValue());
                                                                        break;

                                                                    case ("systemTypeName"):
                                                                        zauiActivityPassengerType.setSystemTypeName(passCurrent.getElementValue());
                                                                        break;

                                                                    case ("name"):
                                                                        zauiActivityPassengerType.setName(passCurrent.getElementValue());
                                                                        break;

                                                                    case ("basePrice"):
                                                                        zauiActivityPassengerType.setBasePrice(passCurrent.getElementValue());
                                                                        break;

                                                                    case ("defaultValue"):
                                                                        zauiActivityPassengerType.setDefaultValue(passCurrent.getElementValue());
                                                                        break;

                                                                }
                                                            }

                                                            // The passenger type is attached to the current
                                                            // activity, not to the package.
                                                            zauiActivityDetail.getAllowedPassengers().add(zauiActivityPassengerType);

                                                        }
                                                        break;

                                                    case ("imageUrl"):
                                                        // Sets the activity's image, separate from the
                                                        // package and product images.
                                                        zauiActivityDetail.setImageUrl(pr.getElementValue());
                                                        break;

                                                    case ("pricingOptions"):
                                                        // Each child is one pricing option holding an id, a
                                                        // name and a price as strings. The name tag here
                                                        // goes to the option, not to a passenger type.
                                                        List<XMLNode> pricingOptions = pr.getNodesForXPath("");
                                                        if (pricingOptions == null) {
                                                            break;
                                                        }
                                                        for (XMLNode optionNode : pricingOptions) {
                                                            List<XMLNode> optionFields = optionNode.getNodesForXPath("");
                                                            ZauiActivityPricingOption pricingOption = new ZauiActivityPricingOption();
                                                            for (XMLNode optionField : optionFields) {
                                                                String optionTag = optionField.getMe().getTagName();
                                                                switch (optionTag) {
                                                                    case ("optionId"):
                                                                        pricingOption.setOptionId(optionField.getElementValue());
                                                                        break;

                                                                    case ("name"):
                                                                        pricingOption.setName(optionField.getElementValue());
                                                                        break;

                                                                    case ("price"):
                                                                        pricingOption.setPrice(optionField.getElementValue());
                                                                        break;

                                                                }
                                                            }
                                                            // add item in
                                                            zauiActivityDetail.getPricingOptions().add(pricingOption);
                                                        }
                                                        break;

                                                }
                                            }

                                            // Logged once for each parsed activity, before it is
                                            // appended.
                                            Log.i("Added activity", zauiActivityDetail.getActivityName() + " -> package detail");

                                            // Activities keep document order in the package's
                                            // list.
                                            this.zauiPackageDetail.getActivities().add(zauiActivityDetail);
                                        }
                                    }

                                    break;
                            }

                        }
                        break;
                    }
                }
            }
        }

        // Returns true on every path, including a null document and dates that failed to parse,
        // which are only printed.
        return true;
    }

    @Override
    public void processMessage() {

        // A local alias of the same object, later passed to the success callback.
        ZauiPackageDetail zauiPackageDetail = this.zauiPackageDetail;

        // cache the package detail
        ZauiInventoryCache inventoryCache = ZauiInventoryCache.getInstance();
        // The cache is written before any delegate is notified, so a delegate that reads the cache
        // from either callback finds this detail. If the response carried no categoryId or
        // packageId, the values the detail held before parsing are used as the keys.
        inventoryCache.updatePackageSubItem(
                this.zauiPackageDetail.getCategoryId(),
                this.zauiPackageDetail.getPackageId(),
                this.zauiPackageDetail
        );

        // tell the managers that the cache has been updated
        NetworkManager mNetManager = NetworkManager.getInstance();
        // The cache-updated notice is sent before the package-detail success notice.
        mNetManager.notifyDelegatesInventoryCacheUpdated();


        mNetManager.notifyDelegatesGetPackageDetailSuccess(zauiPackageDetail);
    }

    public ZauiPackageDetail getZauiPackageDetail() {
        // Returns the field itself, the same object that parsing filled and processMessage caches.
        return zauiPackageDetail;
    }

    public void setZauiPackageDetail(ZauiPackageDetail zauiPackageDetail) {
        // Replacing the object before processMessage changes what is cached and reported. Doing so
        // after parseXMLData drops the parsed data unless the caller kept the old object.
        this.zauiPackageDetail = zauiPackageDetail;
    }
}
