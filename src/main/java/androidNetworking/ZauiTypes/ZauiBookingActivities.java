package androidNetworking.ZauiTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * One booking found by a booking search: the booking number, the guest's name and contact, the
 * outstanding balance, and the booking's activities, products and transactions. The three lists
 * start empty.
 */
public class ZauiBookingActivities {

    private String bookingNumber;
    private String firstName;
    private String lastName;
    private String email;
    private String mobilePrefix;
    private String mobile;
    private String outstandingBalance;
    private List<ZauiBookingActivity> activities;
    private List<ZauiBookingProduct> products;
    private List<ZauiCartTransaction> transactions;

    public ZauiBookingActivities() {
        this.activities = new ArrayList<>();
        this.products = new ArrayList<>();
        this.transactions = new ArrayList<>();
    }

    public String getBookingNumber() { return bookingNumber; }
    public void setBookingNumber(String bookingNumber) { this.bookingNumber = bookingNumber; }

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getMobilePrefix() { return mobilePrefix; }
    public void setMobilePrefix(String mobilePrefix) { this.mobilePrefix = mobilePrefix; }

    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }

    public String getOutstandingBalance() { return outstandingBalance; }
    public void setOutstandingBalance(String outstandingBalance) { this.outstandingBalance = outstandingBalance; }

    public List<ZauiBookingActivity> getActivities() { return activities; }
    public void setActivities(List<ZauiBookingActivity> activities) { this.activities = activities; }

    public List<ZauiBookingProduct> getProducts() { return products; }
    public void setProducts(List<ZauiBookingProduct> products) { this.products = products; }

    public List<ZauiCartTransaction> getTransactions() { return transactions; }
    public void setTransactions(List<ZauiCartTransaction> transactions) { this.transactions = transactions; }

    /**
     * The mobile number as shown and dialled: the prefix and the number joined by a space, the
     * number alone when there is no prefix, or null when there is no number.
     */
    public String getMobileString() {
        if (mobile == null || mobile.isEmpty()) return null;
        return (mobilePrefix == null || mobilePrefix.isEmpty()) ? mobile : mobilePrefix + " " + mobile;
    }
}
