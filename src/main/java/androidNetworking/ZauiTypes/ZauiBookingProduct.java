package androidNetworking.ZauiTypes;

/**
 * One product of a booking found by a booking search: its name and quantity.
 */
public class ZauiBookingProduct {

    private String productName;
    private String quantity;

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }

    public String getQuantity() { return quantity; }
    public void setQuantity(String quantity) { this.quantity = quantity; }
}
