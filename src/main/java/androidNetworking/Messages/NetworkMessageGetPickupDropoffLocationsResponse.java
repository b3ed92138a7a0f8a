/*
 * Reads a pickup and dropoff locations reply into two lists of ZauiLocation and hands both lists
 * to NetworkManager's delegates. parseXMLData walks each methodResponse child. methodErrorCode
 * goes to errorCode, while pickupLocations and dropoffLocations are each parsed by the same
 * per-entry loop into pickupsArray or dropoffsArray. processMessage then passes both lists to
 * notifyDelegatesGetPickupDropoffLocationsSuccess, each list empty if its section was absent, and
 * no cache is touched. parseXMLData must run first, since processMessage only sends what parsing
 * stored.
 */
package androidNetworking.Messages;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiLocation;

public class NetworkMessageGetPickupDropoffLocationsResponse extends NetworkMessage {

/**
 * <pre>
 * <methodResponse>
 <pickupLocations>
    <pickupLocation>
        <locationId>2262</locationId>
        <locationName>Downtown Sydney</locationName>
        <locationIsAirport>0</locationIsAirport>
        <startTime>00:00</startTime>
        <endTime>00:00</endTime>
    </pickupLocation>
</pickupLocations>

<dropoffLocations>
    <dropoffLocation>
        <locationId>2262</locationId>
        <locationName>Downtown Sydney</locationName>
        <locationIsAirport>0</locationIsAirport>
        <startTime>00:00</startTime>
        <endTime>00:00</endTime>
    </dropoffLocation>
</dropoffLocations>

<methodErrorCode>0</methodErrorCode>
 </methodResponse>
 * </pre>
 */

    private java.util.List<ZauiLocation> pickupsArray = new java.util.ArrayList<>();
    /**
     * Both lists start empty and are only appended to, so reparsing the same instance repeats
     * every location.
     */
    private java.util.List<ZauiLocation> dropoffsArray = new java.util.ArrayList<>();


    @Override
    public boolean parseXMLData() {
        // Without a document nothing is parsed, and the method still returns true.
        if (xmlDoc != null){
            java.util.List<XMLNode> nodes = (java.util.List<XMLNode>) xmlDoc.getNodesForXPath("//response/methodResponse");
            // Sections are matched by tag name, so their order inside methodResponse does not
            // matter.
            for (XMLNode item : nodes){
                switch (item.getMe().getTagName()){
                    case "methodErrorCode":
                        errorCode = item.getElementValue();
                        android.util.Log.d("Error code",errorCode);
                        break;

                    case "pickupLocations":

                         // A null result continues the outer loop, skipping only this section; the
                         // dropoff section can still be read.
                         java.util.List<XMLNode> pickup = item.getNodesForXPath("");
                        if (pickup == null) continue;

                        for ( XMLNode myItem : pickup){
                            // One ZauiLocation is made per entry, and all five values stay the
                            // strings sent, for example locationIsAirport "0" and startTime
                            // "00:00". An absent tag leaves its field unset.
                            java.util.List<XMLNode> categoryattributes = myItem.getNodesForXPath("");
                            ZauiLocation zp = new ZauiLocation();

                            for (XMLNode myAttribute : categoryattributes){
                                switch (myAttribute.getMe().getTagName()){
                                    case "locationId":
                                        zp.setLocationId(myAttribute.getElementValue());
                                        break;
                                    case "locationName":
                                        zp.setLocationName(myAttribute.getElementValue());
                                        break;
                                    case "locationIsAirport":
                                        zp.setLocationIsAirport(myAttribute.getElementValue());
                                        break;
                                    case "startTime":
                                        zp.setStartTime(myAttribute.getElementValue());
                                        break;
                                    case "endTime":
                                        // As the last case, endTime needs no break for the switch
                                        // to end.
                                        zp.setEndTime(myAttribute.getElementValue());
                                }
                            }
                            pickupsArray.add(zp);
                        }
                        break;

                    case "dropoffLocations":

                         // Same handling as the pickup section, but results go to dropoffsArray; a
                         // change to one loop has to be copied to the other to keep the two lists
                         // parsed alike.
                         java.util.List<XMLNode> dropoff = item.getNodesForXPath("");
                        if (dropoff == null) continue;

                        for (XMLNode myItem : dropoff){
                            java.util.List<XMLNode> categoryattributes = myItem.getNodesForXPath("");
                            ZauiLocation zp = new ZauiLocation();

                            for (XMLNode myAttribute : categoryattributes){
                                switch (myAttribute.getMe().getTagName()){
                                    case "locationId":
                                        zp.setLocationId(myAttribute.getElementValue());
                                        break;
                                    case "locationName":
                                        zp.setLocationName(myAttribute.getElementValue());
                                        break;
                                    case "locationIsAirport":
                                        zp.setLocationIsAirport(myAttribute.getElementValue());
                                        break;
                                    case "startTime":
                                        zp.setStartTime(myAttribute.getElementValue());
                                        break;
                                    case "endTime":
                                        zp.setEndTime(myAttribute.getElementValue());
                                }
                            }
                            dropoffsArray.add(zp);
                        }
                        break;
                }

            }
        }

        // Always true, whatever errorCode holds; callers judge success by errorCode.
        return true;
    }

    @Override
    public void processMessage() {
        // Both lists are passed as the live fields, not copies.
        NetworkManager.getInstance().notifyDelegatesGetPickupDropoffLocationsSuccess(pickupsArray,dropoffsArray);
    }



    // Getters / Setters

    public java.util.List<ZauiLocation> getPickupsArray() {
        return pickupsArray;
    }

    public void setPickupsArray(java.util.List<ZauiLocation> pickupsArray) {
        this.pickupsArray = pickupsArray;
    }

    public java.util.List<ZauiLocation> getDropoffsArray() {
        return dropoffsArray;
    }

    public void setDropoffsArray(java.util.List<ZauiLocation> dropoffsArray) {
        this.dropoffsArray = dropoffsArray;
    }
}
