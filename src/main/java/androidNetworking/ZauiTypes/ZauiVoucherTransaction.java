package androidNetworking.ZauiTypes;

/**
 * A voucher transaction of a manifest booking: the voucher company and the amount.
 */
public class ZauiVoucherTransaction {

    private String companyName;
    private String amount;

    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
}
