/*
 * Image download callbacks: success passes a path string; failure passes an error code and
 * description.
 */
package androidNetworking.Delegates;

public interface DownloadImageDelegate extends NetworkManagerDelegate
{
  void downloadImageSuccess( String path );
  void downloadImageFailure( String errorCode, String errorDescription );
}
