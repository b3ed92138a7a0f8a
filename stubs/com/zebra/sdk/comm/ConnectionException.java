// Stand-in for the Zebra Link-OS printer SDK (not served by Maven Central): a failed talk with a
// printer.
package com.zebra.sdk.comm;

public class ConnectionException extends Exception {

    public ConnectionException(String message) {
        super(message);
    }
}
