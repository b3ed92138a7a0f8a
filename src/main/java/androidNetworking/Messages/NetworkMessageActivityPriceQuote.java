/*
 * Builds the request XML for a price quote on one activity. Callers fill the fields through the
 * setters, then generateXMLMessage writes the credentials under a request root. It opens a
 * zapiMethod node naming zapiPriceQuote and adds the cart, activity, date, rental time and
 * passenger elements in a fixed order. Dates are optional and left out when null, while string
 * fields are written as given. The returned string is the whole message, and the call changes none
 * of the object's fields.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * PHP-REST XML activity price quote request network message.
 * <p>
 * Generates the request by building the XML that needs to be sent to the web server.
 *
 */
public class NetworkMessageActivityPriceQuote extends NetworkMessage
{
    /**
     * Credentials are written as the first three children of the request root, ahead of the
     * zapiMethod node.
     */
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;

    private String cartId;
    private String activityId;
    private Date activityDate;
    private Date activityEndDate;
    private String activityTime;
    private String rentalStartTime;
    private String rentalEndTime;

    // Compound Parameters
    private Map<String, String> passengers;


    @Override
    public String generateXMLMessage()
    {
        // A new document is built on each call, so calling again after changing setters produces a
        // fresh message rather than appending to an earlier one.
        XMLDocument doc = new XMLDocument();
        doc.xmlStartRootNode("request");
        doc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        doc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        doc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        doc.xmlAddSubNodeToCurrentNode("zapiMethod");
        doc.xmlAddChildElementToCurrentNode("methodName", "zapiPriceQuote");
        doc.xmlAddChildElementToCurrentNode("cartId", cartId);
        doc.xmlAddChildElementToCurrentNode("activityId", activityId);
        doc.xmlAddChildElementToCurrentNode("activityTime", activityTime);

        // Uses the shared yyyy-MM-dd pattern, so a date becomes a four-digit year, two-digit month
        // and two-digit day joined by hyphens, and only the date part of each Date is sent.
        SimpleDateFormat dateFormat = new SimpleDateFormat(NetworkMessage.dateFormat, Locale.CANADA);
        if (activityDate != null)
        {
            String strActivityDate = dateFormat.format(activityDate);
            doc.xmlAddChildElementToCurrentNode("activityDate", strActivityDate);
        }

        doc.xmlAddChildElementToCurrentNode("rentalStartTime", rentalStartTime);

        if (activityEndDate != null)
        {
            String strActivityEndDate = dateFormat.format(activityEndDate);
            doc.xmlAddChildElementToCurrentNode("activityEndDate", strActivityEndDate);
        }

        doc.xmlAddChildElementToCurrentNode("rentalEndTime", rentalEndTime);

        // Add the passengers
        doc.xmlAddSubNodeToCurrentNode("passengers");
        // passengers must be set before this call, and the map's key iteration order decides the
        // order of the passenger elements.
        for(String currentType : passengers.keySet())
        {
            String currentCount = passengers.get(currentType);
            // Counts that are null, empty or zero are left out, e.g. {adults=2, children=0} yields
            // only an adults element with 2; a non-numeric count makes parseInt throw
            // NumberFormatException.
            if (currentCount != null && currentCount.length() > 0 && Integer.parseInt(currentCount) > 0)
            {
                doc.xmlAddChildElementToCurrentNode(currentType, currentCount);
            }
        }

        // Serializes everything added so far into the message string sent to the server.
        return doc.xmlDataOutput();
    }

    public String getZapiUserId()
    {
        return zapiUserId;
    }

    public void setZapiUserId(String zapiUserId)
    {
        this.zapiUserId = zapiUserId;
    }

    public String getZapiApiToken()
    {
        return zapiApiToken;
    }

    public void setZapiApiToken(String zapiApiToken)
    {
        this.zapiApiToken = zapiApiToken;
    }

    public String getZapiAccountId()
    {
        return zapiAccountId;
    }

    public void setZapiAccountId(String zapiAccountId)
    {
        this.zapiAccountId = zapiAccountId;
    }

    public String getCartId()
    {
        return cartId;
    }

    public void setCartId(String cartId)
    {
        this.cartId = cartId;
    }

    public String getActivityId()
    {
        return activityId;
    }

    public void setActivityId(String activityId)
    {
        this.activityId = activityId;
    }

    public Date getActivityDate()
    {
        return activityDate;
    }

    public void setActivityDate(Date activityDate)
    {
        this.activityDate = activityDate;
    }

    public Date getActivityEndDate()
    {
        return activityEndDate;
    }

    public void setActivityEndDate(Date activityEndDate)
    {
        this.activityEndDate = activityEndDate;
    }

    public String getActivityTime()
    {
        return activityTime;
    }

    public void setActivityTime(String activityTime)
    {
        this.activityTime = activityTime;
    }

    public String getRentalStartTime()
    {
        return rentalStartTime;
    }

    public void setRentalStartTime(String rentalStartTime)
    {
        this.rentalStartTime = rentalStartTime;
    }

    public String getRentalEndTime()
    {
        return rentalEndTime;
    }

    public void setRentalEndTime(String rentalEndTime)
    {
        this.rentalEndTime = rentalEndTime;
    }

    public Map<String, String> getPassengers()
    {
        return passengers;
    }

    public void setPassengers(Map<String, String> passengers)
    {
        this.passengers = passengers;
    }
}
