package androidNetworking.ZauiTypes;

/**
 * A cart session open on the server: its cart id, when it was created and last changed, and the
 * number of the booking it modifies, if any.
 */
public class ZauiCartSession {

    private String cartId;
    private String createdTimeStamp;
    private String lastModifiedTimeStamp;
    private String modifyBookingNumber;

    public String getCartId() { return cartId; }
    public void setCartId(String cartId) { this.cartId = cartId; }

    public String getCreatedTimeStamp() { return createdTimeStamp; }
    public void setCreatedTimeStamp(String createdTimeStamp) { this.createdTimeStamp = createdTimeStamp; }

    public String getLastModifiedTimeStamp() { return lastModifiedTimeStamp; }
    public void setLastModifiedTimeStamp(String lastModifiedTimeStamp) { this.lastModifiedTimeStamp = lastModifiedTimeStamp; }

    public String getModifyBookingNumber() { return modifyBookingNumber; }
    public void setModifyBookingNumber(String modifyBookingNumber) { this.modifyBookingNumber = modifyBookingNumber; }
}
