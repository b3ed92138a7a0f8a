/*
 * System info callbacks: success hands over a ZauiSystemInfo; failure carries only a description.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiSystemInfo;

public interface GetSystemInfoDelegate extends NetworkManagerDelegate
{
  void getSystemInfoSuccess( ZauiSystemInfo info );
  void getSystemInfoFailure( String errorDescription );
}
