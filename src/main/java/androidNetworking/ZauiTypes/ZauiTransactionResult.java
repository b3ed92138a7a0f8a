/*
 * Holds the outcome of one payment transaction, set field by field through setters and read by
 * callers. The class neither parses nor checks anything, so each value is the text it was given,
 * or null.
 */
package androidNetworking.ZauiTypes;

/**
 * Result of a payment transaction: its error code, method code, id and amount, and the booking it
 * made or paid, with the server's booking message.
 */
public class ZauiTransactionResult {

    /**
     * The error code is kept as text and never interpreted here, so callers decide what counts as
     * success.
     */
    private String transactionErrorCode;
    private String transactionMethod;
    private String transactionId;
    /**
     * The amount is text, so it must be parsed before any arithmetic.
     */
    private String transactionAmount;
    private String bookingId;
    private String bookingMessage;

    public String getTransactionErrorCode() { return transactionErrorCode; }
    public void setTransactionErrorCode(String transactionErrorCode) { this.transactionErrorCode = transactionErrorCode; }

    public String getTransactionMethod() { return transactionMethod; }
    public void setTransactionMethod(String transactionMethod) { this.transactionMethod = transactionMethod; }

    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }

    public String getTransactionAmount() { return transactionAmount; }
    public void setTransactionAmount(String transactionAmount) { this.transactionAmount = transactionAmount; }

    public String getBookingId() { return bookingId; }
    public void setBookingId(String bookingId) { this.bookingId = bookingId; }

    public String getBookingMessage() { return bookingMessage; }
    public void setBookingMessage(String bookingMessage) { this.bookingMessage = bookingMessage; }
}
