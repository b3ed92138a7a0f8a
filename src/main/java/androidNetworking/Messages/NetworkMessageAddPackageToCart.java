/*
 * Builds the zapiAddPackageToCart request, which puts a package into a cart along with its
 * passenger counts, activity bookings and products. The caller sets the credentials, cart ids,
 * package id and the three lists, then calls generateXMLMessage. That method writes the scalar
 * fields, then a passengers section, an activities section with nested pricing options, and a
 * products section. Optional values are only written when they are present: a missing pickup
 * location, drop-off location, activity date or product cart item id leaves that element out.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;
import androidNetworking.ZauiTypes.ZauiActivityDetail;
import androidNetworking.ZauiTypes.ZauiActivityPassengerType;
import androidNetworking.ZauiTypes.ZauiActivityPricingOption;
import androidNetworking.ZauiTypes.ZauiProductDetail;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NetworkMessageAddPackageToCart extends NetworkMessage{

    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;
    private String cartId;
    private String cartItemId;
    private String packageId;
    /**
     * Each entry becomes one element named after its system type name. All three lists must be set
     * before generateXMLMessage runs, because a null list throws NullPointerException in its
     * for-each.
     */
    private List<ZauiActivityPassengerType> passengers;
    private List<ZauiActivityDetail> activities;
    private List<ZauiProductDetail> products;

    public NetworkMessageAddPackageToCart() {

    }

    public String generateXMLMessage(){

        // The pattern yields a four-digit year, two-digit month and two-digit day joined by
        // hyphens. Locale.CANADA keeps the digits independent of the device locale, but the day
        // comes from the default time zone.
        SimpleDateFormat simpleDateFormat =  new SimpleDateFormat( "yyyy-MM-dd", Locale.CANADA );

        XMLDocument xml = new XMLDocument();
        xml.xmlStartRootNode("request");
        xml.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xml.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xml.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        xml.xmlAddSubNodeToCurrentNode("zapiMethod");
        xml.xmlAddChildElementToCurrentNode("methodName", "zapiAddPackageToCart");
        xml.xmlAddChildElementToCurrentNode("cartId", cartId);
        xml.xmlAddChildElementToCurrentNode("cartItemId", cartItemId);
        xml.xmlAddChildElementToCurrentNode("packageId", packageId);

        //Add the passengers...
        xml.xmlAddSubNodeToCurrentNode("passengers");
        for(ZauiActivityPassengerType passengerType : passengers){

            // A selected amount of 2 writes "2"; an amount of 0 or null falls through to the
            // default value branch.
            if (passengerType.getSelectedAmount() != null && passengerType.getSelectedAmount() > 0 ) {
                xml.xmlAddChildElementToCurrentNode(passengerType.getSystemTypeName(), passengerType.getSelectedAmount().toString());
            }
            else{
                //Without a selected amount, fall back to the default value if there is one
                if (passengerType.getDefaultValue() != null){
                    xml.xmlAddChildElementToCurrentNode(passengerType.getSystemTypeName(), passengerType.getDefaultValue());
                }
            }
        }
        // Closes passengers so that activities opens beside it under zapiMethod.
        xml.xmlCloseCurrentNode();

        xml.xmlAddSubNodeToCurrentNode("activities");
        for(ZauiActivityDetail activityDetail : activities) {
            xml.xmlAddSubNodeToCurrentNode("activity");
            xml.xmlAddChildElementToCurrentNode("activityId", activityDetail.getActivityId());

            // Only an activity that already has a cart item id sends one.
            if (activityDetail.getCartItemId() != null){
                xml.xmlAddChildElementToCurrentNode("cartItemId", activityDetail.getCartItemId());
            }

            if (activityDetail.getSelectedActivityDate() != null){
                String sActivityDate = simpleDateFormat.format((activityDetail.getSelectedActivityDate()));
                xml.xmlAddChildElementToCurrentNode("activityDate", sActivityDate);
            }

            // Written unconditionally, unlike the date, so a null time still reaches the XML
            // builder.
            xml.xmlAddChildElementToCurrentNode("activityTime", activityDetail.getSelectedActivityTime());

            // The location id and the free-text address are written together, so the address is
            // sent only when a location object is selected.
            if (activityDetail.getSelectedPickUpLocation() != null){
                xml.xmlAddChildElementToCurrentNode("pickupLocationId", activityDetail.getSelectedPickUpLocation().getLocationId());
                xml.xmlAddChildElementToCurrentNode("pickupAddress", activityDetail.getSelectedPickUpAddress());
            }

            if (activityDetail.getSelectedDropOffLocation() != null){
                xml.xmlAddChildElementToCurrentNode("dropOffLocationId", activityDetail.getSelectedDropOffLocation().getLocationId());
                xml.xmlAddChildElementToCurrentNode("dropoffAddress", activityDetail.getSelectedDropOffAddress());
            }

            // The pricingOptions node is always written, even when no option qualifies and it
            // stays empty.
            xml.xmlAddSubNodeToCurrentNode("pricingOptions");
            for(ZauiActivityPricingOption pricingOption : activityDetail.getPricingOptions()) {
                // An option with quantity 3 becomes one option node with quantity "3"; a null or
                // zero quantity is skipped entirely.
                if (pricingOption.getQuantity() != null && pricingOption.getQuantity() > 0) {
                    xml.xmlAddSubNodeToCurrentNode("option");
                    xml.xmlAddChildElementToCurrentNode("optionId", pricingOption.getOptionId());
                    xml.xmlAddChildElementToCurrentNode("quantity", pricingOption.getQuantity().toString());
                    xml.xmlCloseCurrentNode();
                }
            }
            // Closes pricingOptions; the next call closes the activity itself.
            xml.xmlCloseCurrentNode();
            xml.xmlCloseCurrentNode();  //close activity node.
        }
        // Closes activities before products opens.
        xml.xmlCloseCurrentNode();

        xml.xmlAddSubNodeToCurrentNode("products");
        for(ZauiProductDetail product : products){
            xml.xmlAddSubNodeToCurrentNode("product");

            if (product.getCartItemId() != null) {
                xml.xmlAddChildElementToCurrentNode("cartItemId", product.getCartItemId());
            }

            xml.xmlAddChildElementToCurrentNode("productId", product.getProductId());
            // The quantity must be non-null, because toString is called on it directly.
            xml.xmlAddChildElementToCurrentNode("quantity", product.getQuantity().toString());
            xml.xmlCloseCurrentNode();  //close product node.
        }

        return xml.xmlDataOutput();
    }



    //GETTERS SETTERS
    public String getZapiUserId() {
        return zapiUserId;
    }

    public void setZapiUserId(String zapiUserId) {
        this.zapiUserId = zapiUserId;
    }

    public String getZapiApiToken() {
        return zapiApiToken;
    }

    public void setZapiApiToken(String zapiApiToken) {
        this.zapiApiToken = zapiApiToken;
    }

    public String getZapiAccountId() {
        return zapiAccountId;
    }

    public void setZapiAccountId(String zapiAccountId) {
        this.zapiAccountId = zapiAccountId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getCartItemId() {
        return cartItemId;
    }

    public void setCartItemId(String cartItemId) {
        this.cartItemId = cartItemId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public List<ZauiActivityPassengerType> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<ZauiActivityPassengerType> passengers) {
        this.passengers = passengers;
    }

    public List<ZauiActivityDetail> getActivities() {
        return activities;
    }

    public void setActivities(List<ZauiActivityDetail> activities) {
        this.activities = activities;
    }

    public List<ZauiProductDetail> getProducts() {
        return products;
    }

    public void setProducts(List<ZauiProductDetail> products) {
        this.products = products;
    }
}
