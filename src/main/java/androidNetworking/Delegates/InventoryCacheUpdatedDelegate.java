/*
 * Inventory cache update callbacks for success and failure, both taking no arguments.
 */
package androidNetworking.Delegates;

public interface InventoryCacheUpdatedDelegate extends NetworkManagerDelegate
{
    void inventoryCacheUpdated();

    void inventoryCacheUpdateFailure();
}
