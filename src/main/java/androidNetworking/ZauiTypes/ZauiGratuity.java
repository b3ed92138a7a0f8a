package androidNetworking.ZauiTypes;

/**
 * A gratuity option set up on the server: its id, name, type (1 a fixed amount, 2 a percentage)
 * and the type's amount, raw and formatted for display.
 */
public class ZauiGratuity {

    private int gratuityId;
    private String name;
    private int type;
    private String typeAmount;
    private String typeAmountString;

    public int getGratuityId() { return gratuityId; }
    public void setGratuityId(int gratuityId) { this.gratuityId = gratuityId; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    public String getTypeAmount() { return typeAmount; }
    public void setTypeAmount(String typeAmount) { this.typeAmount = typeAmount; }

    public String getTypeAmountString() { return typeAmountString; }
    public void setTypeAmountString(String typeAmountString) { this.typeAmountString = typeAmountString; }
}
