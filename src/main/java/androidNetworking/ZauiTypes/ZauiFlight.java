/*
 * Holds a flight as a plain bean of four String fields, each null until set.
 */
package androidNetworking.ZauiTypes;

/**
 * A flight of a transfer booking: its id, airline name, number and time.
 */
public class ZauiFlight {

    private String flightId;
    private String flightName;
    private String flightNumber;
    /**
     * Kept as text with no parsing, so any ordering or formatting of times is left to the caller.
     */
    private String flightTime;

    public String getFlightId() { return flightId; }
    public void setFlightId(String flightId) { this.flightId = flightId; }

    public String getFlightName() { return flightName; }
    public void setFlightName(String flightName) { this.flightName = flightName; }

    public String getFlightNumber() { return flightNumber; }
    public void setFlightNumber(String flightNumber) { this.flightNumber = flightNumber; }

    public String getFlightTime() { return flightTime; }
    public void setFlightTime(String flightTime) { this.flightTime = flightTime; }
}
