/*
 * Pickup and drop-off callbacks: success delivers two separate ZauiLocation lists, pickups first
 * and then drop-offs; failure delivers an error code and description.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiLocation;

import java.util.List;

public interface GetPickupDropoffLocationsDelegate extends NetworkManagerDelegate
{
  void getPickupDropoffLocationsSuccess( List<ZauiLocation> pickupLocations, List<ZauiLocation> dropoffLocations );
  void getPickupDropoffLocationsFailure( String errorCode, String errorDescription );
}
