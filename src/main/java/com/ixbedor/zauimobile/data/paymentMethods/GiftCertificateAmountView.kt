/*
 * Holds one EditTextListener field for the section tagged SECTION_GIFT_CERTIFICATE_AMOUNT, and it
 * must be assigned before use.
 */
package com.ixbedor.zauimobile.data.paymentMethods

import com.ixbedor.zauimobile.util.EditTextListener

class GiftCertificateAmountView : PaymentView() {
    init {
        setSection(ViewSection.SECTION_GIFT_CERTIFICATE_AMOUNT)
    }

    lateinit var giftCertificateAmount: EditTextListener
}
