/*
 * Builds the XML request for the zapiGetAllActivitiesByTourType method from credentials, an
 * activity id, a category id and a date. The caller sets every field through the setters and then
 * calls generateXMLMessage, which writes the credentials first, opens the zapiMethod node, and
 * writes the method name and parameters after it.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NetworkMessageGetAllActivitiesByTourType extends NetworkMessage {
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;
    private String activityId;
    private String categoryId;
    /**
     * Must be set before generateXMLMessage runs, because formatting a null Date throws a
     * NullPointerException.
     */
    private Date activityDate;

    public String generateXMLMessage() {

        XMLDocument root = new XMLDocument();

        root.xmlStartRootNode("request");

        root.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        root.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        root.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);

        // Order matters here: the three credential elements are written before this call, and the
        // method name and parameters after it.
        root.xmlAddSubNodeToCurrentNode("zapiMethod");

        root.xmlAddChildElementToCurrentNode("methodName", "zapiGetAllActivitiesByTourType");

        root.xmlAddChildElementToCurrentNode("activityId", activityId);
        root.xmlAddChildElementToCurrentNode("categoryId", categoryId);
        // Formats only the year, month and day, so any time of day in activityDate is not sent.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
        root.xmlAddChildElementToCurrentNode("activityDate", sdf.format(activityDate));

        return root.xmlDataOutput();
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

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public Date getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(Date activityDate) {
        this.activityDate = activityDate;
    }
}
