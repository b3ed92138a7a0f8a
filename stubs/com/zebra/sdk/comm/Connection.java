// Stand-in for the Zebra Link-OS printer SDK (not served by Maven Central): a connection to a
// printer.
package com.zebra.sdk.comm;

public interface Connection {

    void open() throws ConnectionException;

    void close() throws ConnectionException;

    boolean isConnected();

    void write(byte[] data) throws ConnectionException;

    int bytesAvailable() throws ConnectionException;

    byte[] read() throws ConnectionException;
}
