/*
 * Holds a manifest for one date: total guests, how many have checked in, and a list of
 * per-activity entries. It is a plain mutable bean; the totals are stored as given and are not
 * worked out from the list.
 */
package androidNetworking.ZauiTypes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZauiManifest {

    private Date manifestDate;
    /**
     * Both totals are nullable Integers that stay null until set.
     */
    private Integer totalGuests;
    private Integer totalGuestsCheckedIn;
    /**
     * Has no access modifier, so classes in this package can reach it directly. It starts as an
     * empty list.
     */
    List<ZauiManifestActivity> activityArray;

    public ZauiManifest() {
        this.activityArray = new ArrayList<>();
    }

    public Date getManifestDate() {
        return manifestDate;
    }

    public void setManifestDate(Date manifestDate) {
        this.manifestDate = manifestDate;
    }

    public Integer getTotalGuests() {
        return totalGuests;
    }

    public void setTotalGuests(Integer totalGuests) {
        this.totalGuests = totalGuests;
    }

    public Integer getTotalGuestsCheckedIn() {
        return totalGuestsCheckedIn;
    }

    public void setTotalGuestsCheckedIn(Integer totalGuestsCheckedIn) {
        this.totalGuestsCheckedIn = totalGuestsCheckedIn;
    }

    public List<ZauiManifestActivity> getActivityArray() {
        return activityArray;
    }

    public void setActivityArray(List<ZauiManifestActivity> activityArray) {
        this.activityArray = activityArray;
    }
}
