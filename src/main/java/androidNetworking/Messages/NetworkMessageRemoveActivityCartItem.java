/*
 * Builds the request XML that removes one activity item from a cart. Callers set credentials, cart
 * id, cart item id, activity id, date and time, then call generateXMLMessage. That method writes
 * the credentials under the root request node and the method name and item details under
 * zapiMethod. Only the activity date is left out when null.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/// <summary>
/// The NetworkMessageRemoveActivityCartItem class handles the information related to removing an activity from the cart for the current session.
/// </summary>
public class NetworkMessageRemoveActivityCartItem extends NetworkMessage
{
    private String zapiUserId;
    public String getZapiUserId()
    {
        return zapiUserId;
    }
    public void setZapiUserId(String zapiUserId)
    {
        this.zapiUserId = zapiUserId;
    }

    private String zapiApiToken;
    public String getZapiApiToken()
    {
        return zapiApiToken;
    }
    public void setZapiApiToken(String apiToken)
    {
        this.zapiApiToken = apiToken;
    }

    private String zapiAccountId;
    public String getZapiAccountId()
    {
        return zapiAccountId;
    }
    public void setZapiAccountId(String accountId)
    {
        this.zapiAccountId = accountId;
    }

    private String cartId;
    public String getCartId()
    {
        return cartId;
    }
    public void setCartId(String cartId)
    {
        this.cartId = cartId;
    }


    private String cartItemId;

    public String getCartItemId()
    {
        return cartItemId;
    }

    public void setCartItemId(String cartItemId)
    {
        this.cartItemId = cartItemId;
    }


    private String activityId;

    public String getActivityId()
    {
        return activityId;
    }

    public void setActivityId(String activityId)
    {
        this.activityId = activityId;
    }

    /**
     * Held as a Date and turned into text only when the request is built. The time, by contrast,
     * is kept and sent as the caller's own string.
     */
    private Date activityDate;

    public Date getActivityDate()
    {
        return activityDate;
    }

    public void setActivityDate(Date activityDate)
    {
        this.activityDate = activityDate;
    }


    private String activityTime;

    public String getActivityTime()
    {
        return activityTime;
    }

    public void setActivityTime(String activityTime)
    {
        this.activityTime = activityTime;
    }


    /// <summary>
    /// Generates the XML representation of the NetworkMessageRemoveActivityCartItem object.
    /// </summary>
    /// <returns>Returns the XML representation of the NetworkMessageRemoveActivityCartItem object</returns>
    public String generateXMLMessage()
    {
        XMLDocument xmlDoc = new XMLDocument();

        //Provide login credentials in the root node
        xmlDoc.xmlStartRootNode("request");
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);

        //Add the method name and the cart id
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiRemoveActivityCartItem");
        xmlDoc.xmlAddChildElementToCurrentNode("cartId", cartId);
        xmlDoc.xmlAddChildElementToCurrentNode("cartItemId", cartItemId);
        xmlDoc.xmlAddChildElementToCurrentNode("activityId", activityId);
        if (activityDate != null)
        {
            // A new formatter with a fixed locale is created on each call. It gives a
            // year-month-day pattern with a four-digit year and two-digit month and day, whatever
            // the device's default locale, and it formats in the default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
            xmlDoc.xmlAddChildElementToCurrentNode("activityDate", dateFormat.format(activityDate));
        }
        // activityTime is written whether or not a date was given, with no formatting applied.
        xmlDoc.xmlAddChildElementToCurrentNode("activityTime", activityTime);

        String xmlString = xmlDoc.xmlDataOutput();

        return (xmlString);
    }
}
