/*
 * Holds the same date and guest totals as ZauiManifest, but for a single activity entry instead of
 * a list. It is a plain mutable bean with no logic.
 */
package androidNetworking.ZauiTypes;

import java.util.Date;

public class ZauiManifestIndividual {

    private Date manifestDate;
    private Integer totalGuests;
    private Integer totalGuestsCheckedIn;
    private ZauiManifestActivity manifestActivity;

    /**
     * Leaves every field null, including manifestActivity, until its setter is called.
     */
    public ZauiManifestIndividual() {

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

    public ZauiManifestActivity getManifestActivity() {
        return manifestActivity;
    }

    public void setManifestActivity(ZauiManifestActivity manifestActivity) {
        this.manifestActivity = manifestActivity;
    }
}
