// Stand-in for the Zebra Link-OS printer SDK (not served by Maven Central): a printer on an open
// connection.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

import java.nio.charset.StandardCharsets;

public class ZebraPrinter {

    private final Connection connection;

    ZebraPrinter(Connection connection) {
        this.connection = connection;
    }

    /** Read from the printer's head.latch and media.status settings. */
    public PrinterStatus getCurrentStatus() throws ConnectionException {
        return new PrinterStatus("open".equals(SGD.GET("head.latch", connection)),
                "out".equals(SGD.GET("media.status", connection)));
    }

    /** Sends the ZPL command that prints the printer's configuration label. */
    public void printConfigurationLabel() throws ConnectionException {
        connection.write("~WC\r\n".getBytes(StandardCharsets.UTF_8));
    }
}
