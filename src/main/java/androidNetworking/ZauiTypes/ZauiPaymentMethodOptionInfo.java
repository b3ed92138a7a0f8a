/*
 * Plain data holder for the extra details a payment option can carry: company, voucher, discount,
 * gift certificate and pnrefNum values, plus cart item ids split into an activity list and a
 * product list. It has no constructor and is not Parcelable. So, unlike the types around it, both
 * lists start as null until set, and instances cannot be written to a Parcel directly.
 */
package androidNetworking.ZauiTypes;

import java.util.List;

public class ZauiPaymentMethodOptionInfo {

    private String companyId;
    private String voucherNumber;
    private String discountId;
    /**
     * The discount amount is kept as a string, so any arithmetic needs it parsed first.
     */
    private String discountAmount;
    private String giftCertificateNumber;
    private String pnrefNum;
    private List<String> cartItemIdActivityArray;
    private List<String> cartItemIdProductArray;

    public String getCompanyId() { return companyId; }
    public void setCompanyId(String companyId) { this.companyId = companyId; }

    public String getVoucherNumber() { return voucherNumber; }
    public void setVoucherNumber(String voucherNumber) { this.voucherNumber = voucherNumber; }

    public String getDiscountId() { return discountId; }
    public void setDiscountId(String discountId) { this.discountId = discountId; }

    public String getDiscountAmount() { return discountAmount; }
    public void setDiscountAmount(String discountAmount) { this.discountAmount = discountAmount; }

    public String getGiftCertificateNumber() { return giftCertificateNumber; }
    public void setGiftCertificateNumber(String giftCertificateNumber) { this.giftCertificateNumber = giftCertificateNumber; }

    public String getPnrefNum() { return pnrefNum; }
    public void setPnrefNum(String pnrefNum) { this.pnrefNum = pnrefNum; }

    public List<String> getCartItemIdActivityArray() { return cartItemIdActivityArray; }
    public void setCartItemIdActivityArray(List<String> cartItemIdActivityArray) { this.cartItemIdActivityArray = cartItemIdActivityArray; }

    public List<String> getCartItemIdProductArray() { return cartItemIdProductArray; }
    public void setCartItemIdProductArray(List<String> cartItemIdProductArray) { this.cartItemIdProductArray = cartItemIdProductArray; }
}
