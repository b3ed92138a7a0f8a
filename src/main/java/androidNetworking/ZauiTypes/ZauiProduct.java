package androidNetworking.ZauiTypes;

/**
 * One product of a product category: its id, name and pre-tax price as sent by the server, and
 * its detail once that has been fetched.
 */
public class ZauiProduct {

    private String productId;
    private String productName;
    private String pricePreTax;
    private ZauiProductDetail productDetail;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }

    public String getPricePreTax() { return pricePreTax; }
    public void setPricePreTax(String pricePreTax) { this.pricePreTax = pricePreTax; }

    public ZauiProductDetail getProductDetail() { return productDetail; }
    public void setProductDetail(ZauiProductDetail productDetail) { this.productDetail = productDetail; }
}
