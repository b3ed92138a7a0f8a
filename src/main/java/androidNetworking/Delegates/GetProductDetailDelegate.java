/*
 * Product detail callbacks: success gives the product id and its detail as a string; failure
 * echoes the product id.
 */
package androidNetworking.Delegates;

public interface GetProductDetailDelegate extends NetworkManagerDelegate
{
  void getProductDetailSuccess( String productId, String productDetail );
  void getProductDetailFailure( String errorCode, String errorDescription, String productId );
}
