/*
 * Login callbacks: a success with no data, or a failure with an error code and message.
 */
package androidNetworking.Delegates;

public interface LoginDelegate extends NetworkManagerDelegate
{

  void loginSuccess();

  void loginFailure(String errorCode, String errorMessage);
}
