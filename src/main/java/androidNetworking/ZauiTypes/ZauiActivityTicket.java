/*
 * Holds one ticket's printable text and lets it pass between screens as a Parcel. All sixteen
 * fields are strings that start null and are stored as given. writeToParcel writes them in
 * declaration order, and the protected Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Adding a field means adding it at the same position in both methods.
 */
package androidNetworking.ZauiTypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One printable ticket of a booked activity: what it is for, who holds it, the bar code to print
 * and the operator's contact lines, all as text sent by the server.
 */
public class ZauiActivityTicket implements Parcelable {
    private String activityDate;
    private String activityName;
    private String activityTime;
    /**
     * Holds the pick-up place and time as one text, unlike ZauiActivityLocation, which keeps them
     * apart.
     */
    private String pickupLocationTime;
    private String paxTypeLabel;
    private String bookingNumber;
    /**
     * The three bar code fields are independent strings. Nothing here checks that barCodeString
     * matches barCodeType or barCodeLabel.
     */
    private String barCodeString;
    private String barCodeType;
    private String barCodeLabel;
    private String customCategoryText;
    /**
     * Free text. No length limit or line breaking is applied here, so whoever prints it must
     * handle long values.
     */
    private String printerText;
    /**
     * The company lines are stored on each ticket rather than shared, so every parcelled ticket
     * carries its own copy of them.
     */
    private String companyName;
    private String companyPhone;
    private String companyCityAndProvince;
    private String companyWebsite;
    private String customerName;

    /**
     * Builds an empty ticket to be filled through the setters from a parsed reply; the Parcel
     * constructor is used only by CREATOR.
     */
    public ZauiActivityTicket() {
    }

    public String getActivityDate() { return activityDate; }
    public void setActivityDate(String activityDate) { this.activityDate = activityDate; }

    public String getActivityName() { return activityName; }
    public void setActivityName(String activityName) { this.activityName = activityName; }

    public String getActivityTime() { return activityTime; }
    public void setActivityTime(String activityTime) { this.activityTime = activityTime; }

    public String getPickupLocationTime() { return pickupLocationTime; }
    public void setPickupLocationTime(String pickupLocationTime) { this.pickupLocationTime = pickupLocationTime; }

    public String getPaxTypeLabel() { return paxTypeLabel; }
    public void setPaxTypeLabel(String paxTypeLabel) { this.paxTypeLabel = paxTypeLabel; }

    public String getBookingNumber() { return bookingNumber; }
    public void setBookingNumber(String bookingNumber) { this.bookingNumber = bookingNumber; }

    public String getBarCodeString() { return barCodeString; }
    public void setBarCodeString(String barCodeString) { this.barCodeString = barCodeString; }

    public String getBarCodeType() { return barCodeType; }
    public void setBarCodeType(String barCodeType) { this.barCodeType = barCodeType; }

    public String getBarCodeLabel() { return barCodeLabel; }
    public void setBarCodeLabel(String barCodeLabel) { this.barCodeLabel = barCodeLabel; }

    public String getCustomCategoryText() { return customCategoryText; }
    public void setCustomCategoryText(String customCategoryText) { this.customCategoryText = customCategoryText; }

    public String getPrinterText() { return printerText; }
    public void setPrinterText(String printerText) { this.printerText = printerText; }

    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }

    public String getCompanyPhone() { return companyPhone; }
    public void setCompanyPhone(String companyPhone) { this.companyPhone = companyPhone; }

    public String getCompanyCityAndProvince() { return companyCityAndProvince; }
    public void setCompanyCityAndProvince(String companyCityAndProvince) { this.companyCityAndProvince = companyCityAndProvince; }

    public String getCompanyWebsite() { return companyWebsite; }
    public void setCompanyWebsite(String companyWebsite) { this.companyWebsite = companyWebsite; }

    public String getCustomerName() { return customerName; }
    public void setCustomerName(String customerName) { this.customerName = customerName; }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this order.
        dest.writeString(activityDate);
        dest.writeString(activityName);
        dest.writeString(activityTime);
        dest.writeString(pickupLocationTime);
        dest.writeString(paxTypeLabel);
        dest.writeString(bookingNumber);
        dest.writeString(barCodeString);
        dest.writeString(barCodeType);
        dest.writeString(barCodeLabel);
        dest.writeString(customCategoryText);
        dest.writeString(printerText);
        dest.writeString(companyName);
        dest.writeString(companyPhone);
        dest.writeString(companyCityAndProvince);
        dest.writeString(companyWebsite);
        // Last in both write and read. A field inserted into only one of the two methods would
        // shift every later value.
        dest.writeString(customerName);
    }

    protected ZauiActivityTicket(Parcel in) {
        // Parcel strings carry no field names, so these reads must match writeToParcel exactly.
        // For example, swapping the first two reads would put activityName into activityDate
        // without any error.
        activityDate = in.readString();
        activityName = in.readString();
        activityTime = in.readString();
        pickupLocationTime = in.readString();
        paxTypeLabel = in.readString();
        bookingNumber = in.readString();
        barCodeString = in.readString();
        barCodeType = in.readString();
        barCodeLabel = in.readString();
        customCategoryText = in.readString();
        printerText = in.readString();
        companyName = in.readString();
        companyPhone = in.readString();
        companyCityAndProvince = in.readString();
        companyWebsite = in.readString();
        customerName = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels a ticket.
     */
    public static final Creator<ZauiActivityTicket> CREATOR = new Creator<ZauiActivityTicket>() {
        @Override
        public ZauiActivityTicket createFromParcel(Parcel source) {
            return new ZauiActivityTicket(source);
        }

        @Override
        public ZauiActivityTicket[] newArray(int size) {
            // The array comes back filled with nulls; the caller fills it.
            return new ZauiActivityTicket[size];
        }
    };
}
