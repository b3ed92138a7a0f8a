/*
 * Turns a transportation route search reply into two lists of ZauiRoute objects, one for departing
 * trips and one for returning trips, and passes both lists to the NetworkManager listeners.
 * parseXMLData walks each child of //response/methodResponse. A "routes" child supplies departing
 * routes from its first child and returning routes from its last child, and a "methodErrorCode"
 * child fills errorCode. processMessage then hands departingArray and returningArray to
 * notifyDelegatesGetRoutesSuccess, so it should run after parsing. Parsing only appends to the two
 * lists, so calling parseXMLData twice on one instance adds each route a second time.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiRoute;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Response side of the route search. It extends NetworkMessage directly, so it carries no cart
 * handling; the inherited xmlDoc and errorCode are the only inherited state it uses.
 */
public class NetworkMessageRetrieveRoutesResponse extends NetworkMessage {
    
    /**
     * parseXMLData never fills this list; it stays null unless setRoutesArray stores one.
     */
    private List<ZauiRoute> routesArray;
    /**
     * Starts as an empty list, so processMessage passes an empty list rather than null when the
     * reply had no routes node.
     */
    private List<ZauiRoute> departingArray = new ArrayList<ZauiRoute>();
    /**
     * Filled from the last child of the routes node; also starts empty so listeners never receive
     * null from a parse that found nothing.
     */
    private List<ZauiRoute> returningArray = new ArrayList<ZauiRoute>();
    
    
    
