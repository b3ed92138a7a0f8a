/*
 * Passes between screens as a Parcel. The five strings are written in field order, followed by
 * selectedAmount as a boxed value. The protected constructor reads them back in the same order
 * through CREATOR.
 */
package androidNetworking.ZauiTypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A passenger type allowed on an activity or package (adults, children...): its label, system
 * type, default count and base price as sent by the server. selectedAmount is the count the user
 * picked and stays null until then.
 */
public class ZauiActivityPassengerType implements Parcelable {

    private String name;
    private String systemTypeName;
    private String systemTypeId;
    /**
     * defaultValue and basePrice stay as text. Nothing here parses them or copies defaultValue
     * into selectedAmount.
     */
    private String defaultValue;
    private String basePrice;
    /**
     * Boxed, so "not picked yet" (null) stays distinct from a pick of 0.
     */
    private Integer selectedAmount;

    public ZauiActivityPassengerType() {
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getSystemTypeName() { return systemTypeName; }
    public void setSystemTypeName(String systemTypeName) { this.systemTypeName = systemTypeName; }

    public String getSystemTypeId() { return systemTypeId; }
    public void setSystemTypeId(String systemTypeId) { this.systemTypeId = systemTypeId; }

    public String getDefaultValue() { return defaultValue; }
    public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }

    public String getBasePrice() { return basePrice; }
    public void setBasePrice(String basePrice) { this.basePrice = basePrice; }

    public Integer getSelectedAmount() { return selectedAmount; }
    public void setSelectedAmount(Integer selectedAmount) { this.selectedAmount = selectedAmount; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this order.
        dest.writeString(name);
        dest.writeString(systemTypeName);
        dest.writeString(systemTypeId);
        dest.writeString(defaultValue);
        dest.writeString(basePrice);
        // writeValue is used instead of writeInt because selectedAmount may be null. writeValue
        // tags each value with its type, so null survives the round trip.
        dest.writeValue(selectedAmount);
    }

    protected ZauiActivityPassengerType(Parcel in) {
        name = in.readString();
        systemTypeName = in.readString();
        systemTypeId = in.readString();
        defaultValue = in.readString();
        basePrice = in.readString();
        // The cast holds because the matching write put an Integer or null at this position.
        // Reading in any other order would throw ClassCastException or return the wrong field.
        selectedAmount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<ZauiActivityPassengerType> CREATOR = new Creator<ZauiActivityPassengerType>() {
        @Override
        public ZauiActivityPassengerType createFromParcel(Parcel source) {
            return new ZauiActivityPassengerType(source);
        }

        @Override
        public ZauiActivityPassengerType[] newArray(int size) {
            return new ZauiActivityPassengerType[size];
        }
    };
}
