/*
 * Add-to-cart callbacks: a success with no data, or a failure with error code and description.
 */
package androidNetworking.Delegates;

public interface CartAddItemDelegate extends NetworkManagerDelegate
{
    void addItemToCartSuccess();

    void addItemToCartFailure(String errorCode, String errorDescription);
}
