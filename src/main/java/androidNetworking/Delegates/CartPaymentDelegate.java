/*
 * Cart payment callbacks: success hands over a ZauiTransactionResult; failure gives an error code
 * and description.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiTransactionResult;

public interface CartPaymentDelegate extends NetworkManagerDelegate
{
    void processCartPaymentSuccess(ZauiTransactionResult transactionResult);
    void processCartPaymentFailure(String errorCode, String errorDescription);
}
