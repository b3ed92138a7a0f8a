package androidNetworking.ZauiTypes;

/**
 * An equipment tag of a manifest activity: its id and value.
 */
public class ZauiEquipmentTag {

    private String tagId;
    private String tagValue;

    public String getTagId() { return tagId; }
    public void setTagId(String tagId) { this.tagId = tagId; }

    public String getTagValue() { return tagValue; }
    public void setTagValue(String tagValue) { this.tagValue = tagValue; }
}
