/*
 * Extends ZauiActivity, which supplies the activity id, name, booking flag and detail; only the
 * upcoming-listing fields are added here. All fields start unset: the strings and objects are null
 * and cancelled is false. The setters store values as given.
 */
package androidNetworking.ZauiTypes.Upcoming;

import androidNetworking.ZauiTypes.ZauiActivity;

/**
 * One upcoming activity: the activity (id and name) on a date, with its image, type, category,
 * time slots and cancellation state. activityTimes is null until the reply sends times.
 */
public class ZauiUpComingActivityElement extends ZauiActivity {

    private String activityDate;
    private String activityImage;
    private String activityTypeId;
    private String activityTypeName;
    private ZauiUpcomingCatagory category;
    /**
     * A primitive, so an element whose cancellation state was never set reads as not cancelled
     * rather than null.
     */
    private boolean cancelled;
    /**
     * Kept apart from cancelled. A reason can be present while cancelled is false, and nothing
     * here clears it when the flag changes.
     */
    private String cancelledReason;
    private ActivityTimes activityTimes;

    public String getActivityDate() { return activityDate; }
    public void setActivityDate(String activityDate) { this.activityDate = activityDate; }

    public String getActivityImage() { return activityImage; }
    public void setActivityImage(String activityImage) { this.activityImage = activityImage; }

    public String getActivityTypeId() { return activityTypeId; }
    public void setActivityTypeId(String activityTypeId) { this.activityTypeId = activityTypeId; }

    public String getActivityTypeName() { return activityTypeName; }
    public void setActivityTypeName(String activityTypeName) { this.activityTypeName = activityTypeName; }

    public ZauiUpcomingCatagory getCategory() { return category; }
    public void setCategory(ZauiUpcomingCatagory category) { this.category = category; }

    public boolean getCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }

    public String getCancelledReason() { return cancelledReason; }
    public void setCancelledReason(String cancelledReason) { this.cancelledReason = cancelledReason; }

    /**
     * Stores the caller's object itself, so later changes to it show up through this element.
     */
    public ActivityTimes getActivityTimes() { return activityTimes; }
    public void setActivityTimes(ActivityTimes activityTimes) { this.activityTimes = activityTimes; }
}
