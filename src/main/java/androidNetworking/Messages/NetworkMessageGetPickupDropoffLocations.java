/*
 * Builds the XML request asking the server for pickup and dropoff locations between a departure id
 * and an arrival id. Callers set the three credentials and both ids through the setters, then call
 * generateXMLMessage, which writes them under a request root with the fixed method name
 * zapiTransportation_GetPickupDropoffLocations.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

/**
 * gets the pickup  \ dropoff locations
 *
 * <pre>
 * '<request>
 *  <zapiToken>...</zapiToken>
 *  <zapiUserId>...</zapiUserId>
 *  <zapiAccountId>...</zapiAccountId>
 *  <zapiMethod>
 *  <methodName>zapiTransportation_GetPickupDropoffLocations</methodName>
 *  <departureId>2030</departureId>
 *  <arrivalId>2261</arrivalId>
 * </zapiMethod>
 * </request>
 * </pre>
 */

public class NetworkMessageGetPickupDropoffLocations extends NetworkMessage {
    /**
     * None of these is checked, so a setter that was never called leaves null to be passed to the
     * XML builder.
     */
    private String zapiUserId, zapiApiToken, zapiAccountId, departureId, arrivalId;

    @Override
    public String generateXMLMessage() {
        XMLDocument xml = new XMLDocument();
        xml.xmlStartRootNode("request");

        // The token field is sent under the element name zapiToken. These three go in while the
        // root is current; once zapiMethod is opened, later elements nest inside it, as in the
        // example above, so the call order fixes the layout.
        xml.xmlAddChildElementToCurrentNode("zapiToken",zapiApiToken);
        xml.xmlAddChildElementToCurrentNode("zapiUserId",zapiUserId);
        xml.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        xml.xmlAddSubNodeToCurrentNode("zapiMethod");

        {
            xml.xmlAddChildElementToCurrentNode("methodName", "zapiTransportation_GetPickupDropoffLocations");
            xml.xmlAddChildElementToCurrentNode("departureId", departureId);
            xml.xmlAddChildElementToCurrentNode("arrivalId",arrivalId);
        }
        return xml.xmlDataOutput();
    }




    // Getters / Setters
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
}
