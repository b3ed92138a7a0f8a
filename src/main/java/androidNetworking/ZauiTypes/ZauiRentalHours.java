/*
 * Adds an interval length and a list of interval times to the hours held by ZauiHours; the list
 * starts empty and the length starts at 0 until they are set.
 */
package androidNetworking.ZauiTypes;

import java.util.ArrayList;
import java.util.List;

public class ZauiRentalHours extends ZauiHours
{
    private int intervalLength;
    private List<ZauiActivityTime> intervalTimes;

    public ZauiRentalHours()
    {
        intervalTimes = new ArrayList<>();
    }

    public int getIntervalLength() { return intervalLength; }
    public void setIntervalLength(int intervalLength) { this.intervalLength = intervalLength; }

    public List<ZauiActivityTime> getIntervalTimes() { return intervalTimes; }
    public void setIntervalTimes(List<ZauiActivityTime> intervalTimes) { this.intervalTimes = intervalTimes; }


}
