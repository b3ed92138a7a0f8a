package androidNetworking.ZauiTypes;

import java.util.Date;

/**
 * Opening period of an activity: the dates it applies to and its start and end times, as sent by
 * the server. Base of ZauiBusinessHours and ZauiRentalHours.
 */
public class ZauiHours {

    private Date startDate;
    private Date endDate;
    private String startTime;
    private String endTime;

    public ZauiHours() {
    }

    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }

    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }

    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }

    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
}
