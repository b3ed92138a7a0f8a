/*
 * Builds the XML request for zapiProcessCartWithPayment, which pays for a cart with one of five
 * payment kinds. The credentials go under request; then zapiMethod is opened and methodName,
 * cartId and a paymentMethod node are nested in it. paymentMethod holds the code that the enum's
 * ordinal selects from PAYMENT_TYPE_VALUES. Card or voucher details follow as siblings of
 * paymentMethod, but only for those two types. All fields are set through the accessors before
 * generateXMLMessage is called.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageProcessCartPayment extends NetworkMessage {

    //-- Enums and definitions

    public static final String[] PAYMENT_TYPE_VALUES = new String[] { "2000", "2002", "2003", "2004", "2006" }; // Index here must match order in kCartPaymentType enum

    /**
     * Ordinals index PAYMENT_TYPE_VALUES, so reordering or inserting entries changes which code is
     * sent. For example, CART_PAYMENT_CHEQUE has ordinal 4 and sends the fifth value.
     */
    public enum kCartPaymentType
    {
        CART_PAYMENT_CREDITCARD,	// 0
        CART_PAYMENT_CASH,			// 1
        CART_PAYMENT_PAYLATER,		// 2
        CART_PAYMENT_VOUCHER,		// 3
        CART_PAYMENT_CHEQUE,		// 4

        /**
         * Its ordinal, 5, equals the number of entries before it and the length of
         * PAYMENT_TYPE_VALUES.
         */
        CART_PAYMENT_TYPE_NUM
    };

    //-- Variables

    private String zapiUserId;
    private String zapiApiToken;
    private String zapiAccountId;
    private String cartId;
    /**
     * With this default, a message whose type is never set goes out as a card payment and includes
     * the card fields.
     */
    private kCartPaymentType paymentType = kCartPaymentType.CART_PAYMENT_CREDITCARD;
    /**
     * companyName, companyId and voucherNumber are sent only for voucher payments, and nameOnCard
     * through cardCSV only for credit card payments. For any other type these fields are held but
     * not written.
     */
    private String companyName;
    private String companyId;
    private String voucherNumber;
    private String nameOnCard;
    private String cardNumber;
    private String cardExpiryYear;
    private String cardExpiryMonth;
    private String cardCSV;

    @Override
    public String generateXMLMessage()
    {
        // A new document is built on each call, so the output depends only on the field values at
        // call time.
        XMLDocument xml = new XMLDocument();
        xml.xmlStartRootNode("request");
        xml.xmlAddChildElementToCurrentNode("zapiToken", zapiApiToken);
        xml.xmlAddChildElementToCurrentNode("zapiUserId", zapiUserId);
        xml.xmlAddChildElementToCurrentNode("zapiAccountId", zapiAccountId);
        //-- Add <zapiMethod> passing zapiProcessCartWithPayment as method name
        xml.xmlAddSubNodeToCurrentNode("zapiMethod");
        xml.xmlAddChildElementToCurrentNode("methodName", "zapiProcessCartWithPayment");
        // Add cart ID
        xml.xmlAddChildElementToCurrentNode("cartId", cartId);
        //-- Add paymentMethod node with type passed
        xml.xmlAddSubNodeToCurrentNode("paymentMethod");
        // For example, CART_PAYMENT_VOUCHER has ordinal 3, so the value written is
        // PAYMENT_TYPE_VALUES[3], which is "2004".
        xml.xmlAddChildElementToCurrentNode("paymentMethodType", PAYMENT_TYPE_VALUES[paymentType.ordinal()]);
        // Closing paymentMethod here returns the builder to zapiMethod, so the detail nodes below
        // become siblings of paymentMethod rather than its children.
        xml.xmlCloseCurrentNode();

        //-- If paying by credit card then add the necessary nodes
        if (paymentType == kCartPaymentType.CART_PAYMENT_CREDITCARD) {
            xml.xmlAddSubNodeToCurrentNode("creditCardDetails");
            xml.xmlAddChildElementToCurrentNode("nameOnCard", nameOnCard);
            xml.xmlAddChildElementToCurrentNode("number", cardNumber);
            xml.xmlAddChildElementToCurrentNode("expMonth", cardExpiryMonth);
            xml.xmlAddChildElementToCurrentNode("expYear", cardExpiryYear);
            xml.xmlAddChildElementToCurrentNode("csv", cardCSV);
            // Closing creditCardDetails leaves the builder at zapiMethod. Only one of the two
            // detail branches can run, because paymentType holds a single value.
            xml.xmlCloseCurrentNode();
        }

        //-- Same for vouchers
        if (paymentType == kCartPaymentType.CART_PAYMENT_VOUCHER) {
            xml.xmlAddSubNodeToCurrentNode("voucherDetails");
            xml.xmlAddChildElementToCurrentNode("companyName", companyName);
            xml.xmlAddChildElementToCurrentNode("companyId", companyId);
            xml.xmlAddChildElementToCurrentNode("voucherNumber", voucherNumber);
            xml.xmlCloseCurrentNode();
        }

        // For cash, pay later and cheque payments, the request ends with paymentMethod and carries
        // no detail node.
        return xml.xmlDataOutput();
    }

    //--------------------------------------------------------------------------------
    // Accessor functions
    //--------------------------------------------------------------------------------

    public String getZapiUserId() {
        return zapiUserId;
    }

    public void setZapiUserId(String zapiUserId) {
        this.zapiUserId = zapiUserId;
    }

    public String getZapiApiToken() {
        return zapiApiToken;
    }


    public void setZapiApiToken(String zapiApiToken) {
        this.zapiApiToken = zapiApiToken;
    }

    public String getZapiAccountId() {
        return zapiAccountId;
    }

    public void setZapiAccountId(String zapiAccountId) {
        this.zapiAccountId = zapiAccountId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public kCartPaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(kCartPaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getVoucherNumber() {
        return voucherNumber;
    }

    public void setVoucherNumber(String voucherNumber) {
        this.voucherNumber = voucherNumber;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardExpiryYear() {
        return cardExpiryYear;
    }

    public void setCardExpiryYear(String cardExpiryYear) {
        this.cardExpiryYear = cardExpiryYear;
    }

    public String getCardExpiryMonth() {
        return cardExpiryMonth;
    }

    public void setCardExpiryMonth(String cardExpiryMonth) {
        this.cardExpiryMonth = cardExpiryMonth;
    }

    public String getCardCSV() {
        return cardCSV;
    }

    public void setCardCSV(String cardCSV) {
        this.cardCSV = cardCSV;
    }


}
