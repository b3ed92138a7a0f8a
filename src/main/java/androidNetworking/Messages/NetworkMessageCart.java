/*
 * Declares a message type that adds no fields or methods of its own to NetworkMessage.
 */
package androidNetworking.Messages;

public class NetworkMessageCart extends NetworkMessage {
}