    // Process the XML doc, collecting the departing and returning routes
    public boolean parseXMLData()
    {
        
        // Successfully processed
        boolean _completedSuccess = true;
        
        // With no parsed document, nothing is read, both lists stay as they were and the method
        // still returns true.
        if (this.xmlDoc != null) {
            
            // Date Formatter object for defining a format for the contained dates
            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);// ISO 8601 format
            
            // Each child of methodResponse is matched by tag name below; tags other than "routes"
            // and "methodErrorCode" are skipped without effect.
            List<XMLNode> _nodeArray = this.xmlDoc.getNodesForXPath("//response/methodResponse");
            for (XMLNode _xmlNode : _nodeArray) {
                // Process the XML based on the node type
                
                
                switch (_xmlNode.getMe().getTagName()) {
                        
                    // Routes are split by position, not by any tag: the first child of the routes
                    // node is read as the outbound leg and the last child as the return leg.
                    case "routes": {
                        {
                            // Departing routes are in the first child
                            List<XMLNode> _xmlNodeGoingArray = _xmlNode.getFirstChild().getNodesByTagName("route");
                            // The return leg is read inside this check, so when the first child
                            // yields a null list no returning routes are read either.
                            if (_xmlNodeGoingArray != null) {
                                // One ZauiRoute is built for each route element, keeping the order
                                // in which the elements appear.
                                for (XMLNode _xmlGoingInfoNodeArray : _xmlNodeGoingArray) {
                                    
                                    // Departure
                                    List<XMLNode> _xmlGoingInfoNode = _xmlGoingInfoNodeArray.getNodesForXPath("");
                                    
                                    // A fresh object per route element, so values never leak from
                                    // one route into the next; a field whose tag is missing is
                                    // simply not set here.
                                    ZauiRoute _aZauiRoute = new ZauiRoute();
                                    for (XMLNode _xmlGoingInfo : _xmlGoingInfoNode) {
                                        
                                        // Each child of the route element is matched by its tag;
                                        // unknown tags are ignored, and if a tag appears twice its
                                        // later value reaches the setter last.
                                        switch (_xmlGoingInfo.getMe().getTagName()) {
                                            // Identifiers and names are kept as the raw element
                                            // text; nothing is trimmed or converted.
                                            case "routeId":{
                                                _aZauiRoute.setRouteId(_xmlGoingInfo.getElementValue());
                                                break;
                                            }
                                            case "packageId":{
                                                _aZauiRoute.setPackageId(_xmlGoingInfo.getElementValue());
                                                break;
                                            }
                                            case "routeName":{
                                                _aZauiRoute.setRouteName(_xmlGoingInfo.getElementValue());
                                                break;
                                            }
                                            case "departureId":{
                                                
                                                _aZauiRoute.setDepartureId(_xmlGoingInfo.getElementValue());
                                                
                                                break;
                                            }
                                            case "departureName":{
                                                _aZauiRoute.setDepartureName(_xmlGoingInfo.getElementValue());
                                                break;
                                            }
                                            case "arrivalId":{
                                                _aZauiRoute.setArrivalId(_xmlGoingInfo.getElementValue());
                                                break;
                                            }
                                            case "arrivalName":{
                                                _aZauiRoute.setArrivalName(_xmlGoingInfo.getElementValue());
                                                break;
                                            }
                                            // The 12-hour and 24-hour times arrive as separate
                                            // elements and are stored separately as text, with no
                                            // check that they agree.
                                            case "departureTime":{
                                                _aZauiRoute.setDepartureTime(_xmlGoingInfo.getElementValue());
                                                break;
                                            }
                                            // The XML tag ends in "24h" while the setter ends in
                                            // "24hr"; the case label must keep the server's tag
                                            // spelling.
                                            case "departureTime24h":{
                                                _aZauiRoute.setDepartureTime24hr(_xmlGoingInfo.getElementValue());
                                                break;
                                            }
                                            case "arrivalTime":{
                                                _aZauiRoute.setArrivalTime(_xmlGoingInfo.getElementValue());
                                                break;
                                            }
                                            case "arrivalTime24h":{
                                                _aZauiRoute.setArrivalTime24hr(_xmlGoingInfo.getElementValue());
                                                break;
                                            }
                                            // The only field converted from text: the date string
                                            // goes through the formatter and is stored as a Date.
                                            case "departureDate":{
                                                String _stringRepresentation = _xmlGoingInfo.getElementValue();
                                                // A missing value skips parsing, so the route keeps
                                                // no departure date rather than failing.
                                                if (_stringRepresentation != null) {
                                                    
                                                    try
                                                    {
                                                        _aZauiRoute.setDepartureDate(dt.parse(_stringRepresentation));
                                                    }
                                                    catch (ParseException e)
                                                    {
                                                        // A malformed date is only printed; the route keeps
                                                        // no departure date and is still added to the list.
                                                        e.printStackTrace();
                                                    } // end catch
                                                }
                                                break;
                                            }
                                                
                                            // Money values stay as strings, so any arithmetic or
                                            // formatting is left to whoever reads the ZauiRoute.
                                            case "totalFare":{
                                                _aZauiRoute.setTotalFare(_xmlGoingInfo.getElementValue());
                                                break;
                                            }
                                            case "totalTax":{
                                                _aZauiRoute.setTotalTax(_xmlGoingInfo.getElementValue());
                                                break;
                                            }
                                                
                                            case "totalCost":{
                                                _aZauiRoute.setTotalCost(_xmlGoingInfo.getElementValue());
                                                break;
                                            }
                                            case "totalSurplusFees":{
                                                _aZauiRoute.setTotalSurplusFees(_xmlGoingInfo.getElementValue());
                                                break;
                                            }
                                            // The seat count is stored as text, not parsed to a
                                            // number, so a non-numeric value cannot throw here.
                                            case "spotsRemaining":{
                                                _aZauiRoute.setSpotsRemaining(_xmlGoingInfo.getElementValue());
                                                break;
                                            }
                                            case "spotsRemainingLabel":{
                                                _aZauiRoute.setSpotsRemainingLabel(_xmlGoingInfo.getElementValue());
                                                break;
                                            }
                                                
                                                
                                        }
                                        
                                    }
                                    
                                    // The route is added even when none of its children matched a
                                    // known tag, giving an entry with no fields set.
                                    this.departingArray.add(_aZauiRoute);
                                    
                                }
                            
                                // Returning routes are in the last child
                                List<XMLNode> _xmlNodeReturnArray = _xmlNode.getLastChild().getNodesByTagName("route");
                                // Same null guard as the departing leg; a null list for the last
                                // child leaves returningArray unchanged.
                                if (_xmlNodeReturnArray != null) {
                                    // Mirrors the departing loop exactly; both tag switches must
                                    // be edited together so outbound and return routes carry the
                                    // same fields.
                                    for (XMLNode _xmlReturnInfoNodeArray : _xmlNodeReturnArray) {
                                        
                                        // Return
                                        List<XMLNode> _xmlReturnInfoNode = _xmlReturnInfoNodeArray.getNodesForXPath("");
                                        
                                        // A new object per returning route, independent of any
                                        // departing route with the same identifiers.
                                        ZauiRoute _aZauiRoute = new ZauiRoute();
                                        for (XMLNode _xmlReturnInfo : _xmlReturnInfoNode) {
                                            
                                            // Same tag set and setters as the departing switch
                                            // above.
                                            switch (_xmlReturnInfo.getMe().getTagName()) {
                                                case "routeId":{
                                                    _aZauiRoute.setRouteId(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                case "packageId":{
                                                    _aZauiRoute.setPackageId(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                case "routeName":{
                                                    _aZauiRoute.setRouteName(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                    
                                                    
                                                // For a return trip these ids describe the return
                                                // leg itself, as sent by the server; nothing here
                                                // swaps them relative to the outbound leg.
                                                case "departureId":{
                                                    _aZauiRoute.setDepartureId(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                case "departureName":{
                                                    _aZauiRoute.setDepartureName(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                case "arrivalId":{
                                                    _aZauiRoute.setArrivalId(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                case "arrivalName":{
                                                    _aZauiRoute.setArrivalName(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                case "departureTime":{
                                                    _aZauiRoute.setDepartureTime(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                case "departureTime24h":{
                                                    _aZauiRoute.setDepartureTime24hr(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                case "arrivalTime":{
                                                    _aZauiRoute.setArrivalTime(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                case "arrivalTime24h":{
                                                    _aZauiRoute.setArrivalTime24hr(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                // Same date handling as the departing leg: a null
                                                // value is skipped and a parse failure leaves the
                                                // date unset.
                                                case "departureDate":{
                                                    String _stringRepresentation = _xmlReturnInfo.getElementValue();
                                                    if (_stringRepresentation != null) {
                                                        
                                                        try
                                                        {
                                                            _aZauiRoute.setDepartureDate(dt.parse(_stringRepresentation));
                                                        }
                                                        catch (ParseException e)
                                                        {
                                                            // The failure is only printed, so one bad date never
                                                            // drops the other routes in the reply.
                                                            e.printStackTrace();
                                                        } // end catch
                                                    }
                                                    break;
                                                }
                                                    
                                                case "totalFare":{
                                                    _aZauiRoute.setTotalFare(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                case "totalTax":{
                                                    _aZauiRoute.setTotalTax(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                    
                                                case "totalCost":{
                                                    _aZauiRoute.setTotalCost(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                case "totalSurplusFees":{
                                                    _aZauiRoute.setTotalSurplusFees(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                case "spotsRemaining":{
                                                    _aZauiRoute.setSpotsRemaining(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                case "spotsRemainingLabel":{
                                                    _aZauiRoute.setSpotsRemainingLabel(_xmlReturnInfo.getElementValue());
                                                    break;
                                                }
                                                    
                                                    
                                            }
                                            
                                        }
                                        
                                        // Appended in document order, after any routes already
                                        // held, because the list is never cleared before parsing.
                                        this.returningArray.add(_aZauiRoute);
                                        
                                    }
                                }
                            }
                            
                        }

                        // Leaves the outer switch so the loop goes on to the next methodResponse
                        // child.
                        break;
                    }
                        
                    // An error code does not stop the loop: later children are still handled, and
                    // a later methodErrorCode replaces an earlier one.
                    case "methodErrorCode":{
                        this.errorCode = _xmlNode.getElementValue();
                        Log.d("Error code", this.errorCode);
                        break;
                    }
                        
                }
                
            }
        }
        // Only ever assigned true, so callers cannot use this result to detect an error code or a
        // bad date; errorCode has to be checked instead.
        return _completedSuccess;
    }

    /**
     * Always reports success to the listeners; it does not look at errorCode first.
     */
    public void processMessage()
    {
        // Send a notification to the ZAPI Controllers
        NetworkManager.getInstance().notifyDelegatesGetRoutesSuccess(departingArray, returningArray);
    }
    
    /**
     * Returns whatever setRoutesArray last stored, or null.
     */
    public List<ZauiRoute> getRoutesArray() {
        return routesArray;
    }
    
    /**
     * Only this setter fills the field; parsing never reads or writes it.
     */
    public void setRoutesArray(List<ZauiRoute> routesArray) {
        this.routesArray = routesArray;
    }
    
    /**
     * Returns the live list, so changes made through it are seen by this message and by the
     * listeners that received it.
     */
    public List<ZauiRoute> getDepartingArray() {
        return departingArray;
    }
    
    /**
     * Replaces the list that later parsing appends to; storing null here would make a following
     * parse throw when it adds a route.
     */
    public void setDepartingArray(List<ZauiRoute> departingArray) {
        this.departingArray = departingArray;
    }
    
    /**
     * Returns the live returning list, the same object passed to the listeners.
     */
    public List<ZauiRoute> getReturningArray() {
        return returningArray;
    }
    
    /**
     * Replaces the target of later appends; it must not be null if parseXMLData runs afterwards
     * and finds returning routes.
     */
    public void setReturningArray(List<ZauiRoute> returningArray) {
        this.returningArray = returningArray;
    }
    
}
