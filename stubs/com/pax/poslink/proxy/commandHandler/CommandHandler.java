// Stand-in for the PAX POSLink terminal library (not served by Maven Central): the type of the POS
// listener's command handlers.
package com.pax.poslink.proxy.commandHandler;

public interface CommandHandler {
}
