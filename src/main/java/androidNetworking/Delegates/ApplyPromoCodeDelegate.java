/*
 * Promo code callbacks: a success with no data, or a failure with error code and description.
 */
package androidNetworking.Delegates;

public interface ApplyPromoCodeDelegate extends NetworkManagerDelegate
{
  void applyPromoCodeSuccess();
  void applyPromoCodeFailure( String errorCode, String errorDescription );
}
