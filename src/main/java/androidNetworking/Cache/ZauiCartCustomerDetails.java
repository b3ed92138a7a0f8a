/*
 * A plain holder for the customer's details. Every field starts null, and each setter stores its
 * argument exactly as given, with no trimming or validation. Callers must check for null before
 * they use a value.
 */
package androidNetworking.Cache;

/**
 * The customer a cart is for: first and last name, email, and mobile number with its prefix.
 */
public class ZauiCartCustomerDetails {

    private String customerFirstName;
    private String customerLastName;
    private String customerEmail;
    /**
     * The prefix is kept apart from the number. Nothing here joins the two, so a caller that needs
     * the full mobile number concatenates them itself.
     */
    private String customerCellularNumberPrefix;
    private String customerCellularNumber;

    public String getCustomerFirstName() { return customerFirstName; }
    public void setCustomerFirstName(String customerFirstName) { this.customerFirstName = customerFirstName; }

    public String getCustomerLastName() { return customerLastName; }
    public void setCustomerLastName(String customerLastName) { this.customerLastName = customerLastName; }

    public String getCustomerEmail() { return customerEmail; }
    public void setCustomerEmail(String customerEmail) { this.customerEmail = customerEmail; }

    public String getCustomerCellularNumberPrefix() { return customerCellularNumberPrefix; }
    public void setCustomerCellularNumberPrefix(String customerCellularNumberPrefix) { this.customerCellularNumberPrefix = customerCellularNumberPrefix; }

    public String getCustomerCellularNumber() { return customerCellularNumber; }
    public void setCustomerCellularNumber(String customerCellularNumber) { this.customerCellularNumber = customerCellularNumber; }
}
