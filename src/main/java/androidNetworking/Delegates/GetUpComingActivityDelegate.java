/*
 * Upcoming activity callbacks: success passes a list of ZauiUpComingActivityElement; failure
 * passes an error code and description.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.Upcoming.ZauiUpComingActivityElement;

import java.util.List;

public interface GetUpComingActivityDelegate extends NetworkManagerDelegate
{
  void getUpComingListSuccess( List<ZauiUpComingActivityElement> elementArray );
  void getUpComingListFailure( String errorCode, String errorDescription );
}
