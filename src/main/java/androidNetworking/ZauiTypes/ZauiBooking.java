/*
 * A plain holder for one booking row, filled field by field through its setters. The constructor
 * creates only passengers, as an empty HashMap; the flights, transactionsArray and every string
 * stay null until they are set. Three derived getters serve the manifest. getHasSignedVoucher and
 * getBookingStatus return stored fields under other names, and getVoucherCompany reads the first
 * transaction.
 */
package androidNetworking.ZauiTypes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A booking as listed on a manifest or among the most recent bookings: the guest, the activity
 * and its time, pick-up and drop-off, flights, passenger counts by type (passengers, keyed by
 * passenger type) and balance, all as text sent by the server. hasSignedWaiver is 1 or 0, null when
 * not sent. transactionsArray holds the booking's voucher transactions once the manifest sends them.
 */
public class ZauiBooking {

    private String bookingNumber;
    private String guestFirstName;
    private String guestLastName;
    private String clientId;
    private String mobilePrefix;
    private String mobile;
    private String email;
    private String activityId;
    private String activityTypeId;
    private String activityNameOfBooking;
    private String activityTime;
    /**
     * The rental times and end date stay as text. Nothing here parses them or checks that the end
     * comes after the start.
     */
    private String attributeId;
    private String rentalStartTime;
    private String rentalEndTime;
    private String rentalEndDate;
    private String pickupLocation;
    private String pickupTime;
    private String dropoffLocation;
    /**
     * The passenger counts as one text, kept apart from the passengers map. Nothing here keeps the
     * two in step.
     */
    private String passengersAsString;
    private String notes;
    /**
     * Returned unchanged by getBookingStatus; no mapping to other status values happens here.
     */
    private String checkedInStatus;
    private String outstandingBalance;
    private String equipmentTag;
    private String dateCreated;
    private String tourDate;
    /**
     * Boxed, so a missing flag (null) differs from 0. Callers that unbox it must check for null
     * first.
     */
    private Integer hasSignedWaiver;
    /**
     * Either flight stays null until it is set.
     */
    private ZauiFlight departureFlight;
    private ZauiFlight arrivalFlight;
    /**
     * Keys are passenger type labels and values are the counts as text, for example "Adult" mapped
     * to "2". The values are not parsed here.
     */
    private Map<String, String> passengers;
    private List<ZauiVoucherTransaction> transactionsArray;

    public ZauiBooking() {
        // Created here so callers can put counts straight into getPassengers() without a null
        // check. setPassengers later replaces this map, and a null argument is then stored as
        // given.
        this.passengers = new HashMap<>();
    }

    public String getBookingNumber() { return bookingNumber; }
    public void setBookingNumber(String bookingNumber) { this.bookingNumber = bookingNumber; }

    public String getGuestFirstName() { return guestFirstName; }
    public void setGuestFirstName(String guestFirstName) { this.guestFirstName = guestFirstName; }

