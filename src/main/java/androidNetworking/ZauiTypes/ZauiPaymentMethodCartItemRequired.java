package androidNetworking.ZauiTypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A kind of cart item that a payment method needs the user to pick (itemType, as sent by the
 * server).
 */
public class ZauiPaymentMethodCartItemRequired implements Parcelable {

    private String itemType;

    public ZauiPaymentMethodCartItemRequired() {
    }

    public String getItemType() { return itemType; }
    public void setItemType(String itemType) { this.itemType = itemType; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this order.
        dest.writeString(itemType);
    }

    protected ZauiPaymentMethodCartItemRequired(Parcel in) {
        itemType = in.readString();
    }

    public static final Creator<ZauiPaymentMethodCartItemRequired> CREATOR = new Creator<ZauiPaymentMethodCartItemRequired>() {
        @Override
        public ZauiPaymentMethodCartItemRequired createFromParcel(Parcel source) {
            return new ZauiPaymentMethodCartItemRequired(source);
        }

        @Override
        public ZauiPaymentMethodCartItemRequired[] newArray(int size) {
            return new ZauiPaymentMethodCartItemRequired[size];
        }
    };
}
