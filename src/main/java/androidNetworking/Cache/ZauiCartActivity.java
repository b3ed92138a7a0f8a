/*
 * Holds one activity booking in a cart: per-type passenger counts and labels, a ticket list,
 * passenger and pricing maps, pickup and dropoff locations, and activity and rental dates, most of
 * them as strings behind plain accessors. Setting the activity name also sets the inherited name
 * from ZauiCartItem. Instances move between Android components as a Parcelable. writeToParcel
 * flattens the fields in one fixed order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two must always change together.
 * passengerCount derives a total from the passengers map.
 */
package androidNetworking.Cache;

import android.os.Parcel;
import android.os.Parcelable;

import androidNetworking.ZauiTypes.ZauiActivityLocation;
import androidNetworking.ZauiTypes.ZauiActivityTicket;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZauiCartActivity extends ZauiCartItem implements Cloneable, Parcelable
{
	/**
	 * Per-type passenger counts, kept as strings; they are the last fields written to and read
	 * from the parcel.
	 */
	private String infants;
	private String adults;
	private String seniors;
	private String children;
	private String students;
	private String cartItemId;
	private String packageId;
	private String packageName;
	private String categoryId;
	private String activityId;
	private String activityName;
	private String activityType;
	private Date activityDate;
	private String activityTime;
	private String notes;
	private String ticketPrinterText;
	private String isFreeSell;
	private String ticketExpiry;
	private String operatedByCompanyId;
	private String operatedByCompanyName;
	private String supplierConfirmationNumber;
	private String bookingHistoryNote;
	private String passengersAsString;
	private String totalCost;
	private String seniorsLabel;
	private String adultsLabel;
	private String studentsLabel;
	private String childrenLabel;
	private String infantsLabel;
	private String categoryName;
	private String categoryCustomText;
	private String checkedInStatus;
	private List<ZauiActivityTicket> ticketArray;
	/**
	 * Values are numeric strings that passengerCount parses and adds, so each must hold an
	 * integer. Starts as an empty map and is parceled as a size followed by key/value pairs.
	 */
	private Map<String, String> passengers;
	/**
	 * Same string-to-string shape as passengers and parceled the same way; nothing in this class
	 * reads its values.
	 */
	private Map<String, String> pricingOptions;
	/**
	 * Both locations start null and may stay so; writeParcelable and readParcelable carry a null
	 * through unchanged.
	 */
	private ZauiActivityLocation dropoffLocation;
	private ZauiActivityLocation pickupLocation;
	private String dropoffAddress;
	private String pickupAddress;
	private Date rentalStartDate;
	private String rentalStartTime;
	private Date rentalEndDate;
	private String rentalEndTime;
	private String pickupLocationTime;
	private String dropoffLocationTime;
	
	/**
	 * writeToParcel does not write this field, so an instance rebuilt from a parcel has it null
	 * until it is set again.
	 */
	private String formattedActivityDateTime;

	public String getFormattedActivityDateTime() {
		return formattedActivityDateTime;
	}

	public void setFormattedActivityDateTime(String formattedActivityDateTime) {
		this.formattedActivityDateTime = formattedActivityDateTime;
	}

	public String getStudents()
	{
		return students;
	}

	public void setStudents(String students)
	{
		this.students = students;
	}

	public String getChildren()
	{
		return children;
	}

	public void setChildren(String children)
	{
		this.children = children;
	}

	public String getInfants()
	{
		return infants;
	}

	public void setInfants(String infants)
	{
		this.infants = infants;
	}

	public String getSeniors()
	{
		return seniors;
	}

	public void setSeniors(String seniors)
	{
		this.seniors = seniors;
	}

	public String getAdults()
	{
		return adults;
	}

	public void setAdults(String adults)
	{
		this.adults = adults;
	}

	/**
	 * Starts the list and both maps empty rather than null, so passengerCount returns 0 and
	 * writeToParcel can call size() on the maps of a freshly built item; the two locations start
	 * null.
	 */
	public ZauiCartActivity()
	{
		super();
		ticketArray = new ArrayList<ZauiActivityTicket>();
		passengers = new HashMap<String, String>();
		pricingOptions = new HashMap<String, String>();
		dropoffLocation = null;
		pickupLocation = null;
	}

	@Override
	public Object clone()
	{
		try 
		{
			// Delegates to the superclass clone and returns the result as an Object, so callers
			// must cast it. On CloneNotSupportedException the trace is printed and null is
			// returned instead of propagating, so callers should check for null.
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sums the passengers map values, each parsed as a decimal int: for example, {adults: "2",
	 * children: "1"} gives 3. A null or empty map gives 0, and a value that is not an integer
	 * string, null included, makes Integer.parseInt throw NumberFormatException.
	 */
	public int passengerCount()
	{
		int retCount = 0;
		if(passengers != null)
		{
			for(String key : passengers.keySet())
			{
				retCount += Integer.parseInt(passengers.get(key));
			}
		}
		return retCount;
	}

	public String getCartItemId()
	{
		return cartItemId;
	}

	public void setCartItemId(String cartItemId)
	{
		this.cartItemId = cartItemId;
	}

	public String getPackageId()
	{
		return packageId;
	}

	public void setPackageId(String packageId)
	{
		this.packageId = packageId;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public String getCategoryId()
	{
		return categoryId;
	}

	public void setCategoryId(String categoryId)
	{
		this.categoryId = categoryId;
	}

	public String getActivityId()
	{
		return activityId;
	}

	public void setActivityId(String activityId)
	{
		this.activityId = activityId;
	}

	public String getActivityName()
	{
		return activityName;
	}

	public void setActivityName(String activityName)
	{
		// Also sets the inherited name, so the base cart item reports the activity name; no other
		// setter here writes to the superclass.
		this.setName(activityName);
		this.activityName = activityName;
	}

	public String getActivityType()
	{
		return activityType;
	}

	public void setActivityType(String activityType)
	{
		this.activityType = activityType;
	}

	public Date getActivityDate()
	{
		return activityDate;
	}

	public void setActivityDate(Date activityDate)
	{
		this.activityDate = activityDate;
	}

	public String getActivityTime()
	{
		return activityTime;
	}

	public void setActivityTime(String activityTime)
	{
		this.activityTime = activityTime;
	}

	public String getNotes()
	{
		return notes;
	}

	public void setNotes(String notes)
	{
		this.notes = notes;
	}

	public String getTicketPrinterText()
	{
		return ticketPrinterText;
	}

	public void setTicketPrinterText(String ticketPrinterText)
	{
		this.ticketPrinterText = ticketPrinterText;
	}

	public String getIsFreeSell()
	{
		return isFreeSell;
	}

	public void setIsFreeSell(String isFreeSell)
	{
		this.isFreeSell = isFreeSell;
	}

	public String getTicketExpiry()
	{
		return ticketExpiry;
	}

	public void setTicketExpiry(String ticketExpiry)
	{
		this.ticketExpiry = ticketExpiry;
	}

	public String getOperatedByCompanyId()
	{
		return operatedByCompanyId;
	}

	public void setOperatedByCompanyId(String operatedByCompanyId)
	{
		this.operatedByCompanyId = operatedByCompanyId;
	}

	public String getOperatedByCompanyName()
	{
		return operatedByCompanyName;
	}

	public void setOperatedByCompanyName(String operatedByCompanyName)
	{
		this.operatedByCompanyName = operatedByCompanyName;
	}

	public String getSupplierConfirmationNumber()
	{
		return supplierConfirmationNumber;
	}

	public void setSupplierConfirmationNumber(String supplierConfirmationNumber)
	{
		this.supplierConfirmationNumber = supplierConfirmationNumber;
	}

	public String getBookingHistoryNote()
	{
		return bookingHistoryNote;
	}

	public void setBookingHistoryNote(String bookingHistoryNote)
	{
		this.bookingHistoryNote = bookingHistoryNote;
	}

	public String getPassengersAsString()
	{
		return passengersAsString;
	}

	public void setPassengersAsString(String passengersAsString)
	{
		this.passengersAsString = passengersAsString;
	}

	public String getTotalCost()
	{
		return totalCost;
	}

	public void setTotalCost(String totalCost)
	{
		this.totalCost = totalCost;
	}

	public String getSeniorsLabel()
	{
		return seniorsLabel;
	}

	public void setSeniorsLabel(String seniorsLabel)
	{
		this.seniorsLabel = seniorsLabel;
	}

	public String getAdultsLabel()
	{
		return adultsLabel;
	}

	public void setAdultsLabel(String adultsLabel)
	{
		this.adultsLabel = adultsLabel;
	}

	public String getStudentsLabel()
	{
		return studentsLabel;
	}

	public void setStudentsLabel(String studentsLabel)
	{
		this.studentsLabel = studentsLabel;
	}

	public String getChildrenLabel()
	{
		return childrenLabel;
	}

	public void setChildrenLabel(String childrenLabel)
	{
		this.childrenLabel = childrenLabel;
	}

	public String getInfantsLabel()
	{
		return infantsLabel;
	}

	public void setInfantsLabel(String infantsLabel)
	{
		this.infantsLabel = infantsLabel;
	}

	public String getCategoryName()
	{
		return categoryName;
	}

	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}

	public String getCategoryCustomText()
	{
		return categoryCustomText;
	}

	public void setCategoryCustomText(String categoryCustomText)
	{
		this.categoryCustomText = categoryCustomText;
	}

	public List<ZauiActivityTicket> getTicketArray()
	{
		return ticketArray;
	}

	public void setTicketArray(List<ZauiActivityTicket> ticketArray)
	{
		this.ticketArray = ticketArray;
	}

	public Map<String, String> getPassengers()
	{
		return passengers;
	}

	public void setPassengers(Map<String, String> passengers)
	{
		this.passengers = passengers;
	}

	public Map<String, String> getPricingOptions()
	{
		return pricingOptions;
	}

	public void setPricingOptions(Map<String, String> pricingOptions)
	{
		this.pricingOptions = pricingOptions;
	}

	public ZauiActivityLocation getDropoffLocation()
	{
		return dropoffLocation;
	}

	public void setDropoffLocation(ZauiActivityLocation dropoffLocation)
	{
		this.dropoffLocation = dropoffLocation;
	}

	public ZauiActivityLocation getPickupLocation()
	{
		return pickupLocation;
	}

	public void setPickupLocation(ZauiActivityLocation pickupLocation)
	{
		this.pickupLocation = pickupLocation;
	}
	
	public String getDropoffAddress()
	{
		return dropoffAddress;
	}

	public void setDropoffAddress(String dropoffAddress)
	{
		this.dropoffAddress = dropoffAddress;
	}

	public String getPickupAddress()
	{
		return pickupAddress;
	}

	public void setPickupAddress(String pickupAddress)
	{
		this.pickupAddress = pickupAddress;
	}

	public Date getRentalStartDate()
	{
		return rentalStartDate;
	}

	public void setRentalStartDate(Date rentalStartDate)
	{
		this.rentalStartDate = rentalStartDate;
	}

	public String getRentalStartTime()
	{
		return rentalStartTime;
	}

	public void setRentalStartTime(String rentalStartTime)
	{
		this.rentalStartTime = rentalStartTime;
	}

	public Date getRentalEndDate()
	{
		return rentalEndDate;
	}

	public void setRentalEndDate(Date rentalEndDate)
	{
		this.rentalEndDate = rentalEndDate;
	}

	public String getRentalEndTime()
	{
		return rentalEndTime;
	}

	public void setRentalEndTime(String rentalEndTime)
	{
		this.rentalEndTime = rentalEndTime;
	}

	public String getCheckedInStatus()
	{
		return checkedInStatus;
	}

	public void setCheckedInStatus(String checkedInStatus)
	{
		this.checkedInStatus = checkedInStatus;
	}				

	public String getPickupLocationTime()
	{
		return pickupLocationTime;
	}

	public void setPickupLocationTime(String pickupLocationTime)
	{
		this.pickupLocationTime = pickupLocationTime;
	}

	public String getDropoffLocationTime()
	{
		return dropoffLocationTime;
	}

	public void setDropoffLocationTime(String dropoffLocationTime)
	{
		this.dropoffLocationTime = dropoffLocationTime;
	}
	
	// Parcelable methods
	public static final Creator<ZauiCartActivity> CREATOR = new Creator<ZauiCartActivity>()
	{
		@Override
		public ZauiCartActivity createFromParcel(Parcel parcel)
		{
			// Android calls this to rebuild an instance; it hands the parcel to the protected
			// constructor, which reads the fields in writeToParcel's order.
			return new ZauiCartActivity(parcel);
		}

		@Override
		public ZauiCartActivity[] newArray(int size)
		{	
			// Returns an array of nulls of the given size, which Parcelable.Creator uses when
			// unparceling arrays.
			return new ZauiCartActivity[size];
		}
	};
	
	@Override
	public int describeContents()
	{
		// 0 means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		// The order of writes here is the wire format: the Parcel constructor reads in exactly
		// this order, so adding, removing or moving a field on one side only shifts every later
		// read.
		parcel.writeString(cartItemId);
		parcel.writeString(packageId);
		parcel.writeString(packageName);
		parcel.writeString(categoryId);
		parcel.writeString(activityId);
		parcel.writeString(activityName);
		parcel.writeString(activityType);
		// Dates go as epoch milliseconds, with -1 standing for null; the reader turns -1 back into
		// null. Both rental dates use the same scheme.
		parcel.writeLong(activityDate != null ? activityDate.getTime() : -1L);
		parcel.writeString(activityTime);
		parcel.writeString(notes);
		parcel.writeString(ticketPrinterText);
		parcel.writeString(isFreeSell);
		parcel.writeString(ticketExpiry);
		parcel.writeString(operatedByCompanyId);
		parcel.writeString(operatedByCompanyName);
		parcel.writeString(supplierConfirmationNumber);
		parcel.writeString(bookingHistoryNote);
		parcel.writeString(passengersAsString);
		parcel.writeString(totalCost);
		parcel.writeString(seniorsLabel);
		parcel.writeString(adultsLabel);
		parcel.writeString(studentsLabel);
		parcel.writeString(childrenLabel);
		parcel.writeString(infantsLabel);
		parcel.writeString(categoryName);
		parcel.writeString(categoryCustomText);
		parcel.writeString(checkedInStatus);
		// writeTypedList writes the count and then each ticket's own parcel form; the constructor
		// reads it back with createTypedArrayList and ZauiActivityTicket.CREATOR.
		parcel.writeTypedList(ticketArray);
		// Each map goes as its size followed by alternating key and value strings. Both maps must
		// be non-null here, since size() is called on them directly. HashMap iteration order is
		// not fixed, but the reader only needs the pairs, not their order.
		parcel.writeInt(passengers.size());
		for(Map.Entry<String, String> entry : passengers.entrySet())
		{
			parcel.writeString(entry.getKey());
			parcel.writeString(entry.getValue());
		}
		parcel.writeInt(pricingOptions.size());
		for(Map.Entry<String, String> entry : pricingOptions.entrySet())
		{
			parcel.writeString(entry.getKey());
			parcel.writeString(entry.getValue());
		}
		// The flags are passed on to the nested location Parcelables.
		parcel.writeParcelable(dropoffLocation, flags);
		parcel.writeParcelable(pickupLocation, flags);
		parcel.writeString(dropoffAddress);
		parcel.writeString(pickupAddress);
		parcel.writeString(pickupLocationTime);
		parcel.writeString(dropoffLocationTime);
		parcel.writeLong(rentalStartDate != null ? rentalStartDate.getTime() : -1L);
		parcel.writeString(rentalStartTime);
		parcel.writeLong(rentalEndDate != null ? rentalEndDate.getTime() : -1L);
		parcel.writeString(rentalEndTime);
		// Per-type passenger counts go last; the constructor reads them last in the same order:
		// students, children, infants, seniors, adults.
		parcel.writeString(students);
		parcel.writeString(children);
		parcel.writeString(infants);
		parcel.writeString(seniors);
		parcel.writeString(adults);
	}
	
	/**
	 * Rebuilds the fields written by writeToParcel, in the same order. The superclass is built
	 * through its no-argument constructor, and none of its state is read from the parcel.
	 */
	protected ZauiCartActivity(Parcel parcel)
	{
		cartItemId = parcel.readString();
		packageId = parcel.readString();
		packageName = parcel.readString();
		categoryId = parcel.readString();
		activityId = parcel.readString();
		activityName = parcel.readString();
		activityType = parcel.readString();
		// -1 marks a date that was null when written.
		long activityTimeMsec = parcel.readLong();
		activityDate = activityTimeMsec == -1L ? null : new Date(activityTimeMsec);
		activityTime = parcel.readString();
		notes = parcel.readString();
		ticketPrinterText = parcel.readString();
		isFreeSell = parcel.readString();
		ticketExpiry = parcel.readString();
		operatedByCompanyId = parcel.readString();
		operatedByCompanyName = parcel.readString();
		supplierConfirmationNumber = parcel.readString();
		bookingHistoryNote = parcel.readString();
		passengersAsString = parcel.readString();
		totalCost = parcel.readString();
		seniorsLabel = parcel.readString();
		adultsLabel = parcel.readString();
		studentsLabel = parcel.readString();
		childrenLabel = parcel.readString();
		infantsLabel = parcel.readString();
		categoryName = parcel.readString();
		categoryCustomText = parcel.readString();
		checkedInStatus = parcel.readString();
		// Yields null if the list was null when written, since writeTypedList records a null list
		// as -1.
		ticketArray = parcel.createTypedArrayList(ZauiActivityTicket.CREATOR);
		int passengerMapSize = parcel.readInt();
		// Sized from the stored count, so the map need not grow while the pairs are read back.
		passengers = new HashMap<String, String>(passengerMapSize);
		for(int i = 0; i < passengerMapSize; i++)
		{
			String key = parcel.readString();
			String value = parcel.readString();
			passengers.put(key, value);
		}
		int pricingMapSize = parcel.readInt();
		pricingOptions = new HashMap<String, String>(pricingMapSize);
		for(int i = 0; i < pricingMapSize; i++)
		{
			String key = parcel.readString();
			String value = parcel.readString();
			pricingOptions.put(key, value);
		}
		// readParcelable needs the location class's loader to find the nested type's CREATOR.
		dropoffLocation = parcel.readParcelable(ZauiActivityLocation.class.getClassLoader());
		pickupLocation = parcel.readParcelable(ZauiActivityLocation.class.getClassLoader());
		dropoffAddress = parcel.readString();
		pickupAddress = parcel.readString();
		pickupLocationTime = parcel.readString();
		dropoffLocationTime = parcel.readString();
		// One variable serves both rental dates; each value is converted to a Date before the next
		// read overwrites it.
		long rentalTimeMsec = parcel.readLong();
		rentalStartDate = rentalTimeMsec == -1L ? null : new Date(rentalTimeMsec);
		rentalStartTime = parcel.readString();
		rentalTimeMsec = parcel.readLong();
		rentalEndDate = rentalTimeMsec == -1L ? null : new Date(rentalTimeMsec);
		rentalEndTime = parcel.readString();
		students = parcel.readString();
		children = parcel.readString();
		infants = parcel.readString();
		seniors = parcel.readString();
		adults = parcel.readString();
	}
}
