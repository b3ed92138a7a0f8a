/*
 * Price quote callbacks: success delivers quote, operator, activity and pickup data plus a price
 * map; failure echoes the activity id.
 */
package androidNetworking.Delegates;

import java.util.Map;

public interface ActivityPriceQuoteDelegate extends NetworkManagerDelegate
{
  void getActivityPriceQuoteSuccess( String quoteId, String operatorName, String activityId, String activityName, String pickupId, Map<String,String> prices );
  void getActivityPriceQuoteFailure( String errorCode, String errorDescription, String activityId );
}
