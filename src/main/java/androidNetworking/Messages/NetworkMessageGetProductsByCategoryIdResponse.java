/*
 * Parses a products-by-category reply into ZauiProduct objects and stores them in the inventory
 * cache as product-type sub-items of the reply's category. parseXMLData records errorCode,
 * categoryId, and one product per entry under products. processMessage writes productArray to the
 * cache under categoryId and then sends NetworkManager's cache-updated notice. Parsing must come
 * first, since processMessage uses only what parsing stored.
 */
package androidNetworking.Messages;

import androidNetworking.Cache.ZauiInventoryCache;
import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.Definitions;
import androidNetworking.ZauiTypes.ZauiProduct;

/**
 * this responce is created from a <b>zapiGetMerchandiseByCategoryId</b> method.
 *
 * // return response:
 * <pre>
 * <products>
 *  <productId>203000001101</productId>
 *  <productName>Australia Adventure Package</productName>
 *  <pricePreTax>379.00</pricePreTax>
 *  </products>
 * <methodResponses>
 *  <methodErrorCode>0</methodErrorCode>
 * </methodResponses>
 * <categoryId>2</categoryId> <!-- this is then used to identify the catagory in the Cache -->
 * </pre>
 */

public class NetworkMessageGetProductsByCategoryIdResponse extends NetworkMessage {
    /**
     * Taken from the reply, not the request; it stays null if the reply has no categoryId element,
     * and that null becomes the cache key passed on.
     */
    private String categoryId;
    /**
     * Appended to on each parse and never cleared, so parsing twice lists every product twice.
     */
    private java.util.List<ZauiProduct> productArray = new java.util.ArrayList<>();

    @Override
    public boolean parseXMLData() {
        if (xmlDoc != null){
            java.util.List<XMLNode> nodes = (java.util.List<XMLNode>) xmlDoc.getNodesForXPath("//response/methodResponse");

            // Because categoryId and products are kept in fields and used only after the loop,
            // their order within methodResponse does not matter.
            for (XMLNode item : nodes){
                switch (item.getMe().getTagName()){
                    case "methodErrorCode":
                        errorCode = item.getElementValue();
                        android.util.Log.d("Error code",errorCode);
                        break;

                    case "categoryId":
                        categoryId = item.getElementValue();
                        break;

                    case "products":

                        java.util.List<XMLNode> products = item.getNodesForXPath("");
                        // continue moves the outer loop to the next methodResponse child, skipping
                        // only this products node.
                        if (products == null) continue;

                        for (XMLNode myItem : products){
                            java.util.List<XMLNode> productsAttributes = myItem.getNodesForXPath("");
                            ZauiProduct zp = new ZauiProduct();

                            for (XMLNode myAttribute : productsAttributes){
                                switch (myAttribute.getMe().getTagName()){
                                    case "productId":
                                        zp.setProductId(myAttribute.getElementValue());
                                        break;
                                    case "productName":
                                        zp.setProductName(myAttribute.getElementValue());
                                        break;
                                    case "pricePreTax":
                                        // The price stays the string sent, such as "379.00"; tags
                                        // other than these three are ignored.
                                        zp.setPricePreTax(myAttribute.getElementValue());
                                        break;
                                }
                            }
                            productArray.add(zp);
                        }
                        break;
                }

            }
        }

        // Always true; a server error shows only in errorCode.
        return true;
    }

    @Override
    public void processMessage() {
        // add it to the inventory cache
        ZauiInventoryCache.getInstance().updateSubItemsForCategoryId(Definitions.ZapiItemType.ZapiItemTypeProduct, categoryId, (java.util.List) productArray);
        // update UI
        NetworkManager nm = NetworkManager.getInstance();
        nm.notifyDelegatesInventoryCacheUpdated();
    }


    // Getters / Setters
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public java.util.List<ZauiProduct> getProductArray() {
        return productArray;
    }

    public void setProductArray(java.util.List<ZauiProduct> productArray) {
        this.productArray = productArray;
    }
}
