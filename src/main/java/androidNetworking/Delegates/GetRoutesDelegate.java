/*
 * Route callbacks: success passes two ZauiRoute lists, routes from and then routes to; failure
 * passes an error code and description.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiRoute;

import java.util.List;

public interface GetRoutesDelegate extends NetworkManagerDelegate
{
  void getRoutesSuccess( List<ZauiRoute> routesFrom, List<ZauiRoute> routesTo );
  void getRoutesFailure( String errorCode, String errorDescription );
}
