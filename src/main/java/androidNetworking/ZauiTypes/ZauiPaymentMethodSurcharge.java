/*
 * Describes a surcharge for paying by a given method and turns its displayed amount into a number.
 * getSurchargeAmountAsDouble reads the currency symbol from the system info held by the shared
 * ZauiInventoryCache, so that info must be loaded before the method is called. The five string
 * fields are parcelled in declaration order and read back in that same order.
 */
package androidNetworking.ZauiTypes;

import android.os.Parcel;
import android.os.Parcelable;

import androidNetworking.Cache.ZauiInventoryCache;

public class ZauiPaymentMethodSurcharge implements Parcelable {

    private String surchargeId;
    private String name;
    private String type;
    private String rate;
    private String amountString;

    /**
     * Joins the name and amount with a space, so "Card fee" and "$2.00" give "Card fee $2.00"; a
     * null field appears as the text "null".
     */
    public String description()
    {
        return name + " " + amountString;
    }

    /**
     * Removes the currency symbol, percent signs and commas from both strings before parsing;
     * Double.parseDouble throws NumberFormatException if anything non-numeric remains.
     */
    public double getSurchargeAmountAsDouble(String orderAmount) {
        String currencySymbol = ZauiInventoryCache.getInstance().getSystemInfo().getCurrencySymbol();
        String cleanedSurchargeAmountStr = amountString.replace(currencySymbol, "").replace("%", "").replace(",", "");
        String cleanedSubtotalAmountStr = orderAmount.replace(currencySymbol, "").replace(",", "");

        double subtotal = Double.parseDouble(cleanedSubtotalAmountStr);
        double surchargeAmount = Double.parseDouble(cleanedSurchargeAmountStr);

        // Type "2" treats the amount as a percentage of the order. With symbol "$", amountString
        // "5%" and orderAmount "$1,200.00", 1200 * 5 * 0.01 gives 60. Any other type returns the
        // flat amount, so "$3.50" gives 3.5.
        if (type.equals("2"))
        {
            subtotal *= Double.parseDouble(cleanedSurchargeAmountStr);
            subtotal *= 0.01;
            surchargeAmount = subtotal;
        }

        return surchargeAmount;
    }

    public String getSurchargeId() { return surchargeId; }
    public void setSurchargeId(String surchargeId) { this.surchargeId = surchargeId; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getRate() { return rate; }
    public void setRate(String rate) { this.rate = rate; }

    public String getAmountString() { return amountString; }
    public void setAmountString(String amountString) { this.amountString = amountString; }

    //region Parcelable Generation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.surchargeId);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.rate);
        dest.writeString(this.amountString);
    }

    public ZauiPaymentMethodSurcharge() {
    }

    protected ZauiPaymentMethodSurcharge(Parcel in) {
        this.surchargeId = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.rate = in.readString();
        this.amountString = in.readString();
    }

    public static final Creator<ZauiPaymentMethodSurcharge> CREATOR = new Creator<ZauiPaymentMethodSurcharge>() {
        @Override
        public ZauiPaymentMethodSurcharge createFromParcel(Parcel source) {
            return new ZauiPaymentMethodSurcharge(source);
        }

        @Override
        public ZauiPaymentMethodSurcharge[] newArray(int size) {
            return new ZauiPaymentMethodSurcharge[size];
        }
    };
    //endregion
}