    public String getGuestLastName() { return guestLastName; }
    public void setGuestLastName(String guestLastName) { this.guestLastName = guestLastName; }

    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }

    public String getMobilePrefix() { return mobilePrefix; }
    public void setMobilePrefix(String mobilePrefix) { this.mobilePrefix = mobilePrefix; }

    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getActivityId() { return activityId; }
    public void setActivityId(String activityId) { this.activityId = activityId; }

    public String getActivityTypeId() { return activityTypeId; }
    public void setActivityTypeId(String activityTypeId) { this.activityTypeId = activityTypeId; }

    public String getActivityNameOfBooking() { return activityNameOfBooking; }
    public void setActivityNameOfBooking(String activityNameOfBooking) { this.activityNameOfBooking = activityNameOfBooking; }

    public String getActivityTime() { return activityTime; }
    public void setActivityTime(String activityTime) { this.activityTime = activityTime; }

    public String getAttributeId() { return attributeId; }
    public void setAttributeId(String attributeId) { this.attributeId = attributeId; }

    public String getRentalStartTime() { return rentalStartTime; }
    public void setRentalStartTime(String rentalStartTime) { this.rentalStartTime = rentalStartTime; }

    public String getRentalEndTime() { return rentalEndTime; }
    public void setRentalEndTime(String rentalEndTime) { this.rentalEndTime = rentalEndTime; }

    public String getRentalEndDate() { return rentalEndDate; }
    public void setRentalEndDate(String rentalEndDate) { this.rentalEndDate = rentalEndDate; }

    public String getPickupLocation() { return pickupLocation; }
    public void setPickupLocation(String pickupLocation) { this.pickupLocation = pickupLocation; }

    public String getPickupTime() { return pickupTime; }
    public void setPickupTime(String pickupTime) { this.pickupTime = pickupTime; }

    public String getDropoffLocation() { return dropoffLocation; }
    public void setDropoffLocation(String dropoffLocation) { this.dropoffLocation = dropoffLocation; }

    public String getPassengersAsString() { return passengersAsString; }
    public void setPassengersAsString(String passengersAsString) { this.passengersAsString = passengersAsString; }

    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }

    public String getCheckedInStatus() { return checkedInStatus; }
    public void setCheckedInStatus(String checkedInStatus) { this.checkedInStatus = checkedInStatus; }

    public String getOutstandingBalance() { return outstandingBalance; }
    public void setOutstandingBalance(String outstandingBalance) { this.outstandingBalance = outstandingBalance; }

    public String getEquipmentTag() { return equipmentTag; }
    public void setEquipmentTag(String equipmentTag) { this.equipmentTag = equipmentTag; }

    public String getDateCreated() { return dateCreated; }
    public void setDateCreated(String dateCreated) { this.dateCreated = dateCreated; }

    public String getTourDate() { return tourDate; }
    public void setTourDate(String tourDate) { this.tourDate = tourDate; }

    public Integer getHasSignedWaiver() { return hasSignedWaiver; }
    public void setHasSignedWaiver(Integer hasSignedWaiver) { this.hasSignedWaiver = hasSignedWaiver; }

    public ZauiFlight getDepartureFlight() { return departureFlight; }
    public void setDepartureFlight(ZauiFlight departureFlight) { this.departureFlight = departureFlight; }

    public ZauiFlight getArrivalFlight() { return arrivalFlight; }
    public void setArrivalFlight(ZauiFlight arrivalFlight) { this.arrivalFlight = arrivalFlight; }

    public Map<String, String> getPassengers() { return passengers; }
    /**
     * Stores the caller's map itself, so later changes the caller makes show up in this booking.
     */
    public void setPassengers(Map<String, String> passengers) { this.passengers = passengers; }

    public List<ZauiVoucherTransaction> getTransactionsArray() { return transactionsArray; }
    /**
     * Stores the caller's list itself; getVoucherCompany reads whatever it holds at the time of
     * the call.
     */
    public void setTransactionsArray(List<ZauiVoucherTransaction> transactionsArray) { this.transactionsArray = transactionsArray; }

    /**
     * The waiver flag under the name the manifest's voucher filter sorts by.
     */
    public Integer getHasSignedVoucher() { return hasSignedWaiver; }

    /**
     * Company of the booking's first voucher transaction, or null when it has none.
     */
    public String getVoucherCompany() {
        // A null list and an empty list both give null, so a caller that sorts by company needs a
        // null-aware comparator. For example, one transaction whose company is X gives X, while an
        // empty list gives null.
        if (transactionsArray == null || transactionsArray.isEmpty()) return null;
        // Only the first transaction is read; any companies on later transactions are ignored.
        return transactionsArray.get(0).getCompanyName();
    }

    /**
     * The booking's status on the manifest, which is its check-in status.
     */
    public String getBookingStatus() { return checkedInStatus; }
}
