/*
 * A plain holder filled from a cart reply. Every value is a string that starts null and is stored
 * as given. No method adds, parses or compares the values, so nothing here ensures that the parts
 * add up to total or totalIncludingTax.
 */
package androidNetworking.Cache;

/**
 * Totals of a cart as text sent by the server: activity, package and product totals and taxes,
 * per-person tax, surcharges and surplus fees, the total before and including tax, and the number
 * of the booking the cart makes or modifies.
 */
public class ZauiCartTotals {

    /**
     * Activity, package and product each have their own subtotal. Only activity and product have a
     * separate tax field, and only activity has surplus fees.
     */
    private String activityTotal;
    private String activityTax;
    private String activitySurplusFees;
    private String packageTotal;
    private String productTotal;
    private String productTax;
    private String perPersonTax;
    private String surchargeTotal;
    /**
     * Stored as sent rather than derived from the group tax fields above.
     */
    private String tax;
    private String total;
    /**
     * Taken from the reply, not computed here from total and tax. A value that disagrees with
     * those two is shown unchanged.
     */
    private String totalIncludingTax;
    /**
     * bookingNumber and modifyBookingNumber are independent fields. Nothing here ties them
     * together or requires either one to be set.
     */
    private String bookingNumber;
    private String modifyBookingNumber;

    public String getActivityTotal() { return activityTotal; }
    public void setActivityTotal(String activityTotal) { this.activityTotal = activityTotal; }

    public String getActivityTax() { return activityTax; }
    public void setActivityTax(String activityTax) { this.activityTax = activityTax; }

    public String getActivitySurplusFees() { return activitySurplusFees; }
    public void setActivitySurplusFees(String activitySurplusFees) { this.activitySurplusFees = activitySurplusFees; }

    public String getPackageTotal() { return packageTotal; }
    public void setPackageTotal(String packageTotal) { this.packageTotal = packageTotal; }

    public String getProductTotal() { return productTotal; }
    public void setProductTotal(String productTotal) { this.productTotal = productTotal; }

    public String getProductTax() { return productTax; }
    public void setProductTax(String productTax) { this.productTax = productTax; }

    public String getPerPersonTax() { return perPersonTax; }
    public void setPerPersonTax(String perPersonTax) { this.perPersonTax = perPersonTax; }

    public String getSurchargeTotal() { return surchargeTotal; }
    public void setSurchargeTotal(String surchargeTotal) { this.surchargeTotal = surchargeTotal; }

    public String getTax() { return tax; }
    public void setTax(String tax) { this.tax = tax; }

    public String getTotal() { return total; }
    public void setTotal(String total) { this.total = total; }

    public String getTotalIncludingTax() { return totalIncludingTax; }
    public void setTotalIncludingTax(String totalIncludingTax) { this.totalIncludingTax = totalIncludingTax; }

    public String getBookingNumber() { return bookingNumber; }
    public void setBookingNumber(String bookingNumber) { this.bookingNumber = bookingNumber; }

    public String getModifyBookingNumber() { return modifyBookingNumber; }
    public void setModifyBookingNumber(String modifyBookingNumber) { this.modifyBookingNumber = modifyBookingNumber; }
}
