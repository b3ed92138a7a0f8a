/*
 * Activity inventory callbacks: success returns the full activity id, the date string and its
 * ZauiActivityTime start times; failure returns an error pair.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiActivityTime;

import java.util.List;

public interface GetActivityInventoryDelegate extends NetworkManagerDelegate
{
  void getActivityInventorySuccess( String fullActivityId, String date, List<ZauiActivityTime> startTimes );
  void getActivityInventoryFailure( String errorCode, String errorDescription );
}
