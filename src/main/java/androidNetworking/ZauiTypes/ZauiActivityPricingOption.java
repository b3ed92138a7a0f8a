package androidNetworking.ZauiTypes;

/**
 * A pricing option of an activity (an extra sold with it): its id, name and price as sent by the
 * server. quantity is the count the user picked and stays null until then.
 */
public class ZauiActivityPricingOption {

    private String optionId;
    private String name;
    private String price;
    private Integer quantity;

    public String getOptionId() { return optionId; }
    public void setOptionId(String optionId) { this.optionId = optionId; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }

    public Integer getQuantity() { return quantity; }
    public void setQuantity(Integer quantity) { this.quantity = quantity; }
}
