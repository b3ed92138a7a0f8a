/*
 * Individual activity manifest callbacks: success passes a ZauiManifestIndividual; failure passes
 * an error code and description.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiManifestIndividual;

public interface GetManifestIndividualByActivityDelegate extends NetworkManagerDelegate
{
  void getManifestIndividualByActivitySuccess( ZauiManifestIndividual manifest );
  void getManifestIndividualByActivityFailure( String errorCode, String errorDescription );
}
