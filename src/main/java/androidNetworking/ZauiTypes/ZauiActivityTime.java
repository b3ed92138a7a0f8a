/*
 * Holds one time slot of an activity: availability and inventory results, spots left, standby
 * count and flag, status, a cancelled marker, fixed departure options, and a selection flag.
 * Values are mostly strings kept as received. A private helper reformats a 24-hour time for
 * display.
 */
package androidNetworking.ZauiTypes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ZauiActivityTime {

    private String time;
    private String activityTimeAvailable;
    private String activityTimeAvailableMessage;
    private String inventoryCheckCode;
    private String inventoryCheckMessage;
    private String activityTimeSpotsRemaining;
    /**
     * Nullable, so "not provided" differs from 0.
     */
    private Integer numberOnStandby;
    private String isStandbyAvailable;
    private String status;
    private String cancelled;
    private List<ZauiSystemConfiguredTime> fixedDepartureOptions;
    /**
     * A plain boolean that defaults to false.
     */
    private boolean isselected;

    /**
     * Starts the departure options as an empty list, so it is never null unless a setter passes
     * null.
     */
    public ZauiActivityTime() {
        this.fixedDepartureOptions = new ArrayList<>();
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Parses "HH:mm:ss" and prints "hh:mma", e.g. "14:05:00" becomes "02:05PM". On any failure,
     * including null or text like "2pm", it returns the input unchanged.
     */
    private String formatDate(String in) {
        String formatted;
        try {
            // Locale.US keeps the AM/PM marker in English whatever the device locale is. Creating
            // the formatters on each call keeps them from being shared between threads.
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
            SimpleDateFormat outputDateFormat = new SimpleDateFormat("hh:mma", Locale.US);
            formatted = outputDateFormat.format(inputDateFormat.parse(in));
        } catch (Exception e) {
            formatted = in;
        }
        return formatted;
    }


    public String getCancelled() {
        return cancelled;
    }

    public void setCancelled(String cancelled) {
        this.cancelled = cancelled;
    }

    public String getActivityTimeAvailable() {
        return activityTimeAvailable;
    }

    public void setActivityTimeAvailable(String activityTimeAvailable) {
        this.activityTimeAvailable = activityTimeAvailable;
    }

    public String getActivityTimeAvailableMessage() {
        return activityTimeAvailableMessage;
    }

    public void setActivityTimeAvailableMessage(String activityTimeAvailableMessage) {
        this.activityTimeAvailableMessage = activityTimeAvailableMessage;
    }

    public String getInventoryCheckCode() {
        return inventoryCheckCode;
    }

    public void setInventoryCheckCode(String inventoryCheckCode) {
        this.inventoryCheckCode = inventoryCheckCode;
    }

    public String getInventoryCheckMessage() {
        return inventoryCheckMessage;
    }

    public void setInventoryCheckMessage(String inventoryCheckMessage) {
        this.inventoryCheckMessage = inventoryCheckMessage;
    }

    public String getActivityTimeSpotsRemaining() {
        return activityTimeSpotsRemaining;
    }

    public void setActivityTimeSpotsRemaining(String activityTimeSpotsRemaining) {
        this.activityTimeSpotsRemaining = activityTimeSpotsRemaining;
    }

    public Integer getNumberOnStandby() {
        return numberOnStandby;
    }

    public void setNumberOnStandby(Integer numberOnStandby) {
        this.numberOnStandby = numberOnStandby;
    }

    public String getIsStandbyAvailable() {
        return isStandbyAvailable;
    }

    public void setIsStandbyAvailable(String isStandbyAvailable) {
        this.isStandbyAvailable = isStandbyAvailable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ZauiSystemConfiguredTime> getFixedDepartureOptions() {
        return fixedDepartureOptions;
    }

    public void setFixedDepartureOptions(List<ZauiSystemConfiguredTime> fixedDepartureOptions) {
        this.fixedDepartureOptions = fixedDepartureOptions;
    }

    /**
     * Returns the flag as last set; false by default.
     */
    public boolean isIsselected() { return isselected; }

    public void setIsselected(boolean isselected) { this.isselected = isselected; }
}
