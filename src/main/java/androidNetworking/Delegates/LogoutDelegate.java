package androidNetworking.Delegates;

/**
 * Any object that needs to handle events from the processing of a logout request must implement
 * this interface.
 */

public interface LogoutDelegate extends NetworkManagerDelegate
{
    /**
     * Delegate callback to handle a successful logout.
     */
    void logoutSuccess();

    /**
     * Delegate callback to handle a logout failure.
     *
     * @param errorCode     Error code of the failure.
     * @param errorMessage  Error message of the failure.
     */
    void logoutFailure(String errorCode, String errorMessage);
}
