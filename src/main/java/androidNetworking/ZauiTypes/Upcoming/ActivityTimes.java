/*
 * Holds one list of ActivityTime entries; the setter stores the given list reference and the
 * getter returns it.
 */
package androidNetworking.ZauiTypes.Upcoming;

import java.util.List;

public class ActivityTimes {
    private List<ActivityTime> activityTime;

    public void setActivityTime(List<ActivityTime> activityTime) {
        this.activityTime = activityTime;
    }

    public List<ActivityTime> getActivityTime() {
        return activityTime;
    }
}
