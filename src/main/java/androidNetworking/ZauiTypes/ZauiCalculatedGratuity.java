package androidNetworking.ZauiTypes;

/**
 * A gratuity option with the tip it gives for a given amount: the option itself (gratuity, never
 * null) and the calculated tip, raw and formatted for display.
 */
public class ZauiCalculatedGratuity {

    private ZauiGratuity gratuity;
    private String amount;
    private String amountString;

    public ZauiCalculatedGratuity() {
        this.gratuity = new ZauiGratuity();
    }

    public ZauiCalculatedGratuity(int gratuityId, String name, int type, String typeAmount,
                                  String typeAmountString, String amount, String amountString) {
        this();
        gratuity.setGratuityId(gratuityId);
        gratuity.setName(name);
        gratuity.setType(type);
        gratuity.setTypeAmount(typeAmount);
        gratuity.setTypeAmountString(typeAmountString);
        this.amount = amount;
        this.amountString = amountString;
    }

    public ZauiGratuity getGratuity() { return gratuity; }
    public void setGratuity(ZauiGratuity gratuity) { this.gratuity = gratuity; }

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }

    public String getAmountString() { return amountString; }
    public void setAmountString(String amountString) { this.amountString = amountString; }

    /**
     * The calculated tip, the same value as getAmount().
     */
    public String getCalculatedAmount() { return amount; }
}
