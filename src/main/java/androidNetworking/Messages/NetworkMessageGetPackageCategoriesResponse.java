/*
 * Turns a package-category XML reply into category objects, stores them in the inventory cache
 * under the package item type, and tells the network manager's delegates that the cache changed.
 * parseXMLData fills categoryArray from the children of a categories element. processMessage
 * relies on that list, writing the cache before sending the notification.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.Cache.ZauiInventoryCache;
import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.Definitions;
import androidNetworking.ZauiTypes.ZauiCategory;

import java.util.ArrayList;
import java.util.List;

public class NetworkMessageGetPackageCategoriesResponse extends NetworkMessage {

    // Members
    private List<ZauiCategory> categoryArray = new ArrayList<>();

    // boolean parseXMLData()
    // Parse XML into application-level data
    @Override
    public boolean parseXMLData() {

        // Make sure we have some xml to parse
        if(xmlDoc == null)
            return true;

        // Parse individual nodes
        List<XMLNode> nodeList = xmlDoc.getNodesForXPath("//response/methodResponse");
        for(XMLNode node : nodeList) {
            String nodeName = node.getMe().getTagName();
            switch (nodeName) {
                // The error code is kept in the inherited field and logged, and parsing continues.
                case "methodErrorCode":
                    this.errorCode = node.getElementValue();
                    Log.d("Error code", this.errorCode);
                    break;
                case "categories":
                    List<XMLNode> nodeList2 = node.getNodesForXPath("");
                    if (nodeList2 == null)
                        break;
                    // Each child of categories becomes one category, appended in reply order even
                    // if none of its fields are found.
                    for (XMLNode node2 : nodeList2) {
                        List<XMLNode> nodeList3 = node2.getNodesForXPath("");
                        ZauiCategory category = new ZauiCategory();
                        for (XMLNode node3 : nodeList3) {
                            String name3 = node3.getMe().getTagName();
                            switch (name3) {
                                case "categoryName":
                                    category.setCategoryName(node3.getElementValue());
                                    break;
                                case "categoryId":
                                    category.setCategoryId(node3.getElementValue());
                                    // By default, categories are closed
                                    category.setOpen(false);
                                    break;
                                case "numberOfPackages":
                                    // The package count is stored as text through
                                    // setNumberOfActivities.
                                    category.setNumberOfActivities(node3.getElementValue());
                                    break;
                            }
                        }
                        this.categoryArray.add(category);
                    }
                    break;
            }
        }

        // True is returned on every path, including when xmlDoc is null.
        return true;
    }

    // void processMessage()
    // Code for directing application-level reaction to incoming data.
    @Override
    public void processMessage()
    {
        // Process data according to message type
        Log.d("processMessage", "getPackageCategories");

        // For this message type, notify all delegates that we have new data (no matter the cause)
        ZauiInventoryCache.getInstance().updateCategory(Definitions.ZapiItemType.ZapiItemTypePackage, this.categoryArray);
        // The cache is updated first, so delegates notified here find the new categories when they
        // read it.
        NetworkManager.getInstance().notifyDelegatesInventoryCacheUpdated();
    }

    // Properties setters and getters
    public List<ZauiCategory> getCategoryArray() {
        // Returns the live list handed to the cache, not a copy.
        return categoryArray;
    }
    public void setCategoryArray(List<ZauiCategory> categoryArray) {
        this.categoryArray = categoryArray;
    }
}
