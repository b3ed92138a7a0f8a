package androidNetworking.ZauiTypes;

/**
 * One activity listed under an activity category: its id and name.
 */
public class SubActivities {

    private String activityId;
    private String activityName;

    public String getActivityId() { return activityId; }
    public void setActivityId(String activityId) { this.activityId = activityId; }

    public String getActivityName() { return activityName; }
    public void setActivityName(String activityName) { this.activityName = activityName; }
}
