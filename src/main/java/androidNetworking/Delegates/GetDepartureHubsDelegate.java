/*
 * Departure hub callbacks: success receives a list of ZauiDeparture; failure receives an error
 * code and description.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiDeparture;

import java.util.List;

public interface GetDepartureHubsDelegate extends NetworkManagerDelegate
{
  void getDepartureHubsSuccess( List<ZauiDeparture> zauiHubArray );
  void getDepartureHubsFailure( String errorCode, String errorDescription );
}
