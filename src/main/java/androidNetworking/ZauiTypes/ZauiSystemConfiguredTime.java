/*
 * Holds one fixed departure option as the server gave it, with no logic beyond getters and
 * setters.
 */
package androidNetworking.ZauiTypes;

/**
 * A fixed departure option of an activity time: its id, name and duration (value and units).
 */
public class ZauiSystemConfiguredTime {

    private String optionId;
    private String optionName;
    /**
     * This is an Integer rather than an int, so a missing duration stays null. Its meaning depends
     * on durationUnits, so read the two together.
     */
    private Integer durationValue;
    private String durationUnits;

    public String getOptionId() { return optionId; }
    public void setOptionId(String optionId) { this.optionId = optionId; }

    public String getOptionName() { return optionName; }
    public void setOptionName(String optionName) { this.optionName = optionName; }

    public Integer getDurationValue() { return durationValue; }
    public void setDurationValue(Integer durationValue) { this.durationValue = durationValue; }

    public String getDurationUnits() { return durationUnits; }
    public void setDurationUnits(String durationUnits) { this.durationUnits = durationUnits; }
}
