package androidNetworking.ZauiTypes;

/**
 * A departure hub of transfers. The server sends departure hubs as destinations, so it is a
 * ZauiDestination whose id and name are read as the departure id and name.
 */
public class ZauiDeparture extends ZauiDestination {

    public String getDepartureId() { return getDestinationId(); }
    public void setDepartureId(String departureId) { setDestinationId(departureId); }

    public String getDepartureName() { return getDestinationName(); }
    public void setDepartureName(String departureName) { setDestinationName(departureName); }
}
