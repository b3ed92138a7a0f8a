/*
 * Cart cache update callbacks; neither the success nor the failure method passes any data.
 */
package androidNetworking.Delegates;

public interface CartCacheUpdatedDelegate extends NetworkManagerDelegate
{
  void cartCacheUpdated();
  void cartCacheUpdateFailure();
}
