/*
 * Holds one payment transaction as a plain bean of twelve String fields, all null until set, with
 * only the default constructor. Setters store their argument with no checks, and amounts, codes
 * and card details are kept as text, so any arithmetic, parsing or comparison is left to the
 * caller.
 */
package androidNetworking.ZauiTypes;

/**
 * A payment transaction on a cart or booking, as sent by the server: the method code
 * (transactionMethod, e.g. "2000" for a credit card), its name, the amount raw and formatted, the
 * card details and reference number of a card payment, and the user who took it.
 */
public class ZauiCartTransaction {

    private String transactionId;
    /**
     * Kept as text rather than a number, so matching a method code is a string comparison, and
     * "2000" and " 2000" count as different.
     */
    private String transactionMethod;
    private String transactionName;
    /**
     * The raw amount and formattedAmount are set independently; changing one never recalculates
     * the other.
     */
    private String transactionAmount;
    private String formattedAmount;
    private String paymentGatewayId;
    /**
     * The card fields stay null for a transaction unless they are set, so code showing them must
     * handle null for payments that were not taken by card.
     */
    private String cardType;
    private String redactedCardNumber;
    private String pnrefNum;
    private String ccResponseMessage;
    /**
     * The transacting user's first and last names are held apart; no getter here joins them into a
     * full name.
     */
    private String transactingUserFirstName;
    private String transactingUserLastName;

    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }

    public String getTransactionMethod() { return transactionMethod; }
    public void setTransactionMethod(String transactionMethod) { this.transactionMethod = transactionMethod; }

    public String getTransactionName() { return transactionName; }
    public void setTransactionName(String transactionName) { this.transactionName = transactionName; }

    public String getTransactionAmount() { return transactionAmount; }
    public void setTransactionAmount(String transactionAmount) { this.transactionAmount = transactionAmount; }

    public String getFormattedAmount() { return formattedAmount; }
    public void setFormattedAmount(String formattedAmount) { this.formattedAmount = formattedAmount; }

    public String getPaymentGatewayId() { return paymentGatewayId; }
    public void setPaymentGatewayId(String paymentGatewayId) { this.paymentGatewayId = paymentGatewayId; }

    public String getCardType() { return cardType; }
    public void setCardType(String cardType) { this.cardType = cardType; }

    public String getRedactedCardNumber() { return redactedCardNumber; }
    public void setRedactedCardNumber(String redactedCardNumber) { this.redactedCardNumber = redactedCardNumber; }

    public String getPnrefNum() { return pnrefNum; }
    public void setPnrefNum(String pnrefNum) { this.pnrefNum = pnrefNum; }

    public String getCcResponseMessage() { return ccResponseMessage; }
    public void setCcResponseMessage(String ccResponseMessage) { this.ccResponseMessage = ccResponseMessage; }

    public String getTransactingUserFirstName() { return transactingUserFirstName; }
    public void setTransactingUserFirstName(String transactingUserFirstName) { this.transactingUserFirstName = transactingUserFirstName; }

    public String getTransactingUserLastName() { return transactingUserLastName; }
    public void setTransactingUserLastName(String transactingUserLastName) { this.transactingUserLastName = transactingUserLastName; }
}
