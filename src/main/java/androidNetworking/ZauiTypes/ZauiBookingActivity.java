/*
 * Holds one activity of a booking as a plain bean: every field starts null except passengers,
 * which the constructor sets to an empty HashMap. Each getter returns the stored reference itself,
 * and each setter stores its argument with no checks. Paired fields such as checkedInStatus and
 * isCheckedIn, activityDateTime and activityDate, passengersAsString and passengers, or
 * rentalEndTime and rentalEndDate are never derived from each other here, so whoever fills the
 * object must keep them in step.
 */
package androidNetworking.ZauiTypes;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One activity of a booking found by a booking search: its type, name, date and time, flights,
 * passenger counts (passengers, keyed by passenger type), pick-up and drop-off, rental times, notes,
 * equipment tag and check-in status. isCheckedIn is 1 when checkedInStatus is "Checked In", else 0.
 */
public class ZauiBookingActivity {

    private String activityId;
    private String activityTypeId;
    private String activityName;
    /**
     * The text form of the date and time; nothing in this class parses it into activityDate or
     * formats activityDate back into it.
     */
    private String activityDateTime;
    private Date activityDate;
    /**
     * Both flights stay null until set, so a reader must check for null before asking for a flight
     * number or time.
     */
    private ZauiFlight departureFlight;
    private ZauiFlight arrivalFlight;
    /**
     * A text summary kept apart from the passengers map; putting a count in the map does not
     * change this string.
     */
    private String passengersAsString;
    private Map<String, Integer> passengers;
    private String pickupName;
    private String pickupTime;
    private String pickupLocationTime;
    private String dropoffName;
    private String dropoffTime;
    private String dropoffLocationTime;
    private String checkedInStatus;
    /**
     * A boxed Integer, so it is null until set, and unboxing it to int in that state throws a
     * NullPointerException.
     */
    private Integer isCheckedIn;
    private String notes;
    private String equipTag;
    private String rentalStartTime;
    private String rentalEndTime;
    /**
     * Stored separately from rentalEndTime; setting one leaves the other as it was.
     */
    private Date rentalEndDate;
    private String attributeId;

    public ZauiBookingActivity() {
        // Starting with an empty map lets callers put passenger counts straight away; a later
        // setPassengers(null) replaces it with null.
        this.passengers = new HashMap<>();
    }

    public String getActivityId() { return activityId; }
    public void setActivityId(String activityId) { this.activityId = activityId; }

    public String getActivityTypeId() { return activityTypeId; }
    public void setActivityTypeId(String activityTypeId) { this.activityTypeId = activityTypeId; }

    public String getActivityName() { return activityName; }
    public void setActivityName(String activityName) { this.activityName = activityName; }

    public String getActivityDateTime() { return activityDateTime; }
    public void setActivityDateTime(String activityDateTime) { this.activityDateTime = activityDateTime; }

    public Date getActivityDate() { return activityDate; }
    public void setActivityDate(Date activityDate) { this.activityDate = activityDate; }

    public ZauiFlight getDepartureFlight() { return departureFlight; }
    public void setDepartureFlight(ZauiFlight departureFlight) { this.departureFlight = departureFlight; }

    public ZauiFlight getArrivalFlight() { return arrivalFlight; }
    public void setArrivalFlight(ZauiFlight arrivalFlight) { this.arrivalFlight = arrivalFlight; }

    public String getPassengersAsString() { return passengersAsString; }
    public void setPassengersAsString(String passengersAsString) { this.passengersAsString = passengersAsString; }

    /**
     * Returns the live map, so a caller that adds or removes a passenger type changes this
     * activity's counts.
     */
    public Map<String, Integer> getPassengers() { return passengers; }
    public void setPassengers(Map<String, Integer> passengers) { this.passengers = passengers; }

    public String getPickupName() { return pickupName; }
    public void setPickupName(String pickupName) { this.pickupName = pickupName; }

    public String getPickupTime() { return pickupTime; }
    public void setPickupTime(String pickupTime) { this.pickupTime = pickupTime; }

    public String getPickupLocationTime() { return pickupLocationTime; }
    public void setPickupLocationTime(String pickupLocationTime) { this.pickupLocationTime = pickupLocationTime; }

    public String getDropoffName() { return dropoffName; }
    public void setDropoffName(String dropoffName) { this.dropoffName = dropoffName; }

    public String getDropoffTime() { return dropoffTime; }
    public void setDropoffTime(String dropoffTime) { this.dropoffTime = dropoffTime; }

    public String getDropoffLocationTime() { return dropoffLocationTime; }
    public void setDropoffLocationTime(String dropoffLocationTime) { this.dropoffLocationTime = dropoffLocationTime; }

    public String getCheckedInStatus() { return checkedInStatus; }
    public void setCheckedInStatus(String checkedInStatus) { this.checkedInStatus = checkedInStatus; }

    public Integer getIsCheckedIn() { return isCheckedIn; }
    public void setIsCheckedIn(Integer isCheckedIn) { this.isCheckedIn = isCheckedIn; }

    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }

    public String getEquipTag() { return equipTag; }
    public void setEquipTag(String equipTag) { this.equipTag = equipTag; }

    public String getRentalStartTime() { return rentalStartTime; }
    public void setRentalStartTime(String rentalStartTime) { this.rentalStartTime = rentalStartTime; }

    public String getRentalEndTime() { return rentalEndTime; }
    public void setRentalEndTime(String rentalEndTime) { this.rentalEndTime = rentalEndTime; }

    public Date getRentalEndDate() { return rentalEndDate; }
    public void setRentalEndDate(Date rentalEndDate) { this.rentalEndDate = rentalEndDate; }

    public String getAttributeId() { return attributeId; }
    public void setAttributeId(String attributeId) { this.attributeId = attributeId; }
}
