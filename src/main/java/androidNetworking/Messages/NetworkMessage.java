package androidNetworking.Messages;

import android.location.Location;
import android.util.Log;

import androidNetworking.XMLDocument;

/**
 * Base class for building network messages in <em>PHP-REST</em> XML format for transmission to
 * the web server.
 * <p>
 * Classes that inherit from this base class will build different <em>PHP-REST</em> XML network
 * messages for each API call, and will also provide the functionality to parse the XML reply
 * received from the web server.
 *
 * @see NetworkRequest
 */

public class NetworkMessage
{
    XMLDocument xmlDoc;
    /**
     * Both stay null until a subclass reads methodErrorCode or methodErrorMessage from a reply.
     */
    String errorCode = null;
    String errorMessage = null;
    /**
     * XPath of the reply's methodResponse element. Subclasses read reply fields from the nodes it
     * returns.
     */
    static final String methodResponse = "//response/methodResponse";
    /**
     * SimpleDateFormat pattern giving a four-digit year, then a zero-padded two-digit month and
     * day, separated by hyphens.
     */
    static final String dateFormat = "yyyy-MM-dd";

    /**
     * Generate a <em>PHP-REST</em> XML network message.
     *
     * @return  Retrieves the contents of the network message as a string.
     */
    public String generateXMLMessage()
    {
        Log.d("@NetworkMessage", "generateXMLMessage");

        // The base message has no body, so it returns null. Each request subclass overrides this
        // to return its XML text.
        return null;
    }

    /**
     * Setup the preloaded XML document.
     *
     * @param aXMLDoc   Multi-threaded XML Document containing data received from the web server.
     */
    public void setPreloadedXMLDoc(XMLDocument aXMLDoc)
    {
        // Sets the same field as setXmlDoc. Subclass parseXMLData reads from this document.
        xmlDoc = aXMLDoc;
    }

    /**
     * Parse the data from <em>PHP-REST</em> XML format in the XML document and retrieve
     * the relevant data from the XML nodes and attributes.
     *
     * @return  Indicates if the parse process was successful or not.
     */
    public boolean parseXMLData()
    {
        Log.d("@NetworkMessage", "parseXMLData");

        // The base class parses nothing and reports failure. Response subclasses override this.
        return false;
    }

    /**
     * Pass data to the relevant delegates for them to process in their response.
     */
    public void processMessage()
    {
        Log.d("@NetworkMessage", "processMessage");
    }

    /**
     * Process errors by notifying the relevant delegates of the error code and message.
     *
     * @param errCode Error code.
     * @param errMsg  Error message.
     */
    public void processFailure(String errCode, String errMsg)
    {
        Log.d("@NetworkMessage", "processFailure");
    }

    /**
     * Methods that generate <em>PHP-REST</em> XML messages that contain location related XML node
     * data will use this function to add a location XML sub-node to the message.
     *
     * @param doc           XML Document to add location data to.
     * @param userLocation  The current location of the user.
     */
    public void buildLocationNode(XMLDocument doc, Location userLocation)
    {
        // Opens a location sub-node under whatever node is current and closes it at the end. Call
        // it while the intended parent is current. userLocation must be non-null. The timestamp is
        // Location.getTime(), in milliseconds.
        doc.xmlAddSubNodeToCurrentNode("location");
        doc.xmlAddChildElementToCurrentNode("altitude", Double.toString(userLocation.getAltitude()));
        doc.xmlAddChildElementToCurrentNode("latitude", Double.toString(userLocation.getLatitude()));
        doc.xmlAddChildElementToCurrentNode("longitude", Double.toString(userLocation.getLongitude()));
        doc.xmlAddChildElementToCurrentNode("locationTimestamp", Long.toString(userLocation.getTime()));
        doc.xmlCloseCurrentNode();
    }


    public XMLDocument getXmlDoc()
    {
        return xmlDoc;
    }

    public void setXmlDoc(XMLDocument xmlDoc)
    {
        this.xmlDoc = xmlDoc;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }
}
