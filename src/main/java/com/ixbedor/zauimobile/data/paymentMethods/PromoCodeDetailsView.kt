/*
 * Promo code row. promoCode is lateinit, so reading it before binding throws.
 */
package com.ixbedor.zauimobile.data.paymentMethods

import com.ixbedor.zauimobile.util.EditTextListener

class PromoCodeDetailsView : PaymentView(){
    init {
        setSection(ViewSection.SECTION_PROMO_CODE_DETAILS)
    }

    lateinit var promoCode: EditTextListener
}
