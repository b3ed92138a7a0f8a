package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiBookingActivities;

import java.util.List;

/**
 * Any object that needs to handle events from the processing of a search bookings request must implement
 * this interface.
 */

public interface SearchBookingsDelegate extends NetworkManagerDelegate
{
    /**
     * Delegate callback to handle a successful search booking request.
     *
     * @param bookings  The list of bookings that match the search criteria.
     */
    void searchBookingsSuccess(List<ZauiBookingActivities> bookings);

    /**
     * Delegate callback to handle a search booking failure.
     *
     * @param errorMessage  Error message of the failure.
     */
    void searchBookingsFailure(String errorMessage);
}
