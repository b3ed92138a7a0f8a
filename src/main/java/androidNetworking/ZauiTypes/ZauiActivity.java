package androidNetworking.ZauiTypes;

/**
 * One activity of a category list: its id and name, whether it has bookings (1 or 0, null when
 * the server did not say), and its detail once that has been fetched.
 */
public class ZauiActivity {

    private String activityId;
    private String activityName;
    private Integer hasBookings;
    private ZauiActivityDetail activityDetail;

    public String getActivityId() { return activityId; }
    public void setActivityId(String activityId) { this.activityId = activityId; }

    public String getActivityName() { return activityName; }
    public void setActivityName(String activityName) { this.activityName = activityName; }

    public Integer getHasBookings() { return hasBookings; }
    public void setHasBookings(Integer hasBookings) { this.hasBookings = hasBookings; }

    public ZauiActivityDetail getActivityDetail() { return activityDetail; }
    public void setActivityDetail(ZauiActivityDetail activityDetail) { this.activityDetail = activityDetail; }
}
