/*
 * Package detail callbacks: success delivers a ZauiPackageDetail; failure adds the package id to
 * the error code and description.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiPackageDetail;

public interface GetPackageDetailDelegate extends NetworkManagerDelegate
{
  void getPackageDetailSuccess( ZauiPackageDetail zauiPackageDetail );
  void getPackageDetailFailure( String errorCode, String errorDescription, String packageId );
}
