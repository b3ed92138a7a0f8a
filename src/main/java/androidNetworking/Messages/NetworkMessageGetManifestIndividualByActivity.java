/*
 * Builds the XML request body that asks for the individual manifest of one activity on one date.
 * Callers set the credential, cart, activity, date and optional driver filter fields through the
 * setters. They then call generateXMLMessage, which writes those fields in a fixed order under a
 * request root with the method name zapiGetManifestIndividualByActivityIdAndDate.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NetworkMessageGetManifestIndividualByActivity extends NetworkMessage {

    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;
    private String cartId;
    private String activityId;
    /**
     * Optional; when null, the date element is left out of the request.
     */
    private Date date;
    /**
     * Optional driver filter with only a setter; it is sent as filteredDriverId when non-null.
     */
    private String filterUserId;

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

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public NetworkMessageGetManifestIndividualByActivity() {
    }

    @Override
    public String generateXMLMessage() {
        XMLDocument document = new XMLDocument();
        document.xmlStartRootNode("request");
        document.xmlAddChildElementToCurrentNode("zapiToken", this.zapiApiToken);
        document.xmlAddChildElementToCurrentNode("zapiUserId", this.zapiUserId);
        document.xmlAddChildElementToCurrentNode("zapiAccountId", this.zapiAccountId);
        // The method name and its parameters are added after this sub-node is opened, so moving
        // them above this call changes where they land in the document.
        document.xmlAddSubNodeToCurrentNode("zapiMethod");
        document.xmlAddChildElementToCurrentNode("methodName", "zapiGetManifestIndividualByActivityIdAndDate");
        document.xmlAddChildElementToCurrentNode("cartId", this.cartId);

        if (this.date != null) {
            // Formats the date as year-month-day digits in the device's default time zone, the
            // same pattern the response parser reads.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
            String dateString = formatter.format(this.date);
            document.xmlAddChildElementToCurrentNode("date", dateString);
        }
        // Written whether or not activityId is set, unlike the date and the filter.
        document.xmlAddChildElementToCurrentNode("activityId",this.activityId);

        if (this.filterUserId != null)
            document.xmlAddChildElementToCurrentNode("filteredDriverId", this.filterUserId);

        return document.xmlDataOutput();
    }

    public void setFilterUserId(String filterUserId) {
        this.filterUserId = filterUserId;
    }
}
