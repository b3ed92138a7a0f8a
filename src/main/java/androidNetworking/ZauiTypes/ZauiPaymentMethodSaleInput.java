/*
 * Holds one input that a payment method asks for at sale time: a label and the cart items it
 * requires. Unlike the sibling types, it parcels its list with writeList and readList, which tag
 * each element with its type instead of going through a CREATOR.
 */
package androidNetworking.ZauiTypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ZauiPaymentMethodSaleInput implements Parcelable {

    private String labelValue;
    private List<ZauiPaymentMethodCartItemRequired> requiredCartItems;

    public ZauiPaymentMethodSaleInput() {
        requiredCartItems = new ArrayList<>();
    }

    public String getLabelValue() { return labelValue; }
    public void setLabelValue(String labelValue) { this.labelValue = labelValue; }

    public List<ZauiPaymentMethodCartItemRequired> getRequiredCartItems() { return requiredCartItems; }
    public void setRequiredCartItems(List<ZauiPaymentMethodCartItemRequired> requiredCartItems) { this.requiredCartItems = requiredCartItems; }

    //region Parcelable Generation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.labelValue);
        // writeList passes each element through writeValue, so every element must be a type a
        // Parcel can write, such as a Parcelable.
        dest.writeList(this.requiredCartItems);
    }

    protected ZauiPaymentMethodSaleInput(Parcel in) {
        this.labelValue = in.readString();
        // readList appends into an existing list, so the list must be created before the call.
        this.requiredCartItems = new ArrayList<>();
        in.readList(this.requiredCartItems, ZauiPaymentMethodCartItemRequired.class.getClassLoader());
    }

    public static final Creator<ZauiPaymentMethodSaleInput> CREATOR = new Creator<ZauiPaymentMethodSaleInput>() {
        @Override
        public ZauiPaymentMethodSaleInput createFromParcel(Parcel source) {
            return new ZauiPaymentMethodSaleInput(source);
        }

        @Override
        public ZauiPaymentMethodSaleInput[] newArray(int size) {
            return new ZauiPaymentMethodSaleInput[size];
        }
    };
    //endregion
}
