/*
 * Pairs a time id with an activity time; the constructor creates an empty ZauiActivityTime, so
 * getActivityTime returns an object, not null, until a setter replaces it.
 */
package androidNetworking.ZauiTypes;

public class ZauiRentalActivityTime {

    private String timeId;
    private ZauiActivityTime activityTime;

    public ZauiRentalActivityTime() {
        this.activityTime = new ZauiActivityTime();
    }

    public String getTimeId() { return timeId; }
    public void setTimeId(String timeId) { this.timeId = timeId; }

    public ZauiActivityTime getActivityTime() { return activityTime; }
    public void setActivityTime(ZauiActivityTime activityTime) { this.activityTime = activityTime; }
}
