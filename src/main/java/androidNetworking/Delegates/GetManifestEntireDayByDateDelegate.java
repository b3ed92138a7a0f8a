/*
 * Whole-day manifest callbacks: success passes one ZauiManifest; failure passes an error code and
 * description.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiManifest;

public interface GetManifestEntireDayByDateDelegate extends NetworkManagerDelegate
{
  void getManifestEntireDayByDateSuccess( ZauiManifest manifest );
  void getManifestEntireDayByDateFailure( String errorCode, String errorDescription );
}
