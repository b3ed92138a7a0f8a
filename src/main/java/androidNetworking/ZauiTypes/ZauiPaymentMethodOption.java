package androidNetworking.ZauiTypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An option of a payment method, such as a voucher company or a discount: its id, name, type
 * ("Percentage" or a fixed amount) and rate as text.
 */
public class ZauiPaymentMethodOption implements Parcelable {

    private String optionId;
    private String optionName;
    private String optionType;
    private String optionRate;

    public ZauiPaymentMethodOption() {
    }

    public String getOptionId() { return optionId; }
    public void setOptionId(String optionId) { this.optionId = optionId; }

    public String getOptionName() { return optionName; }
    public void setOptionName(String optionName) { this.optionName = optionName; }

    public String getOptionType() { return optionType; }
    public void setOptionType(String optionType) { this.optionType = optionType; }

    public String getOptionRate() { return optionRate; }
    public void setOptionRate(String optionRate) { this.optionRate = optionRate; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this order.
        dest.writeString(optionId);
        dest.writeString(optionName);
        dest.writeString(optionType);
        dest.writeString(optionRate);
    }

    protected ZauiPaymentMethodOption(Parcel in) {
        optionId = in.readString();
        optionName = in.readString();
        optionType = in.readString();
        optionRate = in.readString();
    }

    public static final Creator<ZauiPaymentMethodOption> CREATOR = new Creator<ZauiPaymentMethodOption>() {
        @Override
        public ZauiPaymentMethodOption createFromParcel(Parcel source) {
            return new ZauiPaymentMethodOption(source);
        }

        @Override
        public ZauiPaymentMethodOption[] newArray(int size) {
            return new ZauiPaymentMethodOption[size];
        }
    };
}
