/*
 * Single success callback taking a raw, untyped List; no failure method is declared.
 */
package androidNetworking.Delegates;

import java.util.List;

public interface GetDriverFilteredActivityCategoryArrayDelegate extends NetworkManagerDelegate
{
  void getDriverFilteredActivityCategoryArraySuccess( List array );
}
