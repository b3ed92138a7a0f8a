// Stand-in for the PAX POSLink terminal library (not served by Maven Central): one of the POS
// listener's command handlers.
package com.pax.poslink.proxy.commandHandler;

public class CommandP06POSlistenerHandler implements CommandHandler {
}
