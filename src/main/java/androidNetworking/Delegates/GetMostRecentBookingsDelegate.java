/*
 * Recent booking callbacks: success passes a list of ZauiBooking; failure passes an error code and
 * description.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiBooking;

import java.util.List;

public interface GetMostRecentBookingsDelegate extends NetworkManagerDelegate
{
  void getMostRecentBookingsSuccess( List<ZauiBooking> bookings );
  void getMostRecentBookingsFailure( String errorCode, String errorDescription );
}
