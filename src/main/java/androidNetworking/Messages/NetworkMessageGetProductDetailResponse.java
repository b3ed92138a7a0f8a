/*
 * Reads one product's details into a ZauiProductDetail, stores it in the inventory cache under its
 * category and product ids, and tells NetworkManager's delegates. parseXMLData fills the detail
 * from the product element's children and records methodErrorCode. It reads categoryId and
 * categoryName whether they sit directly under product or inside a category element.
 * processMessage then writes the cache, sends the cache-updated notice and finally the
 * detail-success notice carrying both ids. parseXMLData must run first, since processMessage takes
 * its keys from the parsed detail.
 */
package androidNetworking.Messages;

import androidNetworking.Cache.ZauiInventoryCache;
import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiProductDetail;

/**
 *Ex:
 * <response>
 *    <methodResponse>
 *      <product>
 *        <productId>430</productId>
 *        <productName>Full Day Tour</productName>
 *        <category>
 *          <categoryId>2</categoryId>
 *          <categoryName>Full day Tours</categoryName>
 *        </category>
 *        <description>
 *          <prodDesc/>
 *        </description>
 *        <listPrice>100.00</listPrice>
 *        <inventory>15</inventory>
 *        <imageUrl>...</imageUrl>
 *      </product>
 *    </methodResponse>
 *  </response>
 */

public class NetworkMessageGetProductDetailResponse extends NetworkMessage {
    /**
     * Created in the constructor, so parseXMLData can fill it without a null check.
     */
    private ZauiProductDetail zauiProductDetail;

    public NetworkMessageGetProductDetailResponse() {
        zauiProductDetail = new ZauiProductDetail();
    }

    @Override
    public boolean parseXMLData() {
        // With no document the detail keeps whatever the constructor or a setter put there, and
        // the method still returns true.
        if (xmlDoc != null) {
            java.util.List<XMLNode> nodes = (java.util.List<XMLNode>) xmlDoc.getNodesForXPath("//response/methodResponse");

            for (XMLNode item : nodes) {
                String tagname = item.getMe().getTagName();

                switch (tagname) {
                    case "product":
                        java.util.List<XMLNode> productNodes = item.getNodesForXPath("");
                        // If the child list is null, continue skips to the next methodResponse
                        // child, leaving the detail untouched while methodErrorCode can still be
                        // parsed.
                        if (productNodes == null) continue;

                        // Children of product and of its category element are matched, and a repeated
                        // tag overwrites the earlier value. Values stay strings, for example
                        // listPrice "100.00" and inventory "15".
                        for (XMLNode productItem : productNodes) {
                            String itemTagName = productItem.getMe().getTagName();
                            switch (itemTagName) {
                                case "productId":
                                    zauiProductDetail.setProductId(productItem.getElementValue());
                                    break;
                                case "productName":
                                    zauiProductDetail.setProductName(productItem.getElementValue());
                                    break;
                                case "categoryId":
                                    zauiProductDetail.setCategoryId(productItem.getElementValue());
                                    break;
                                case "categoryName":
                                    zauiProductDetail.setCategoryName(productItem.getElementValue());
                                    break;
                                case "category":
                                    java.util.List<XMLNode> categoryNodes = productItem.getNodesForXPath("");
                                    // This break leaves only the switch, so parsing goes on with
                                    // the next product child.
                                    if (categoryNodes == null) break;
                                    for (XMLNode categoryItem : categoryNodes) {
                                        String categoryTagName = categoryItem.getMe().getTagName();
                                        if ("categoryId".equals(categoryTagName)) {
                                            zauiProductDetail.setCategoryId(categoryItem.getElementValue());
                                        } else if ("categoryName".equals(categoryTagName)) {
                                            zauiProductDetail.setCategoryName(categoryItem.getElementValue());
                                        }
                                    }
                                    break;
                                case "description":
                                    // The description element's own value is taken; in the example
                                    // it wraps an empty prodDesc, and this code does not descend
                                    // into that inner element.
                                    zauiProductDetail.setProductDescription(productItem.getElementValue());
                                    break;
                                case "listPrice":
                                    zauiProductDetail.setListPrice(productItem.getElementValue());
                                    break;
                                case "inventory":
                                    zauiProductDetail.setInventory(productItem.getElementValue());
                                    break;
                                case "imageUrl":
                                    zauiProductDetail.setImageUrl(productItem.getElementValue());
                                    break;
                            }
                        }

                        break;

                    case "methodErrorCode":
                        errorCode = item.getElementValue();
                        android.util.Log.d("Error code",errorCode);
                        break;
                }
            }
        }

        // Always true, regardless of errorCode.
        return true;
    }

    @Override
    public void processMessage() {
        // Category and product ids key the cache entry; if the reply lacked them, whatever the
        // detail held before is used.
        ZauiInventoryCache.getInstance().updateProductSubItem(zauiProductDetail.getCategoryId(), zauiProductDetail.getProductId(), zauiProductDetail);

        NetworkManager nm = NetworkManager.getInstance();
        nm.notifyDelegatesInventoryCacheUpdated();
        // Sent after the cache write and the general notice, so a listener for this detail can
        // look it up in the cache by the two ids it receives.
        nm.notifyDelegatesGetProductDetailSuccess(zauiProductDetail.getCategoryId(),zauiProductDetail.getProductId());
    }



    // Getters / Setters
    public ZauiProductDetail getZauiProductDetail() {
        return zauiProductDetail;
    }

    public void setZauiProductDetail(ZauiProductDetail zauiProductDetail) {
        this.zauiProductDetail = zauiProductDetail;
    }
}
