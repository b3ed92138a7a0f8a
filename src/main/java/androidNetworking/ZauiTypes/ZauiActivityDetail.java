/*
 * Describes one bookable activity. It holds catalog fields, the offered times, passenger types,
 * pricing, locations and hours as lists, and the customer's chosen pick-up, drop-off, time and
 * date. setThis copies another instance field by field, and the opening and closing lookups read
 * the first business-hours entry. For Android parceling, writeToParcel and the Parcel constructor
 * must handle the same fields in the same order. Only allowedPassengers among the lists crosses
 * the parcel; the other lists come back empty, and the image, sub-type and chosen location objects
 * come back null.
 */
package androidNetworking.ZauiTypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZauiActivityDetail implements Parcelable {
    private String cartItemId;
    private String categoryId;
    private String activityId;
    private String activityName;
    private String activityTypeId;
    private String activitySubType;
    /**
     * Kept as a nullable Integer, so "unset" differs from 0; writeValue keeps that null across a
     * parcel.
     */
    private Integer hasBookings;
    /**
     * Parceled as epoch milliseconds, with -1 standing for null.
     */
    private Date activityDate;
    private String activityDescription;
    private String ticketPrinterText;
    private String ticketExpiry;
    private String isFreeSell;
    private String activityIsMultiday;
    private String operatedByCompanyId;
    private String operatedByCompanyName;
    private String supplierConfirmationNumber;
    private String imageUrl;
    private String duration;
    /**
     * Seven list fields start as empty lists in both constructors, but setters and setThis can
     * replace them with null.
     */
    private List<ZauiActivityTime> activityTimes;
    private List<ZauiActivityPassengerType> allowedPassengers;
    private List<ZauiActivityPricingOption> pricingOptions;
    private List<ZauiActivityLocation> pickUpLocations;
    private List<ZauiActivityLocation> dropOffLocations;
    private List<ZauiBusinessHours> businessHours;
    private List<ZauiRentalHours> rentalHours;
    /**
     * Raw image bytes; null until set, and never written to a parcel.
     */
    private byte[] itemImage;
    /**
     * The chosen location objects are not parceled, but the chosen address strings, time and date
     * below are.
     */
    private ZauiActivityLocation selectedPickUpLocation;
    private ZauiActivityLocation selectedDropOffLocation;
    private String selectedPickUpAddress;
    private String selectedDropOffAddress;
    private String selectedActivityTime;
    private Date selectedActivityDate;

    /**
     * Lists start empty rather than null, so callers can add to them or take their size right
     * away.
     */
    public ZauiActivityDetail() {
        this.activityTimes = new ArrayList<>();
        this.allowedPassengers = new ArrayList<>();
        this.pricingOptions = new ArrayList<>();
        this.pickUpLocations = new ArrayList<>();
        this.dropOffLocations = new ArrayList<>();
        this.businessHours = new ArrayList<>();
        this.rentalHours = new ArrayList<>();
        this.itemImage = null;

    }

    /**
     * Shallow copy: lists, the image array and Date objects end up shared with other, so later
     * edits through either object show in both. A null other throws NullPointerException.
     */
    public void setThis(ZauiActivityDetail other) {
        this.cartItemId = other.getCartItemId();
        this.categoryId = other.getCategoryId();
        this.activityId = other.getActivityId();
        this.activityName = other.getActivityName();
        this.activityTypeId = other.getActivityTypeId();
        this.activitySubType = other.getActivitySubType();
        this.hasBookings = other.getHasBookings();
        this.activityDate = other.getActivityDate();
        this.activityDescription = other.getActivityDescription();
        this.ticketPrinterText = other.getTicketPrinterText();
        this.ticketExpiry = other.getTicketExpiry();
        this.isFreeSell = other.getIsFreeSell();
        this.activityIsMultiday = other.getActivityIsMultiday();
        this.operatedByCompanyId = other.getOperatedByCompanyId();
        this.operatedByCompanyName = other.getOperatedByCompanyName();
        this.supplierConfirmationNumber = other.getSupplierConfirmationNumber();
        this.imageUrl = other.getImageUrl();
        this.duration = other.getDuration();
        this.activityTimes = other.getActivityTimes();
        this.allowedPassengers = other.getAllowedPassengers();
        this.pricingOptions = other.getPricingOptions();
        this.pickUpLocations = other.getPickUpLocations();
        this.dropOffLocations = other.getDropOffLocations();
        this.businessHours = other.getBusinessHours();
        this.rentalHours = other.getRentalHours();
        this.itemImage = other.getItemImage();
        this.selectedPickUpLocation = other.getSelectedPickUpLocation();
        this.selectedDropOffLocation = other.getSelectedDropOffLocation();
        this.selectedPickUpAddress = other.getSelectedPickUpAddress();
        this.selectedDropOffAddress = other.getSelectedDropOffAddress();
        this.selectedActivityTime = other.getSelectedActivityTime();
        this.selectedActivityDate = other.getSelectedActivityDate();
    }

    /**
     * Returns the start time of the first business-hours entry, e.g. [A, B] gives A's start time.
     * It returns null when the list is null or empty.
     */
    public String getOpeningHoursForDate(Date forDate) {
        if (businessHours != null && businessHours.size() > 0) {
            return businessHours.get(0).getStartTime();
        }
        return null;
    }

    /**
     * Same lookup as the opening-hours method, but returns the first entry's end time, or null for
     * a null or empty list.
     */
    public String getClosingHoursForDate(Date forDate) {
        if (businessHours != null && businessHours.size() > 0) {
            return businessHours.get(0).getEndTime();
        }
        return null;
    }




    public String getCartItemId() {
        return cartItemId;
    }

    public void setCartItemId(String cartItemId) {
        this.cartItemId = cartItemId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityTypeId() {
        return activityTypeId;
    }

    public void setActivityTypeId(String activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public String getActivitySubType() {
        return activitySubType;
    }

    public void setActivitySubType(String activitySubType) {
        this.activitySubType = activitySubType;
    }

    public Integer getHasBookings() {
        return hasBookings;
    }

    public void setHasBookings(Integer hasBookings) {
        this.hasBookings = hasBookings;
    }

    public Date getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(Date activityDate) {
        this.activityDate = activityDate;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    public String getTicketPrinterText() {
        return ticketPrinterText;
    }

    public void setTicketPrinterText(String ticketPrinterText) {
        this.ticketPrinterText = ticketPrinterText;
    }

    public String getTicketExpiry() {
        return ticketExpiry;
    }

    public void setTicketExpiry(String ticketExpiry) {
        this.ticketExpiry = ticketExpiry;
    }

    public String getIsFreeSell() {
        return isFreeSell;
    }

    public void setIsFreeSell(String isFreeSell) {
        this.isFreeSell = isFreeSell;
    }

    public String getOperatedByCompanyId() {
        return operatedByCompanyId;
    }

    public void setOperatedByCompanyId(String operatedByCompanyId) {
        this.operatedByCompanyId = operatedByCompanyId;
    }

    public String getOperatedByCompanyName() {
        return operatedByCompanyName;
    }

    public void setOperatedByCompanyName(String operatedByCompanyName) {
        this.operatedByCompanyName = operatedByCompanyName;
    }

    public String getSupplierConfirmationNumber() {
        return supplierConfirmationNumber;
    }

    public void setSupplierConfirmationNumber(String supplierConfirmationNumber) {
        this.supplierConfirmationNumber = supplierConfirmationNumber;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }


    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this object.
     */
    public List<ZauiActivityTime> getActivityTimes() {
        return activityTimes;
    }

    /**
     * Stores the given reference; passing null leaves the field null, unlike the constructors'
     * empty list.
     */
    public void setActivityTimes(List<ZauiActivityTime> activityTimes) {
        this.activityTimes = activityTimes;
    }

    public List<ZauiActivityPassengerType> getAllowedPassengers() {
        return allowedPassengers;
    }

    public void setAllowedPassengers(List<ZauiActivityPassengerType> allowedPassengers) {
        this.allowedPassengers = allowedPassengers;
    }

    public List<ZauiActivityPricingOption> getPricingOptions() {
        return pricingOptions;
    }

    public void setPricingOptions(List<ZauiActivityPricingOption> pricingOptions) {
        this.pricingOptions = pricingOptions;
    }

    public List<ZauiActivityLocation> getPickUpLocations() {
        return pickUpLocations;
    }

    public void setPickUpLocations(List<ZauiActivityLocation> pickUpLocations) {
        this.pickUpLocations = pickUpLocations;
    }

    public List<ZauiActivityLocation> getDropOffLocations() {
        return dropOffLocations;
    }

    public void setDropOffLocations(List<ZauiActivityLocation> dropOffLocations) {
        this.dropOffLocations = dropOffLocations;
    }

    public List<ZauiBusinessHours> getBusinessHours() {
        return businessHours;
    }

    /**
     * A null or empty list makes both hours lookups return null.
     */
    public void setBusinessHours(List<ZauiBusinessHours> businessHours) {
        this.businessHours = businessHours;
    }

    public List<ZauiRentalHours> getRentalHours() {
        return rentalHours;
    }

    public void setRentalHours(List<ZauiRentalHours> rentalHours) {
        this.rentalHours = rentalHours;
    }

    /**
     * Returns the array itself; writing into it changes this object's image.
     */
    public byte[] getItemImage() {
        return itemImage;
    }

    public void setItemImage(byte[] itemImage) {
        this.itemImage = itemImage;
    }

    public ZauiActivityLocation getSelectedPickUpLocation() {
        return selectedPickUpLocation;
    }

    public void setSelectedPickUpLocation(ZauiActivityLocation selectedPickUpLocation) {
        this.selectedPickUpLocation = selectedPickUpLocation;
    }

    public ZauiActivityLocation getSelectedDropOffLocation() {
        return selectedDropOffLocation;
    }

    public void setSelectedDropOffLocation(ZauiActivityLocation selectedDropOffLocation) {
        this.selectedDropOffLocation = selectedDropOffLocation;
    }

    public String getSelectedPickUpAddress() {
        return selectedPickUpAddress;
    }

    public void setSelectedPickUpAddress(String selectedPickUpAddress) {
        this.selectedPickUpAddress = selectedPickUpAddress;
    }

    public String getSelectedDropOffAddress() {
        return selectedDropOffAddress;
    }

    public void setSelectedDropOffAddress(String selectedDropOffAddress) {
        this.selectedDropOffAddress = selectedDropOffAddress;
    }

    public String getSelectedActivityTime() {
        return selectedActivityTime;
    }

    public void setSelectedActivityTime(String selectedActivityTime) {
        this.selectedActivityTime = selectedActivityTime;
    }

    public Date getSelectedActivityDate() {
        return selectedActivityDate;
    }

    public void setSelectedActivityDate(Date selectedActivityDate) {
        this.selectedActivityDate = selectedActivityDate;
    }

    public String getActivityIsMultiday() {
        return activityIsMultiday;
    }

    public void setActivityIsMultiday(String activityIsMultiday) {
        this.activityIsMultiday = activityIsMultiday;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is a contract with the Parcel constructor: a field added or moved here must
     * be read at the same position there, or every later field reads the wrong data.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.cartItemId);
        out.writeString(this.categoryId);
        out.writeString(this.activityId);
        out.writeString(this.activityName);
        out.writeString(this.activityTypeId);
        // writeValue records a type tag, so a null Integer round-trips; writeInt could not store
        // null.
        out.writeValue(this.hasBookings);
        // A null date is written as -1, so a Date whose time is exactly -1 ms also reads back as
        // null.
        out.writeLong(this.activityDate != null ? this.activityDate.getTime() : -1);
        out.writeString(this.activityDescription);
        out.writeString(this.ticketPrinterText);
        out.writeString(this.ticketExpiry);
        out.writeString(this.isFreeSell);
        out.writeString(this.activityIsMultiday);
        out.writeString(this.operatedByCompanyId);
        out.writeString(this.operatedByCompanyName);
        out.writeString(this.supplierConfirmationNumber);
        out.writeString(this.imageUrl);
        out.writeString(this.duration);
        // Elements go through Parcel's generic value writing, so each ZauiActivityPassengerType
        // must be a type Parcel can write, or this throws at runtime.
        out.writeList(this.allowedPassengers);
        out.writeString(this.selectedPickUpAddress);
        out.writeString(this.selectedDropOffAddress);
        out.writeString(this.selectedActivityTime);
        // Same -1 rule as activityDate.
        out.writeLong(this.selectedActivityDate != null ? this.selectedActivityDate.getTime() : -1);
    }

    /**
     * Android needs this static CREATOR to rebuild instances; newArray only allocates slots that
     * hold null.
     */
    public static final Parcelable.Creator<ZauiActivityDetail> CREATOR = new Parcelable.Creator<ZauiActivityDetail>() {
        public ZauiActivityDetail createFromParcel(Parcel in) {
            return new ZauiActivityDetail(in);
        }

        // Returns an array of the given size filled with nulls; callers fill it.
        public ZauiActivityDetail[] newArray(int size) {
            return new ZauiActivityDetail[size];
        }
    };

    /**
     * Reads fields in exactly writeToParcel's order; fields not written keep their defaults.
     */
    protected ZauiActivityDetail(Parcel in) {
        this.cartItemId = in.readString();
        this.categoryId = in.readString();
        this.activityId = in.readString();
        this.activityName = in.readString();
        this.activityTypeId = in.readString();
        // Reading with Integer's class loader returns null when null was written.
        this.hasBookings = (Integer) in.readValue(Integer.class.getClassLoader());
        long tmpActivityDate = in.readLong();
        // Turns the -1 sentinel back into null and any other value into a Date.
        this.activityDate = tmpActivityDate == -1 ? null : new Date(tmpActivityDate);
        this.activityDescription = in.readString();
        this.ticketPrinterText = in.readString();
        this.ticketExpiry = in.readString();
        this.isFreeSell = in.readString();
        this.activityIsMultiday = in.readString();
        this.operatedByCompanyId = in.readString();
        this.operatedByCompanyName = in.readString();
        this.supplierConfirmationNumber = in.readString();
        this.imageUrl = in.readString();
        this.duration = in.readString();
        // Lists absent from the parcel are recreated empty, so getters give non-null lists after
        // unparceling, as with the no-arg constructor.
        this.activityTimes = new ArrayList<ZauiActivityTime>();
        this.allowedPassengers = new ArrayList<ZauiActivityPassengerType>();
        // readList appends into the fresh list and uses this class loader to resolve the elements.
        in.readList(this.allowedPassengers, ZauiActivityPassengerType.class.getClassLoader());
        this.pricingOptions = new ArrayList<ZauiActivityPricingOption>();
        this.pickUpLocations = new ArrayList<ZauiActivityLocation>();
        this.dropOffLocations = new ArrayList<ZauiActivityLocation>();
        this.businessHours = new ArrayList<ZauiBusinessHours>();
        this.rentalHours = new ArrayList<ZauiRentalHours>();
        // selectedPickUpLocation and selectedDropOffLocation are not read back and stay null.
        this.selectedPickUpAddress = in.readString();
        this.selectedDropOffAddress = in.readString();
        this.selectedActivityTime = in.readString();
        long tmpSelectedActivityDate = in.readLong();
        this.selectedActivityDate = tmpSelectedActivityDate == -1 ? null : new Date(tmpSelectedActivityDate);
    }
}
