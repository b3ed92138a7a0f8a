/*
 * Holds one package entry (ids, a name, a category, start and end dates, an image URL, and lists
 * of allowed passenger types, activities and products) and passes it between Android components as
 * a Parcel. writeToParcel and the Parcel constructor must handle fields in the same order, because
 * a Parcel carries no field names. The strings go first, then the two dates as longs, then the
 * three lists. Each list element is flattened through its own type's CREATOR, so those element
 * types must be Parcelable too.
 */
package androidNetworking.ZauiTypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZauiPackageDetail implements Parcelable {

    private String cartItemId;
    private String packageId;
    private String packageName;
    private String categoryId;
    private Date packageStartDate;
    private Date packageEndDate;
    private String imageUrl;
    private List<ZauiActivityPassengerType> allowedPassengers;
    private List<ZauiActivityDetail> activities;
    private List<ZauiProductDetail> products;

    /**
     * Starts every list empty rather than null so callers can add to them at once, though a setter
     * or unparceling can still leave a list null.
     */
    public ZauiPackageDetail() {
        activities = new ArrayList<>();
        products = new ArrayList<>();
        allowedPassengers = new ArrayList<>();
    }

    public String getCartItemId() { return cartItemId; }
    public void setCartItemId(String cartItemId) { this.cartItemId = cartItemId; }

    public String getPackageId() { return packageId; }
    public void setPackageId(String packageId) { this.packageId = packageId; }

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }

    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }

    public Date getPackageStartDate() { return packageStartDate; }
    public void setPackageStartDate(Date packageStartDate) { this.packageStartDate = packageStartDate; }

    public Date getPackageEndDate() { return packageEndDate; }
    public void setPackageEndDate(Date packageEndDate) { this.packageEndDate = packageEndDate; }

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public List<ZauiActivityPassengerType> getAllowedPassengers() { return allowedPassengers; }
    public void setAllowedPassengers(List<ZauiActivityPassengerType> allowedPassengers) { this.allowedPassengers = allowedPassengers; }

    public List<ZauiActivityDetail> getActivities() { return activities; }
    public void setActivities(List<ZauiActivityDetail> activities) { this.activities = activities; }

    public List<ZauiProductDetail> getProducts() { return products; }
    public void setProducts(List<ZauiProductDetail> products) { this.products = products; }

    //region Parcelable Generation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format; reading in any other order would put
        // values into the wrong fields without any error.
        dest.writeString(this.cartItemId);
        dest.writeString(this.packageId);
        dest.writeString(this.packageName);
        dest.writeString(this.categoryId);
        dest.writeString(this.imageUrl);
        // A missing date is written as -1 and turned back into null on read; otherwise the value
        // is milliseconds since the epoch, so a Date of 1000 ms is written as 1000 and read back
        // as an equal Date.
        dest.writeLong(this.packageStartDate != null ? this.packageStartDate.getTime() : -1);
        dest.writeLong(this.packageEndDate != null ? this.packageEndDate.getTime() : -1);
        // writeTypedList stores the element count and then each element's own writeToParcel
        // output; a null list is written with count -1 and comes back as null rather than empty.
        dest.writeTypedList(this.allowedPassengers);
        dest.writeTypedList(this.activities);
        dest.writeTypedList(this.products);
    }

    /**
     * Reverses writeToParcel field by field and is reached through CREATOR, with the Parcel
     * positioned at the start of this object's data.
     */
    protected ZauiPackageDetail(Parcel in) {
        this.cartItemId = in.readString();
        this.packageId = in.readString();
        this.packageName = in.readString();
        this.categoryId = in.readString();
        this.imageUrl = in.readString();
        long tmpPackageStartDate = in.readLong();
        this.packageStartDate = tmpPackageStartDate == -1 ? null : new Date(tmpPackageStartDate);
        long tmpPackageEndDate = in.readLong();
        this.packageEndDate = tmpPackageEndDate == -1 ? null : new Date(tmpPackageEndDate);
        this.allowedPassengers = in.createTypedArrayList(ZauiActivityPassengerType.CREATOR);
        this.activities = in.createTypedArrayList(ZauiActivityDetail.CREATOR);
        this.products = in.createTypedArrayList(ZauiProductDetail.CREATOR);
    }

    /**
     * Android finds this static field by name to rebuild instances, for example when a containing
     * type calls createTypedArrayList with it or the object travels in an Intent extra.
     */
    public static final Creator<ZauiPackageDetail> CREATOR = new Creator<ZauiPackageDetail>() {
        @Override
        public ZauiPackageDetail createFromParcel(Parcel source) {
            return new ZauiPackageDetail(source);
        }

        @Override
        public ZauiPackageDetail[] newArray(int size) {
            return new ZauiPackageDetail[size];
        }
    };
    //endregion
}
