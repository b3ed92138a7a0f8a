/*
 * Cart item removal callbacks; neither the success nor the failure method carries any data.
 */
package androidNetworking.Delegates;

public interface CartRemoveItemDelegate extends NetworkManagerDelegate
{
    void removeItemFromCartSuccess();
    void removeItemFromCartFailure();
}
