/*
 * Describes one way to pay: a display label, a system value, an optional override label, an
 * optional surcharge, and lists of options and sale inputs. It travels between Android components
 * as a Parcel. writeToParcel emits the three strings, then the surcharge, then both lists, and the
 * protected constructor reads them back in that same order. The surcharge is nested with
 * writeParcelable, which records its class name so readParcelable can find the matching CREATOR.
 */
package androidNetworking.ZauiTypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ZauiPaymentMethod implements Parcelable {

    private String labelValue;
    private String systemValue;
    private String overrideLabelValue;
    private ZauiPaymentMethodSurcharge surchargeDetails;
    private List<ZauiPaymentMethodOption> optionArray;
    private List<ZauiPaymentMethodSaleInput> saleInputArray;

    /**
     * Both lists start empty, while surchargeDetails stays null until it is set.
     */
    public ZauiPaymentMethod() {
        optionArray = new ArrayList<>();
        saleInputArray = new ArrayList<>();
    }

    public String getLabelValue() { return labelValue; }
    public void setLabelValue(String labelValue) { this.labelValue = labelValue; }

    public String getSystemValue() { return systemValue; }
    public void setSystemValue(String systemValue) { this.systemValue = systemValue; }

    public String getOverrideLabelValue() { return overrideLabelValue; }
    public void setOverrideLabelValue(String overrideLabelValue) { this.overrideLabelValue = overrideLabelValue; }

    public ZauiPaymentMethodSurcharge getSurchargeDetails() { return surchargeDetails; }
    public void setSurchargeDetails(ZauiPaymentMethodSurcharge surchargeDetails) { this.surchargeDetails = surchargeDetails; }

    public List<ZauiPaymentMethodOption> getOptionArray() { return optionArray; }
    public void setOptionArray(List<ZauiPaymentMethodOption> optionArray) { this.optionArray = optionArray; }

    public List<ZauiPaymentMethodSaleInput> getSaleInputArray() { return saleInputArray; }
    public void setSaleInputArray(List<ZauiPaymentMethodSaleInput> saleInputArray) { this.saleInputArray = saleInputArray; }

    //region Parcelable Generation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.labelValue);
        dest.writeString(this.systemValue);
        dest.writeString(this.overrideLabelValue);
        // A null surcharge can be written here and comes back as null from readParcelable.
        dest.writeParcelable(this.surchargeDetails, flags);
        dest.writeTypedList(this.optionArray);
        dest.writeTypedList(this.saleInputArray);
    }

    protected ZauiPaymentMethod(Parcel in) {
        this.labelValue = in.readString();
        this.systemValue = in.readString();
        this.overrideLabelValue = in.readString();
        // The class loader is used to resolve the class name that writeParcelable stored for the
        // surcharge.
        this.surchargeDetails = in.readParcelable(ZauiPaymentMethodSurcharge.class.getClassLoader());
        this.optionArray = in.createTypedArrayList(ZauiPaymentMethodOption.CREATOR);
        this.saleInputArray = in.createTypedArrayList(ZauiPaymentMethodSaleInput.CREATOR);
    }

    public static final Creator<ZauiPaymentMethod> CREATOR = new Creator<ZauiPaymentMethod>() {
        @Override
        public ZauiPaymentMethod createFromParcel(Parcel source) {
            return new ZauiPaymentMethod(source);
        }

        @Override
        public ZauiPaymentMethod[] newArray(int size) {
            return new ZauiPaymentMethod[size];
        }
    };
    //endregion
}
