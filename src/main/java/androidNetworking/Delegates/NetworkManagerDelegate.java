package androidNetworking.Delegates;

/**
 * Base interface that all delegate types must implement. They are required to conform to this
 * so the network manager can access any of the specific delegate interfaces purely as the
 * reference type of the base delegate interface.
 *
 * @see NetworkManager
 */

public interface NetworkManagerDelegate
{
}
