/*
 * A small value object that can travel in a Bundle or Intent. writeToParcel writes the three
 * strings in a fixed order, and the protected Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package androidNetworking.ZauiTypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pick-up or drop-off location of an activity: its id, name and the time at that location.
 */
public class ZauiActivityLocation implements Parcelable {

    private String locationId;
    private String locationName;
    /**
     * The time is kept as text, exactly as sent; nothing here parses it.
     */
    private String locationTime;

    /**
     * Builds an empty location to be filled through the setters; the Parcel constructor is used
     * only by CREATOR.
     */
    public ZauiActivityLocation() {
    }

    public String getLocationId() { return locationId; }
    public void setLocationId(String locationId) { this.locationId = locationId; }

    public String getLocationName() { return locationName; }
    public void setLocationName(String locationName) { this.locationName = locationName; }

    public String getLocationTime() { return locationTime; }
    public void setLocationTime(String locationTime) { this.locationTime = locationTime; }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this order.
        dest.writeString(locationId);
        dest.writeString(locationName);
        dest.writeString(locationTime);
    }

    protected ZauiActivityLocation(Parcel in) {
        // Reads must follow the write order. A swap would silently put the name into the id.
        locationId = in.readString();
        locationName = in.readString();
        locationTime = in.readString();
    }

    public static final Creator<ZauiActivityLocation> CREATOR = new Creator<ZauiActivityLocation>() {
        @Override
        public ZauiActivityLocation createFromParcel(Parcel source) {
            return new ZauiActivityLocation(source);
        }

        @Override
        public ZauiActivityLocation[] newArray(int size) {
            return new ZauiActivityLocation[size];
        }
    };
}
