/*
 * Customer details update callbacks for success and failure, both taking no arguments.
 */
package androidNetworking.Delegates;

public interface CartUpdateCustomerDetailsDelegate extends NetworkManagerDelegate
{
  void updateCustomerDetailsSuccess();
  void updateCustomerDetailsFailure();
}
