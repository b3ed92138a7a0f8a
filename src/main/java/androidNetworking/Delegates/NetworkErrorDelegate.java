package androidNetworking.Delegates;

/**
 * Delegate for handling networking failure notifications from the completion of a network activity.
 */

public interface NetworkErrorDelegate extends NetworkManagerDelegate
{
    /**
     * Delegate callback to handle a network communications failure.
     *
     * @param errorCode     Error code of the failure.
     * @param errorMessage  Error message of the failure.
     */
    void networkError(String errorCode, String errorMessage);
}
