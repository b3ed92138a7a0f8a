/*
 * Single success callback delivering a list of ZauiCalculatedGratuity values; no failure method is
 * declared.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiCalculatedGratuity;

import java.util.List;

public interface GetGratuitiesForAmountDelegate extends NetworkManagerDelegate
{
  void getGratuitiesForAmountSuccess( List<ZauiCalculatedGratuity> result );
}
