// Stand-in for the booking server's reply writer: builds the compact, ASCII-only XML reply
// (<response><error>0</error><methodResponse>...) that the app's androidNetworking parsers read.
package bookingserver;

import java.util.ArrayDeque;
import java.util.Deque;

final class Xml {
    private final StringBuilder body = new StringBuilder();
    private final Deque<String> open = new ArrayDeque<>();
    private String code = "0", message;

    /** Sets the method-level error code and message; they are written before the payload. */
    Xml fail(int errorCode, String errorMessage) {
        code = String.valueOf(errorCode);
        message = errorMessage;
        return this;
    }

    /** A method-level message with code 0 (the app reads some replies' payload from it). */
    Xml message(String text) { message = text; return this; }

    boolean failed() { return !code.equals("0"); }

    Xml open(String tag) {
        body.append('<').append(tag).append('>');
        open.push(tag);
        return this;
    }

    Xml end() {
        body.append("</").append(open.pop()).append('>');
        return this;
    }

    /** An element with text; nothing at all when the value is null. */
    Xml el(String tag, Object value) {
        if (value != null) body.append('<').append(tag).append('>').append(esc(value.toString())).append("</").append(tag).append('>');
        return this;
    }

    static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if (ch == '&') sb.append("&amp;");
            else if (ch == '<') sb.append("&lt;");
            else if (ch == '>') sb.append("&gt;");
            else if (ch < 32 || ch > 126) sb.append(ch == '\n' || ch == '\t' ? ' ' : '?');
            else sb.append(ch);
        }
        return sb.toString();
    }

    String reply(String methodName) {
        while (!open.isEmpty()) end();
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><error>0</error><methodResponse>");
        sb.append("<methodName>").append(esc(methodName)).append("</methodName>");
        sb.append("<methodErrorCode>").append(code).append("</methodErrorCode>");
        if (message != null) sb.append("<methodErrorMessage>").append(esc(message)).append("</methodErrorMessage>");
        return sb.append(body).append("</methodResponse></response>").toString();
    }

    /** A reply for a request that is not XML at all: a top-level error the app reports as a network error. */
    static String topLevelError(String text) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><error>1</error><message>" + esc(text) + "</message></response>";
    }
}
