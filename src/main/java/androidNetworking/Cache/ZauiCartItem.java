package androidNetworking.Cache;

/**
 * An item of a cart, activity or product, with the name it is listed under.
 */
public class ZauiCartItem {

    private String name;

    public ZauiCartItem() {
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
