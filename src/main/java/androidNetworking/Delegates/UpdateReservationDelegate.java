package androidNetworking.Delegates;

/**
 * Any object that needs to handle events from the processing of an update reservation request must implement
 * this interface.
 */

public interface UpdateReservationDelegate extends NetworkManagerDelegate
{
    /**
     * Delegate callback to handle a successful update reservation request.
     *
     * @param reservationId Reservation id of the updated reservation.
     */
    void updateReservationSuccess(String reservationId);

    /**
     * Delegate callback to handle an update reservation failure.
     *
     * @param errorCode     Error code of the failure.
     * @param errorMessage  Error message of the failure.
     */
    void updateReservationFailure(String errorCode, String errorMessage);
}
