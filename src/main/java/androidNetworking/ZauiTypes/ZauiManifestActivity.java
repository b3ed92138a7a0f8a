/*
 * Holds one manifest activity as a bean whose two lists are created in the constructor. The
 * getters return those same list objects, so callers can add bookings and tags to them directly,
 * while the setters replace them outright.
 */
package androidNetworking.ZauiTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity on a manifest with its availability and capacity as sent by the server, its
 * bookings and its equipment tags. Both lists start empty.
 */
public class ZauiManifestActivity {

    private String activityId;
    private String activityName;
    /**
     * Availability and capacity are stored as text, and nothing here ties them to the number of
     * entries in bookingArray.
     */
    private String availability;
    private String capacity;
    private List<ZauiBooking> bookingArray;
    private List<ZauiEquipmentTag> tagArray;

    public ZauiManifestActivity() {
        this.bookingArray = new ArrayList<>();
        this.tagArray = new ArrayList<>();
    }

    public String getActivityId() { return activityId; }
    public void setActivityId(String activityId) { this.activityId = activityId; }

    public String getActivityName() { return activityName; }
    public void setActivityName(String activityName) { this.activityName = activityName; }

    public String getAvailability() { return availability; }
    public void setAvailability(String availability) { this.availability = availability; }

    public String getCapacity() { return capacity; }
    public void setCapacity(String capacity) { this.capacity = capacity; }

    public List<ZauiBooking> getBookingArray() { return bookingArray; }
    /**
     * Passing null replaces the empty list, after which getBookingArray returns null.
     */
    public void setBookingArray(List<ZauiBooking> bookingArray) { this.bookingArray = bookingArray; }

    public List<ZauiEquipmentTag> getTagArray() { return tagArray; }
    public void setTagArray(List<ZauiEquipmentTag> tagArray) { this.tagArray = tagArray; }
}
