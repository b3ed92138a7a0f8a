/*
 * Booking email callbacks: a success with no data, or a failure with error code and description.
 */
package androidNetworking.Delegates;

public interface EmailBookingDelegate extends NetworkManagerDelegate
{
  void emailBookingSuccess();
  void emailBookingFailure( String errorCode, String errorDescription );
}
