/*
 * Callbacks for activities fetched by tour type: success gets a list of ZauiActivity; failure gets
 * an error code and description.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiActivity;

import java.util.List;

public interface GetAllActivitiesByTourTypeDelegate extends NetworkManagerDelegate
{
  void getAllActivitiesByTourTypeSuccess( List<ZauiActivity> zauiActivityArray);
  void getAllActivitiesByTourTypeFailure( String errorCode, String errorDescription );
}
