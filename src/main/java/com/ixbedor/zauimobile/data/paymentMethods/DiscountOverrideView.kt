/*
 * Holds one EditTextListener field for the section tagged SECTION_DISCOUNT_OVERRIDE, and it must
 * be assigned before use.
 */
package com.ixbedor.zauimobile.data.paymentMethods

import com.ixbedor.zauimobile.util.EditTextListener

class DiscountOverrideView : PaymentView(){
    init {
        setSection(ViewSection.SECTION_DISCOUNT_OVERRIDE)
    }

    lateinit var overrideDiscount: EditTextListener

}
