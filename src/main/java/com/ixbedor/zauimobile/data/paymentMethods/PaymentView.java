package com.ixbedor.zauimobile.data.paymentMethods;

/**
 * Base for the payment screen's rows. Each subclass fixes its ViewSection when it is built; the
 * section's ordinal is the row's view type in PaymentAdapter.
 */
public class PaymentView {

    private ViewSection section;

    /**
     * Leaves section null until setSection is called.
     */
    public PaymentView() {
    }

    public ViewSection getSection() {
        return section;
    }

    public void setSection(ViewSection section) {
        this.section = section;
    }

    public enum ViewSection {
        SECTION_ORDER_DETAILS, SECTION_CC_DETAILS, SECTION_CART_ITEMS, SECTION_VOUCHER_DETAILS,
        SECTION_VOUCHER_COMPANY, SECTION_PROMO_CODE_DETAILS, SECTION_DISCOUNTS,
        SECTION_DISCOUNT_OVERRIDE, SECTION_GIFT_CERTIFICATE_DETAILS, SECTION_GIFT_CERTIFICATE_AMOUNT,
        SECTION_REFUND_AMOUNT, SECTION_REFUND_PNREF, SECTION_TRANSACTIONS, SECTION_AMOUNT_CHARGED,
        SECTION_CHANGE_DUE, SECTION_PAY_PAD, SECTION_PROCESS_PAYMENT, SECTION_SELECTED_CURRENCY
    }
}
