/*
 * Arrival hub callbacks: success receives a list of ZauiDestination; failure receives an error
 * code and description.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiDestination;

import java.util.List;

public interface GetArrivalHubsDelegate extends NetworkManagerDelegate
{
  void getArrivalHubsSuccess( List<ZauiDestination> zauiHubArray );
  void getArrivalHubsFailure( String errorCode, String errorDescription );
}
