package androidNetworking.Messages;

import androidNetworking.XMLDocument;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/* This is a Network Message for retrieving transportation routes. This message is a basic XML format and does not utilize any extra ZAUI complex type definitions or tokens.
 * The message generates its http message body string from this XML snippet
 * <request>
 *      <zapiToken>ZAPI TOKEN CODE</zapiToken>
 *      <zapiUserId>ZAPI USER ID</zapiUserId>
 *      <zapiAccountId>ZAPI ACCOUNT/TENANT ID</zapiAccountId>
 *      <zapiMethod>
 *          <methodName>zapiTransportation_RetrieveRoutes</methodName>
 *          <oneway>oneway setting</oneway>
 *          <departureId>departure location</departureId>
 *          <arrivalId>arrival location</arrivalId>
 *          <pickupLocationId>pickup location</pickupLocationId>
 *          <dropoffLocationId>dropoff location</dropoffLocationId>
 *          <departureDate>YYYY-MM-DD</departureDate>   // only when set
 *          <arrivalDate>YYYY-MM-DD</arrivalDate>       // only when set
 *          <passengers>
 *              <passengerType>count</passengerType>    // only counts above 0
 *          </passengers>
 *     </zapiMethod>
 * </request>
 */
public class NetworkMessageRetrieveRoutes extends NetworkMessage {
    
    // Strings setup data required
    private String  zapiUserId;
    private String  zapiApiToken;
    private String  zapiAccountId;
    
    private String  oneWay;
    private String  departureId;
    private String  arrivalId;
    /**
     * Both dates are optional. A null date leaves its element out of the request.
     */
    private Date departureDate;
    private Date arrivalDate;
    private String  pickupLocationId;
    private String  dropoffLocationId;
    /**
     * Each key is written as an element name inside passengers, so it must be a valid XML name.
     * Each value must be a decimal integer string.
     */
    private Map<String, String> passengers;
    
    /**
     * Builds the request body. passengers must be set before this call. A null map, or a value
     * that does not parse as an int, throws.
     */
    @Override
    public String generateXMLMessage() {

        // Date Formatter object for defining a format for the contained dates
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);// ISO 8601 format
        
        XMLDocument _aXMLDoc = new XMLDocument();
        _aXMLDoc.xmlStartRootNode("request");
        _aXMLDoc.xmlAddChildElementToCurrentNode("zapiToken", this.zapiApiToken);
        _aXMLDoc.xmlAddChildElementToCurrentNode("zapiUserId", this.zapiUserId);
        _aXMLDoc.xmlAddChildElementToCurrentNode("zapiAccountId", this.zapiAccountId);
        
        _aXMLDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
 
        _aXMLDoc.xmlAddChildElementToCurrentNode("methodName", "zapiTransportation_RetrieveRoutes");

        _aXMLDoc.xmlAddChildElementToCurrentNode("oneway", this.oneWay); // the oneway setting for the query
        _aXMLDoc.xmlAddChildElementToCurrentNode("departureId", this.departureId); // departure location
        _aXMLDoc.xmlAddChildElementToCurrentNode("arrivalId", this.arrivalId); // arrival location
        _aXMLDoc.xmlAddChildElementToCurrentNode("pickupLocationId", this.pickupLocationId);     // pickup location
        _aXMLDoc.xmlAddChildElementToCurrentNode("dropoffLocationId", this.dropoffLocationId); // dropoff location
        // The local formatter gives four-digit year, two-digit month and two-digit day. It uses
        // the device's default time zone, so the date sent is the calendar day of this Date in
        // that zone. The fixed locale keeps the output independent of the device language.
        if (this.departureDate != null) {
            _aXMLDoc.xmlAddChildElementToCurrentNode("departureDate", dt.format(this.departureDate));
        }
        if (this.arrivalDate != null) {
            _aXMLDoc.xmlAddChildElementToCurrentNode("arrivalDate", dt.format(this.arrivalDate));
        }
        
        //  Build the passenger list
        _aXMLDoc.xmlAddSubNodeToCurrentNode("passengers");
        // Loop through the passenger counts and add the positive ones to the xml document
        
        for (String passengerId : this.passengers.keySet())
        {
            // Elements follow the map's iteration order. Example: adult "2", child "0" and senior
            // "-1" yield only <adult>2</adult>. The passengers element is written even when every
            // count is zero.
            String  _value = this.passengers.get(passengerId);
            // Counts of zero or below are left out. parseInt throws NumberFormatException on null,
            // blank or non-integer text such as "2.0".
            if (Integer.parseInt(_value) > 0){
                _aXMLDoc.xmlAddChildElementToCurrentNode(passengerId, _value);
            }
            
        }
        
        return _aXMLDoc.xmlDataOutput();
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
    
    public String getOneWay() {
        return oneWay;
    }
    
    public void setOneWay(String oneWay) {
        this.oneWay = oneWay;
    }
    
    public String getDepartureId() {
        return departureId;
    }
    
    public void setDepartureId(String departureId) {
        this.departureId = departureId;
    }
    
    public String getArrivalId() {
        return arrivalId;
    }
    
    public void setArrivalId(String arrivalId) {
        this.arrivalId = arrivalId;
    }
    
    public Date getDepartureDate() {
        return departureDate;
    }
    
    public void setDepartureDate(Date departureDate) {
        this.departureDate = departureDate;
    }
    
    public Date getArrivalDate() {
        return arrivalDate;
    }
    
    public void setArrivalDate(Date arrivalDate) {
        this.arrivalDate = arrivalDate;
    }
    
    public String getPickupLocationId() {
        return pickupLocationId;
    }
    
    public void setPickupLocationId(String pickupLocationId) {
        this.pickupLocationId = pickupLocationId;
    }
    
    public String getDropoffLocationId() {
        return dropoffLocationId;
    }
    
    public void setDropoffLocationId(String dropoffLocationId) {
        this.dropoffLocationId = dropoffLocationId;
    }
    
    public Map<String, String> getPassengers() {
        return passengers;
    }
    
    public void setPassengers(Map<String, String> passengers) {
        this.passengers = passengers;
    }

}
