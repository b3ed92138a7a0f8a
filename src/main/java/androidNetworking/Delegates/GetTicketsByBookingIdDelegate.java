/*
 * Ticket lookup callbacks: success returns a list of ZauiActivityTicket; failure gives an error
 * code, a description and the booking id.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiActivityTicket;

import java.util.List;

public interface GetTicketsByBookingIdDelegate extends NetworkManagerDelegate
{
  void getTicketsByBookingIdSuccess( List<ZauiActivityTicket> tickets );
  void getTicketsByBookingIdFailure( String errorCode, String errorDescription, String bookingId );
}
