/*
 * Holds one route choice for a date, filled from the server's reply through plain setters and read
 * by the screens through getters. The class does no parsing or checking. Apart from departureDate,
 * every field is the server's text as given, so ids, times, money and counts reach callers as
 * strings, and any of them is null until it is set.
 */
package androidNetworking.ZauiTypes;

import java.util.Date;

/**
 * A transfer route on a date: its id and package, departure and arrival hubs and times (as shown
 * and in 24-hour form), fares and spots remaining, all as text sent by the server.
 */
public class ZauiRoute {

    private String routeId;
    private String packageId;
    private String routeName;
    private String departureId;
    private String departureName;
    private String arrivalId;
    private String arrivalName;
    /**
     * Each time is kept twice, as display text and in 24-hour form. The class does not derive one
     * from the other, so both must be set.
     */
    private String departureTime;
    private String departureTime24hr;
    private String arrivalTime;
    private String arrivalTime24hr;
    /**
     * Fare, tax, cost and surplus fees are text. The class never sums them, so a caller that needs
     * arithmetic must parse each one, and nothing checks totalCost against the others.
     */
    private String totalFare;
    private String totalTax;
    private String totalCost;
    private String totalSurplusFees;
    /**
     * The count and its label are set separately, so one can change without the other.
     */
    private String spotsRemaining;
    private String spotsRemainingLabel;
    private Date departureDate;

    public String getRouteId() { return routeId; }
    public void setRouteId(String routeId) { this.routeId = routeId; }

    public String getPackageId() { return packageId; }
    public void setPackageId(String packageId) { this.packageId = packageId; }

    public String getRouteName() { return routeName; }
    public void setRouteName(String routeName) { this.routeName = routeName; }

    public String getDepartureId() { return departureId; }
    public void setDepartureId(String departureId) { this.departureId = departureId; }

    public String getDepartureName() { return departureName; }
    public void setDepartureName(String departureName) { this.departureName = departureName; }

    public String getArrivalId() { return arrivalId; }
    public void setArrivalId(String arrivalId) { this.arrivalId = arrivalId; }

    public String getArrivalName() { return arrivalName; }
    public void setArrivalName(String arrivalName) { this.arrivalName = arrivalName; }

    public String getDepartureTime() { return departureTime; }
    public void setDepartureTime(String departureTime) { this.departureTime = departureTime; }

    public String getDepartureTime24hr() { return departureTime24hr; }
    public void setDepartureTime24hr(String departureTime24hr) { this.departureTime24hr = departureTime24hr; }

    public String getArrivalTime() { return arrivalTime; }
    public void setArrivalTime(String arrivalTime) { this.arrivalTime = arrivalTime; }

    public String getArrivalTime24hr() { return arrivalTime24hr; }
    public void setArrivalTime24hr(String arrivalTime24hr) { this.arrivalTime24hr = arrivalTime24hr; }

    public String getTotalFare() { return totalFare; }
    public void setTotalFare(String totalFare) { this.totalFare = totalFare; }

    public String getTotalTax() { return totalTax; }
    public void setTotalTax(String totalTax) { this.totalTax = totalTax; }

    public String getTotalCost() { return totalCost; }
    public void setTotalCost(String totalCost) { this.totalCost = totalCost; }

    public String getTotalSurplusFees() { return totalSurplusFees; }
    public void setTotalSurplusFees(String totalSurplusFees) { this.totalSurplusFees = totalSurplusFees; }

    public String getSpotsRemaining() { return spotsRemaining; }
    public void setSpotsRemaining(String spotsRemaining) { this.spotsRemaining = spotsRemaining; }

    public String getSpotsRemainingLabel() { return spotsRemainingLabel; }
    public void setSpotsRemainingLabel(String spotsRemainingLabel) { this.spotsRemainingLabel = spotsRemainingLabel; }

    /**
     * The getter and setter pass the same Date instance, so changing it through either reference
     * also changes this route's date.
     */
    public Date getDepartureDate() { return departureDate; }
    public void setDepartureDate(Date departureDate) { this.departureDate = departureDate; }
}
