/*
 * A plain holder with three string fields that start null. The setters store values as given, with
 * no checks, and nothing here looks an airline up by its id or abbreviation.
 */
package androidNetworking.ZauiTypes;

/**
 * An airline offered for transfers: its id, abbreviation and name.
 */
public class ZauiAirline {

    private String airlineId;
    private String airlineAbbreviation;
    private String airlineName;

    public String getAirlineId() { return airlineId; }
    public void setAirlineId(String airlineId) { this.airlineId = airlineId; }

    public String getAirlineAbbreviation() { return airlineAbbreviation; }
    public void setAirlineAbbreviation(String airlineAbbreviation) { this.airlineAbbreviation = airlineAbbreviation; }

    public String getAirlineName() { return airlineName; }
    public void setAirlineName(String airlineName) { this.airlineName = airlineName; }
}
