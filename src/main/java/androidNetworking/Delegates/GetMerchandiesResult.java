/*
 * Merchandise callbacks: success passes a list of ZauiCategory; failure passes an error code and
 * description.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiCategory;

import java.util.List;

public interface GetMerchandiesResult extends NetworkManagerDelegate
{

    void getMerchndiesSuccess(List<ZauiCategory> categories);

    void getMerchandiesFailure(String errorCode, String errorDescription);
}
