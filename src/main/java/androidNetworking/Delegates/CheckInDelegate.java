/*
 * Check-in callbacks: success gives the count checked in, messages and an amount; failure gives an
 * error code and text.
 */
package androidNetworking.Delegates;

import androidNetworking.ZauiTypes.ZauiMessage;

import java.util.List;

public interface CheckInDelegate extends NetworkManagerDelegate
{
  void checkInSuccess( Integer numberChecked, List<ZauiMessage> messages, Double amount);
  void checkInFailure(String errorCode, String errorDescription);
}
