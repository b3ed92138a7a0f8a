// Stand-in for the Zebra Link-OS printer SDK (not served by Maven Central): sets and reads a
// printer's settings (SGD variables) over a connection.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

import java.nio.charset.StandardCharsets;

public class SGD {

    public static void SET(String name, String value, Connection connection) throws ConnectionException {
        String command = "! U1 setvar \"" + name + "\" \"" + value + "\"\r\n";
        connection.write(command.getBytes(StandardCharsets.UTF_8));
    }

    /** The value without its quotes. */
    public static String GET(String name, Connection connection) throws ConnectionException {
        String command = "! U1 getvar \"" + name + "\"\r\n";
        connection.write(command.getBytes(StandardCharsets.UTF_8));
        String value = new String(connection.read(), StandardCharsets.UTF_8).trim();
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }
}
