package androidNetworking.ZauiTypes;

/**
 * A pick-up or drop-off location of transfers: an activity location (id and name) with whether it
 * is an airport and the times it is served from and until.
 */
public class ZauiLocation extends ZauiActivityLocation {

    private String locationIsAirport;
    private String startTime;
    private String endTime;

    public String getLocationIsAirport() { return locationIsAirport; }
    public void setLocationIsAirport(String locationIsAirport) { this.locationIsAirport = locationIsAirport; }

    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }

    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
}
