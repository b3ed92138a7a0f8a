package androidNetworking.Messages;

import androidNetworking.XMLDocument;

/* This is a Network Message for removing an item from the current customers cart. This message is a basic XML format and does not utilize any extra ZAUI complex type definitions or tokens.
 * The message generates its http message body string from this XML snippet
 * <request>
 *      <zapiToken>ZAPI TOKEN CODE</zapiToken>
 *      <zapiUserId>ZAPI USER ID</zapiUserId>
 *      <zapiAccountId>ZAPI ACCOUNT/TENANT ID</zapiAccountId>
 *      <zapiMethod>
 *          <methodName>zapiRemoveProductCartItem</methodName>
 *          <cartId>ID of the cart</cartId>
 *          <productId>ID of the product being removed</productId>
 *     </zapiMethod>
 * </request>
 */
public class NetworkMessageRemoveProductCartItem extends NetworkMessage {
    
    // Strings setup data required
    private String  zapiUserId;
    private String  zapiApiToken;
    private String  zapiAccountId;
    
    /**
     * cartId and productId together select the item to remove. They are written to the cartId and
     * productId elements.
     */
    private String cartId;
    private String productId;
    private String quantity;
    
    
    /**
     * Builds the request body. Children added after the zapiMethod sub node go inside it, as in
     * the snippet above. Fields are passed to XMLDocument as they are, with no check for null or
     * empty.
     */
    @Override
    public String generateXMLMessage() {
        
        XMLDocument _aXMLDoc = new XMLDocument();
        _aXMLDoc.xmlStartRootNode("request");
        _aXMLDoc.xmlAddChildElementToCurrentNode("zapiToken", this.zapiApiToken);
        _aXMLDoc.xmlAddChildElementToCurrentNode("zapiUserId", this.zapiUserId);
        _aXMLDoc.xmlAddChildElementToCurrentNode("zapiAccountId", this.zapiAccountId);
        _aXMLDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
        
        // The method name is a fixed literal and must match the name in the header snippet. Only
        // cartId and productId follow it, so the request carries nothing else that identifies the
        // item.
        _aXMLDoc.xmlAddChildElementToCurrentNode("methodName", "zapiRemoveProductCartItem");
        _aXMLDoc.xmlAddChildElementToCurrentNode("cartId", this.cartId);
        _aXMLDoc.xmlAddChildElementToCurrentNode("productId", this.productId);
        

        return _aXMLDoc.xmlDataOutput();
    }
    
    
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
    
    public String getProductId() {
        return productId;
    }
    
    public void setProductId(String productId) {
        this.productId = productId;
    }
    
    public String getQuantity() {
        return quantity;
    }
    
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
