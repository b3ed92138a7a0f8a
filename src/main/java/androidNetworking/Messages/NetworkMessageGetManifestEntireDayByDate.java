/*
 * Builds the XML request for the manifest of one whole day. Credentials go under the request root,
 * followed by a zapiMethod sub-node with the fixed method name zapiGetManifestEntireDayByDate, the
 * cart id and the day as text. The Date is held as an object and is only turned into a string
 * inside generateXMLMessage.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Class for generating message to the request API
 * in order to retrieve manifest for provided acct
 * by entire day (provided in date obj)
 */
public class NetworkMessageGetManifestEntireDayByDate extends NetworkMessage {
    /**
     * cartId is written on every call whatever its value, while date is left out when null.
     */
    private String cartId;
    private Date date;

    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;

    @Override
    public String generateXMLMessage() {

        XMLDocument xmlDoc = new XMLDocument();

        xmlDoc.xmlStartRootNode("request");
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);

        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiGetManifestEntireDayByDate");
        xmlDoc.xmlAddChildElementToCurrentNode("cartId", cartId);

        // When date is null, the element is omitted. Otherwise a new SimpleDateFormat with pattern
        // yyyy-MM-dd gives a four-digit year and zero-padded month and day, so the seventh month's
        // third day ends in -07-03. The formatter uses the device's default time zone, so the same
        // Date can map to a different day on devices set to other zones. The fixed locale keeps
        // the output independent of the device locale. Creating the formatter per call means no
        // instance is shared between calls.
        if (date != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
            String data = formatter.format(date);

            xmlDoc.xmlAddChildElementToCurrentNode("date", data);
        }

        return xmlDoc.xmlDataOutput();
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

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
