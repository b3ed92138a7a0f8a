/*
 * Parses a product category reply into ZauiCategory objects, reports them to NetworkManager's
 * delegates and stores them in the inventory cache as product-type categories. parseXMLData
 * records errorCode and builds one category per entry under categories. processMessage then
 * notifies the category delegates, updates the cache and sends the cache-updated notice, in that
 * order. Parsing must come first, since processMessage only uses categoryArray.
 */
package androidNetworking.Messages;

import androidNetworking.Cache.ZauiInventoryCache;
import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.Definitions;
import androidNetworking.ZauiTypes.ZauiCategory;

/**
 * this responce is created from a <b>zapiGetMerchandiseCategories</b> method.
 * <pre>
 * return response:
 * <categories>
 *      <categoryId>1</categoryId>
 *      <categoryName>Shirts &amp; Tops</categoryName>
 * <categories>
 * </pre>
 */

public class NetworkMessageGetProductCategoriesResponse extends NetworkMessage {
    /**
     * Appended to on every parse and never cleared, so parsing one instance twice doubles each
     * category.
     */
    private java.util.List<ZauiCategory> categoryArray = new java.util.ArrayList<>();

    @Override
    public boolean parseXMLData() {

        if (xmlDoc != null){

            java.util.List<XMLNode> nodes = (java.util.List<XMLNode>) xmlDoc.getNodesForXPath("//response/methodResponse");

            for (XMLNode item : nodes){
                switch (item.getMe().getTagName()){
                    case "methodErrorCode":
                        errorCode = item.getElementValue();
                        android.util.Log.d("Error code",errorCode);
                        break;

                    case "categories":

                        java.util.List<XMLNode> categories = item.getNodesForXPath("");

                        // continue moves to the next methodResponse child, skipping only this
                        // categories node.
                        if (categories == null) continue;

                        for (XMLNode myItem : categories){
                            java.util.List<XMLNode> categoryattributes = myItem.getNodesForXPath("");
                            ZauiCategory zp = new ZauiCategory();

                            for (XMLNode myAttribute : categoryattributes){
                                switch (myAttribute.getMe().getTagName()){
                                    // setOpen(false) runs only when a categoryId tag is present,
                                    // so an entry without one keeps the ZauiCategory default open
                                    // state.
                                    case "categoryId":
                                        zp.setCategoryId(myAttribute.getElementValue());
                                        zp.setOpen(false);
                                        break;
                                    case "categoryName":
                                        zp.setCategoryName(myAttribute.getElementValue());
                                        break;
                                    // The product count from the reply is stored through
                                    // setNumberOfActivities, kept as the string sent.
                                    case "numberOfProducts":
                                        zp.setNumberOfActivities(myAttribute.getElementValue());
                                        break;
                                }
                            }

                            categoryArray.add(zp);
                            android.util.Log.d("Listingofmerchandies",""+categoryArray.size());
                        }
                        break;
                }

            }
        }
        // Always true; errorCode carries any server error.
        return true;
    }

/*
<categories>
    <categoryId>10</categoryId>
        <categoryName>Airport Transfers</categoryName>
</categories>
*/
    @Override
    public void processMessage() {
        NetworkManager nm = NetworkManager.getInstance();
        // Delegates hear of the categories before the cache holds them, so a listener reading the
        // cache at this point still sees the old data. The later cache-updated notice comes only
        // after the cache write.
        nm.notifyDelegatesGetCatagorySuccess(categoryArray);
        android.util.Log.d("processMessage", "getProductCategories");
        ZauiInventoryCache.getInstance().updateCategory(Definitions.ZapiItemType.ZapiItemTypeProduct, categoryArray);
        nm.notifyDelegatesInventoryCacheUpdated();
    }




    // Getters / Setters
    public java.util.List<ZauiCategory> getCategoryArray() {
        return categoryArray;
    }

    public void setCategoryArray(java.util.List<ZauiCategory> categoryArray) {
        this.categoryArray = categoryArray;
    }


}
