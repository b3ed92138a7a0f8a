// Stand-in for the tour operator's booking server (the "zapi" XML API that androidNetworking.NetworkManager
// posts to). An HTTPS server on 127.0.0.1:443 (system property bookingserver.port) that takes the raw XML
// body of a POST on any path, routes on zapiMethod/methodName and always answers HTTP 200 with the reply
// envelope. The app reaches it at https://<domain>.bookings.example/<location>/zapi/ when the JVM maps the
// name to 127.0.0.1 (-Djdk.net.hosts.file=stubs/bookingserver/hosts) and trusts keystore.p12
// (-Djavax.net.ssl.trustStore=stubs/bookingserver/keystore.p12 -Djavax.net.ssl.trustStorePassword=changeit).
// Start it from tests with BookingServer.start(), or on its own with main().
package bookingserver;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class BookingServer {
    static final String KEYSTORE_PASSWORD = "changeit";

    /** One API method: reads the request, writes the payload (and any method error) into the reply. */
    interface Handler {
        void handle(Req request, Xml reply);
    }

    /** A failure that ends a method with a method-level error code and message. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    /** The request: the session fields and the parameters inside zapiMethod. */
    static final class Req {
        final Element method;
        final String token, userId;

        Req(Element method, String token, String userId) { this.method = method; this.token = token; this.userId = userId; }

        String s(String name) { return text(child(method, name)); }
        Element el(String name) { return child(method, name); }

        /** Passenger (or other) counts below a container, e.g. passengers/adults = 2; only counts above 0. */
        Map<String, Integer> counts(Element container) {
            Map<String, Integer> out = new LinkedHashMap<>();
            for (Element e : kids(container)) {
                int n = (int) Store.num(text(e));
                if (n > 0) out.put(e.getTagName(), n);
            }
            return out;
        }

        static Element child(Element parent, String name) {
            for (Element e : kids(parent)) if (e.getTagName().equals(name)) return e;
            return null;
        }

        static List<Element> kids(Element parent) {
            List<Element> out = new ArrayList<>();
            if (parent == null) return out;
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element) out.add((Element) n);
            return out;
        }

        static String text(Element e) {
            if (e == null) return null;
            String t = e.getTextContent().trim();
            return t.isEmpty() ? null : t;
        }
    }

    private static BookingServer running;

    final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpsServer server;
    private ExecutorService executor;

    private BookingServer() {
        new BookingMethods(store, new SalesMethods(store, handlers), handlers);
    }

    /**
     * Starts the stand-in in this JVM; a second call does nothing. When the port is already served (by an
     * instance in another class loader or process), that server is used.
     */
    public static synchronized void start() {
        if (running != null) return;
        BookingServer s = new BookingServer();
        try {
            s.listen();
        } catch (BindException e) {
            System.out.println("bookingserver: port " + port() + " is already served, using that server");
            return;
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the booking-server stand-in", e);
        }
        running = s;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.server.stop(0);
        running.executor.shutdownNow();
        running = null;
    }

    public static void main(String[] args) {
        start();
        if (running == null) return;
        System.out.println("Booking-server stand-in listening on https://127.0.0.1:" + port()
                + "/ (the app's https://demo.bookings.example/<location>/zapi/ with the hosts file of stubs/bookingserver)");
        for (Store.Rec u : running.store.users)
            System.out.println("  user " + u.s("username") + " / password " + u.s("password") + " (id " + u.s("id") + ")");
    }

    static int port() { return Integer.getInteger("bookingserver.port", 443); }

    private void listen() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Store.open("keystore.p12")) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port()), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    private void exchange(HttpExchange ex) throws java.io.IOException {
        byte[] in = ex.getRequestBody().readAllBytes();
        // DataOutputStream.writeBytes sends one byte per char, so the body is read as Latin-1.
        byte[] out = answer(new String(in, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.US_ASCII);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    String answer(String body) {
        Element root;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setExpandEntityReferences(false);
            root = f.newDocumentBuilder().parse(new InputSource(new StringReader(body.trim()))).getDocumentElement();
        } catch (Exception e) {
            return Xml.topLevelError("The request is not XML");
        }
        Element method = Req.child(root, "zapiMethod");
        String name = Req.text(Req.child(method, "methodName"));
        if (name == null) return Xml.topLevelError("The request names no method");
        Xml reply = new Xml();
        Handler h = handlers.get(name);
        synchronized (store) {
            String token = Req.text(Req.child(root, "zapiToken"));
            Req req = new Req(method, token, token == null ? null : store.sessions.get(token));
            try {
                if (h == null) throw new Fail(1, "Unknown method " + name);
                h.handle(req, reply);
            } catch (Fail f) {
                reply.fail(f.code, f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply.fail(99, "Server error: " + e);
            }
        }
        return reply.reply(name);
    }
}
