/*
 * Single callback with no arguments, signalling that the cart was cleared.
 */
package androidNetworking.Delegates;

public interface CartClearDelegate extends NetworkManagerDelegate
{
    void clearCartSuccess();
}
