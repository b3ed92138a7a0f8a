/*
 * Holds one product line of a cart as strings and lets it pass between screens as a Parcel.
 * writeToParcel writes the ten own fields and then the inherited name. The protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. A new field must
 * therefore go at the same position in both methods.
 */
package androidNetworking.Cache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cart item for one product, with its quantity, unit price and total as text sent by the server.
 * Parcelable, so a screen can receive it in its arguments.
 */
public class ZauiCartProduct extends ZauiCartItem implements Parcelable {

    private String cartItemId;
    private String productId;
    private String productName;
    private String productType;
    private String productClass;
    private String packageId;
    private String packageName;
    /**
     * quantity, price and total stay as text. Nothing here parses them or checks that total equals
     * quantity times price.
     */
    private String quantity;
    private String price;
    private String total;

    public ZauiCartProduct() {
    }

    public String getCartItemId() { return cartItemId; }
    public void setCartItemId(String cartItemId) { this.cartItemId = cartItemId; }

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }

    public String getProductName() { return productName; }

    /**
     * Also sets the inherited name, as ZauiCartActivity.setActivityName does.
     */
    public void setProductName(String productName) {
        // Sets the inherited name first, so a list of ZauiCartItem shows the product under the
        // same name. The two values stay equal unless setName is later called on its own.
        this.setName(productName);
        this.productName = productName;
    }

    public String getProductType() { return productType; }
    public void setProductType(String productType) { this.productType = productType; }

    public String getProductClass() { return productClass; }
    public void setProductClass(String productClass) { this.productClass = productClass; }

    public String getPackageId() { return packageId; }
    public void setPackageId(String packageId) { this.packageId = packageId; }

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }

    public String getQuantity() { return quantity; }
    public void setQuantity(String quantity) { this.quantity = quantity; }

    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }

    public String getTotal() { return total; }
    public void setTotal(String total) { this.total = total; }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this order.
        dest.writeString(cartItemId);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productType);
        dest.writeString(productClass);
        dest.writeString(packageId);
        dest.writeString(packageName);
        dest.writeString(quantity);
        dest.writeString(price);
        dest.writeString(total);
        // Written last because the name is held in ZauiCartItem rather than in this class. It can
        // differ from productName if setName was called directly.
        dest.writeString(getName());
    }

    protected ZauiCartProduct(Parcel in) {
        cartItemId = in.readString();
        productId = in.readString();
        productName = in.readString();
        productType = in.readString();
        productClass = in.readString();
        packageId = in.readString();
        packageName = in.readString();
        quantity = in.readString();
        price = in.readString();
        total = in.readString();
        // Read last to match writeToParcel. It is restored through setName because the field
        // belongs to ZauiCartItem.
        setName(in.readString());
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels a
     * ZauiCartProduct.
     */
    public static final Creator<ZauiCartProduct> CREATOR = new Creator<ZauiCartProduct>() {
        @Override
        public ZauiCartProduct createFromParcel(Parcel source) {
            return new ZauiCartProduct(source);
        }

        @Override
        public ZauiCartProduct[] newArray(int size) {
            // The array comes back filled with nulls; the caller fills it.
            return new ZauiCartProduct[size];
        }
    };
}
