/*
 * Turns a package-list reply into ZauiPackage objects and stores them in the inventory cache under
 * the reply's category. parseXMLData walks the methodResponse children and records three things:
 * the error code, the categoryId, and one package per entry under packages. processMessage then
 * hands categoryId and packageArray to ZauiInventoryCache as package-type sub-items and tells
 * NetworkManager's delegates that the cache changed. parseXMLData must run before processMessage,
 * because only parsing fills the two fields that processMessage reads.
 */
package androidNetworking.Messages;

import androidNetworking.Cache.ZauiInventoryCache;
import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.Definitions;
import androidNetworking.ZauiTypes.ZauiPackage;

/**
 * this responce is created from a <b>NetworkMessageGetPackagesByCategoryId</b> method.
 *
 *
 * // return response:
 * <pre>
 * <packages>
 *  <packageId>203000001100</packageId>
 *  <packageName>Australia Adventure Package</packageName>
 * </packages>
 * <methodResponses>
 *  <methodErrorCode>0</methodErrorCode>
 * </methodResponses>
 * <categoryId>2</categoryId> <!-- this is then used to identify the catagory in the Cache -->
 * </pre>
 */

public class NetworkMessageGetPackagesByCategoryIdResponse extends NetworkMessage {
    /**
     * Cache key for processMessage; it stays null if the reply has no categoryId element, and that
     * null is what gets passed on.
     */
    private String categoryId;
    /**
     * Appended to by parseXMLData and never cleared there, so parsing the same instance twice adds
     * a second copy of every package.
     */
    private java.util.List<ZauiPackage> packageArray = new java.util.ArrayList<>();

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

                    case "packages":

                        // A null result hits the continue below, which acts on the outer loop, so
                        // only this packages node is skipped.
                        java.util.List<XMLNode> categories = item.getNodesForXPath("");
                        if (categories == null) continue;

                        for (XMLNode myItem : categories){
                            // Each entry becomes a new ZauiPackage; tags other than packageId and
                            // packageName are ignored, and a missing tag leaves that field unset.
                            java.util.List<XMLNode> categoryattributes = myItem.getNodesForXPath("");
                            ZauiPackage zp = new ZauiPackage();

                            for (XMLNode myAttribute : categoryattributes){
                                switch (myAttribute.getMe().getTagName()){
                                    case "packageId":
                                        zp.setPackageId(myAttribute.getElementValue());
                                        break;
                                    case "packageName":
                                        zp.setPackageName(myAttribute.getElementValue());
                                        break;
                                }
                            }
                            packageArray.add(zp);
                        }
                        break;

                    case "categoryId":
                        categoryId = item.getElementValue();
                        break;
                }

            }
        }


        // Every path returns true, so callers must read errorCode to tell a server error from a
        // good reply.
        return true;
    }

    @Override
    public void processMessage() {

        // The cache is written before the notice, so delegates reacting to it read the new
        // packages; the raw List cast means no element-type check applies at this call.
        ZauiInventoryCache.getInstance().updateSubItemsForCategoryId(Definitions.ZapiItemType.ZapiItemTypePackage, categoryId, (java.util.List) packageArray);
        NetworkManager.getInstance().notifyDelegatesInventoryCacheUpdated();
    }


    // Getters / Setters
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public java.util.List<ZauiPackage> getPackageArray() {
        return packageArray;
    }

    public void setPackageArray(java.util.List<ZauiPackage> packageArray) {
        this.packageArray = packageArray;
    }


}
