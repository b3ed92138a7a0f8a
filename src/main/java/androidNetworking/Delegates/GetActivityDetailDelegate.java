/*
 * Activity detail callbacks: success delivers a ZauiActivityDetail; failure adds the activity id
 * to the error code and description.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiActivityDetail;

public interface GetActivityDetailDelegate extends NetworkManagerDelegate
{
  void getActivityDetailSuccess( ZauiActivityDetail zauiActivityDetail );
  void getActivityDetailFailure( String errorCode, String errorDescription, String activityId );
}
