/*
 * Builds the zapiBatchAvailability request, which asks for an activity's availability over a date
 * range. The caller sets the credentials, activity id and optional start and end dates, then calls
 * generateXMLMessage. That method writes the credentials, method name and activity id, and adds
 * each date only if it is set.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NetworkMessageBatchAvailability extends NetworkMessage{

    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;
    /**
     * It has a getter and setter, but generateXMLMessage does not send it.
     */
    private String cartId;
    private String activityId;
    /**
     * Either date may be null; a null date simply leaves its element out of the request.
     */
    private Date activityStartDate;
    private Date activityEndDate;

    public String generateXMLMessage(){

        XMLDocument xml = new XMLDocument();
        xml.xmlStartRootNode("request");
        xml.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xml.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xml.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        // The method name, activity id and dates all nest inside zapiMethod.
        xml.xmlAddSubNodeToCurrentNode("zapiMethod");
        xml.xmlAddChildElementToCurrentNode("methodName", "zapiBatchAvailability");
        xml.xmlAddChildElementToCurrentNode("activityId", activityId);

        // The pattern yields a four-digit year, two-digit month and two-digit day joined by
        // hyphens. Only the calendar day is sent, taken in the device's default time zone, so any
        // time of day is dropped.
        SimpleDateFormat simpleDateFormat =  new SimpleDateFormat( "yyyy-MM-dd", Locale.CANADA );


        // Setting only the start date sends activityStartDate with no end; setting neither sends
        // just the activity id.
        if (activityStartDate != null) {
            xml.xmlAddChildElementToCurrentNode("activityStartDate", simpleDateFormat.format(activityStartDate));
        }
        if (activityEndDate != null) {
            xml.xmlAddChildElementToCurrentNode("activityEndDate", simpleDateFormat.format(activityEndDate));
        }

        return xml.xmlDataOutput();
    }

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

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public Date getActivityStartDate() {
        return activityStartDate;
    }

    public void setActivityStartDate(Date activityStartDate) {
        this.activityStartDate = activityStartDate;
    }

    public Date getActivityEndDate() {
        return activityEndDate;
    }

    public void setActivityEndDate(Date activityEndDate) {
        this.activityEndDate = activityEndDate;
    }
}
