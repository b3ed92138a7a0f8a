// Stand-in for the Zebra Link-OS printer SDK (not served by Maven Central): the printer on a
// connection, which must be open and speak ZPL.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

public class ZebraPrinterFactory {

    public static ZebraPrinter getInstance(Connection connection)
            throws ConnectionException, ZebraPrinterLanguageUnknownException {
        if (!connection.isConnected()) {
            throw new ConnectionException("Connection is not open");
        }
        if (!SGD.GET("device.languages", connection).contains("zpl")) {
            throw new ZebraPrinterLanguageUnknownException();
        }
        return new ZebraPrinter(connection);
    }
}
