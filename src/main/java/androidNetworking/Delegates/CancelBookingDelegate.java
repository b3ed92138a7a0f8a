/*
 * Booking cancellation callbacks; success reports the type code, item code and cancelled
 * confirmation code.
 */
package androidNetworking.Delegates;

public interface CancelBookingDelegate extends NetworkManagerDelegate
{
  void cancelBookingSuccess( String typeCode, String itemCode, String cancelledConfirmationCode );
  void cancelBookingFailure( String errorCode, String errorDescription );
}
