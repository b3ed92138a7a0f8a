/*
 * Single success callback receiving four category codes in order: activity, product, package, then
 * addon.
 */
package androidNetworking.Delegates;

public interface GetInventoryDelegate extends NetworkManagerDelegate
{
    void getInventorySuccess(
            String activityCategoryCode,
            String productCategoryCode,
            String packageCategoryCode,
            String addonCategoryCode );
}
