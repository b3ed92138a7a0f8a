/*
 * Carries one product's detail between screens: it is filled through setters or copied whole with
 * setThis, and as a Parcelable it can be put in an Intent or Bundle. writeToParcel and the Parcel
 * constructor move the ten fields as one ordered stream, nine strings and then quantity. CREATOR
 * is the entry point Android uses to rebuild an instance from that stream.
 */
package androidNetworking.ZauiTypes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Product detail as sent by the server, plus the cart item id and quantity that the screens set
 * when a product is edited or booked in a package. quantity is null until the user picks one.
 */
public class ZauiProductDetail implements Parcelable {

    private String cartItemId;
    private String productId;
    private String categoryId;
    private String categoryName;
    private String productName;
    private String productDescription;
    private String imageUrl;
    private String listPrice;
    private String inventory;
    private Integer quantity;

    /**
     * Leaves every field null, quantity included, for callers that fill it through setters.
     */
    public ZauiProductDetail() {
    }

    /**
     * Copies every field from other; other must not be null.
     */
    public void setThis(ZauiProductDetail other) {
        // Every field is a String or an Integer, and both are immutable. After the copy, setter
        // calls on either object leave the other unchanged.
        this.cartItemId = other.getCartItemId();
        this.productId = other.getProductId();
        this.categoryId = other.getCategoryId();
        this.categoryName = other.getCategoryName();
        this.productName = other.getProductName();
        this.productDescription = other.getProductDescription();
        this.imageUrl = other.getImageUrl();
        this.listPrice = other.getListPrice();
        this.inventory = other.getInventory();
        this.quantity = other.getQuantity();
    }

    public String getCartItemId() { return cartItemId; }
    public void setCartItemId(String cartItemId) { this.cartItemId = cartItemId; }

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }

    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }

    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }

    public String getProductDescription() { return productDescription; }
    public void setProductDescription(String productDescription) { this.productDescription = productDescription; }

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getListPrice() { return listPrice; }
    public void setListPrice(String listPrice) { this.listPrice = listPrice; }

    public String getInventory() { return inventory; }
    public void setInventory(String inventory) { this.inventory = inventory; }

    public Integer getQuantity() { return quantity; }
    public void setQuantity(Integer quantity) { this.quantity = quantity; }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this order.
        dest.writeString(cartItemId);
        dest.writeString(productId);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(productName);
        dest.writeString(productDescription);
        dest.writeString(imageUrl);
        dest.writeString(listPrice);
        dest.writeString(inventory);
        // This uses writeValue rather than writeInt because quantity may be null. writeValue
        // writes a type tag ahead of the value, so null survives the round trip, and it must be
        // read back with readValue.
        dest.writeValue(quantity);
    }

    protected ZauiProductDetail(Parcel in) {
        cartItemId = in.readString();
        productId = in.readString();
        categoryId = in.readString();
        categoryName = in.readString();
        productName = in.readString();
        productDescription = in.readString();
        imageUrl = in.readString();
        listPrice = in.readString();
        inventory = in.readString();
        // readValue gives back null when null was written, so a quantity the user has not picked
        // stays null. It is read last, matching its place in writeToParcel.
        quantity = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds this field by reflection, so it must stay public, static and final and keep
     * the name CREATOR.
     */
    public static final Creator<ZauiProductDetail> CREATOR = new Creator<ZauiProductDetail>() {
        @Override
        public ZauiProductDetail createFromParcel(Parcel source) {
            return new ZauiProductDetail(source);
        }

        @Override
        public ZauiProductDetail[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new ZauiProductDetail[size];
        }
    };
}
