// Stand-in for the Zebra Link-OS printer SDK (not served by Maven Central): a Bluetooth connection
// to a printer. No radio is used; the printer at the address is simulated here. Every byte the
// app sends is appended to the file that the system property "zebra.printer.output" names (when
// set), so a run or a test can read what was printed. The printer keeps its settings per address
// and answers from them: `! U1 getvar "name"` with the quoted value, and a JSON query
// {}{"name":null,...} with a JSON object of string values (null for a setting it doesn't have);
// `! U1 setvar "name" "value"` changes a setting.
package com.zebra.sdk.comm;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BluetoothConnection implements Connection {

    public static final String OUTPUT_PROPERTY = "zebra.printer.output";

    private static final Pattern SETVAR = Pattern.compile("! U1 setvar \"([^\"]*)\" \"([^\"]*)\"");
    private static final Pattern GETVAR = Pattern.compile("! U1 getvar \"([^\"]*)\"");
    private static final Map<String, Map<String, String>> PRINTERS = new HashMap<>();

    private final String macAddress;
    private final ByteArrayOutputStream reply = new ByteArrayOutputStream();
    private boolean connected;

    public BluetoothConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    /** A printer as it comes: a 4-inch ZPL printer at 203 dpi, head closed, media in. */
    private Map<String, String> settings() {
        synchronized (PRINTERS) {
            Map<String, String> settings = PRINTERS.get(macAddress);
            if (settings == null) {
                settings = new HashMap<>();
                settings.put("device.unique_id", macAddress);
                settings.put("device.languages", "zpl");
                settings.put("ezpl.print_width", "812");
                settings.put("head.resolution.in_dpi", "203");
                settings.put("head.latch", "ok");
                settings.put("media.status", "ok");
                PRINTERS.put(macAddress, settings);
            }
            return settings;
        }
    }

    @Override
    public void open() throws ConnectionException {
        if (macAddress == null || macAddress.isEmpty()) {
            throw new ConnectionException("No printer address");
        }
        connected = true;
    }

    @Override
    public void close() throws ConnectionException {
        connected = false;
        reply.reset();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void write(byte[] data) throws ConnectionException {
        checkConnected();
        record(data);
        answer(new String(data, StandardCharsets.UTF_8));
    }

    @Override
    public int bytesAvailable() throws ConnectionException {
        checkConnected();
        return reply.size();
    }

    @Override
    public byte[] read() throws ConnectionException {
        checkConnected();
        byte[] data = reply.toByteArray();
        reply.reset();
        return data;
    }

    private void checkConnected() throws ConnectionException {
        if (!connected) {
            throw new ConnectionException("Connection is not open");
        }
    }

    private static void record(byte[] data) throws ConnectionException {
        String path = System.getProperty(OUTPUT_PROPERTY);
        if (path == null) {
            return;
        }
        synchronized (PRINTERS) {
            try (FileOutputStream out = new FileOutputStream(path, true)) {
                out.write(data);
            } catch (IOException e) {
                throw new ConnectionException(e.getMessage());
            }
        }
    }

    private void answer(String command) {
        Map<String, String> settings = settings();
        synchronized (PRINTERS) {
            Matcher set = SETVAR.matcher(command);
            while (set.find()) {
                settings.put(set.group(1), set.group(2));
            }
            Matcher get = GETVAR.matcher(command);
            while (get.find()) {
                String value = settings.get(get.group(1));
                reply(value == null ? "\"?\"" : "\"" + value + "\"");
            }
            if (command.startsWith("{}{")) {
                JsonObject query = JsonParser.parseString(command.substring(2).trim()).getAsJsonObject();
                JsonObject answer = new JsonObject();
                for (String name : query.keySet()) {
                    answer.addProperty(name, settings.get(name));
                }
                reply(answer.toString());
            }
        }
    }

    private void reply(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        reply.write(bytes, 0, bytes.length);
    }
}
