/*
 * Builds the request XML for the arrival hubs reachable from one departure. The credentials and
 * departureId come from the setters and should be set before generateXMLMessage runs. The
 * credentials precede the zapiMethod sub-node. The method name zapiTransportation_GetArrivalHubs
 * and the departureId come after it.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageGetArrivalHubs extends NetworkMessage
{
    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;
    /**
     * Names the departure whose arrival hubs are wanted. It is the only request field beyond the
     * three credentials.
     */
    private String departureId;

    public NetworkMessageGetArrivalHubs()
    {
        super();
    }

    @Override
    public String generateXMLMessage()
    {
        XMLDocument xmlDoc = new XMLDocument();

        //add request node and file out children
        xmlDoc.xmlStartRootNode("request");
        xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiTransportation_GetArrivalHubs");
        // Added right after methodName, with no sub-node opened between them.
        xmlDoc.xmlAddChildElementToCurrentNode("departureId", departureId);

        return(xmlDoc.xmlDataOutput());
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

    public String getDepartureId() {
        return departureId;
    }

    public void setDepartureId(String departureId) {
        this.departureId = departureId;
    }


}
