/*
 * Holds a transfer hub as a bean whose id, name and departure-hub flag are plain strings and whose
 * locations list is the one field given a value at construction. ZauiDeparture extends it and
 * reads the id and name as its departure values, so changing these accessors changes departures as
 * well.
 */
package androidNetworking.ZauiTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * A destination hub of transfers, with its id, name, whether it is also a departure hub, and its
 * locations (starts empty).
 */
public class ZauiDestination {

    private String destinationId;
    private String destinationName;
    /**
     * A String rather than a boolean, so the server's text is kept as it arrives and is never
     * converted here.
     */
    private String destinationIsDepartureHub;
    private List<ZauiLocation> locations;

    public ZauiDestination() {
        // A new destination reports an empty list of locations rather than null.
        this.locations = new ArrayList<>();
    }

    public String getDestinationId() { return destinationId; }
    public void setDestinationId(String destinationId) { this.destinationId = destinationId; }

    public String getDestinationName() { return destinationName; }
    public void setDestinationName(String destinationName) { this.destinationName = destinationName; }

    public String getDestinationIsDepartureHub() { return destinationIsDepartureHub; }
    public void setDestinationIsDepartureHub(String destinationIsDepartureHub) { this.destinationIsDepartureHub = destinationIsDepartureHub; }

    /**
     * Returns the live list, so adding a location through it changes this destination.
     */
    public List<ZauiLocation> getLocations() { return locations; }
    public void setLocations(List<ZauiLocation> locations) { this.locations = locations; }
}
