package androidNetworking.ZauiTypes;

/**
 * Credit card details for a card payment: either the token of a card stored on the server, or
 * the name, number, expiry and security code of the card.
 */
public class ZauiCreditCardInfo {

    private String cardToken;
    private String nameOnCard;
    private String cardNumber;
    private String cardExpiryMonth;
    private String cardExpiryYear;
    private String cardCSV;

    public String getCardToken() { return cardToken; }
    public void setCardToken(String cardToken) { this.cardToken = cardToken; }

    public String getNameOnCard() { return nameOnCard; }
    public void setNameOnCard(String nameOnCard) { this.nameOnCard = nameOnCard; }

    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }

    public String getCardExpiryMonth() { return cardExpiryMonth; }
    public void setCardExpiryMonth(String cardExpiryMonth) { this.cardExpiryMonth = cardExpiryMonth; }

    public String getCardExpiryYear() { return cardExpiryYear; }
    public void setCardExpiryYear(String cardExpiryYear) { this.cardExpiryYear = cardExpiryYear; }

    public String getCardCSV() { return cardCSV; }
    public void setCardCSV(String cardCSV) { this.cardCSV = cardCSV; }
}
