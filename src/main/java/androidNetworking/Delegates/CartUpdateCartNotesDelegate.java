/*
 * Single callback with no arguments, for a successful cart notes update.
 */
package androidNetworking.Delegates;

public interface CartUpdateCartNotesDelegate extends NetworkManagerDelegate
{
  void updateNotesSuccess();
}
