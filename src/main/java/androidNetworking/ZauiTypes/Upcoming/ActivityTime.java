package androidNetworking.ZauiTypes.Upcoming;

import androidNetworking.ZauiTypes.ZauiActivityTime;

/**
 * One time slot of an upcoming activity. It is a ZauiActivityTime: the start time is its time and
 * the remaining spots are its spots remaining. dateTime is the start time as shown ("hh:mma").
 */
public class ActivityTime extends ZauiActivityTime {

    private String dateTime;
    private String offset;
    private String capacity;

    public String getDateTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }

    public String getStartTime() { return getTime(); }
    public void setStartTime(String startTime) { setTime(startTime); }

    public String getOffset() { return offset; }
    public void setOffset(String offset) { this.offset = offset; }

    public String getRemainingSpots() { return getActivityTimeSpotsRemaining(); }
    public void setRemainingSpots(String remainingSpots) { setActivityTimeSpotsRemaining(remainingSpots); }

    public String getCapacity() { return capacity; }
    public void setCapacity(String capacity) { this.capacity = capacity; }
}
