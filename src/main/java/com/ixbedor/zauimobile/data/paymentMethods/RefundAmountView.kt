/*
 * Refund amount row. refundAmount is lateinit and throws if read before binding.
 */
package com.ixbedor.zauimobile.data.paymentMethods

import com.ixbedor.zauimobile.util.EditTextListener

class RefundAmountView : PaymentView(){
    init {
        setSection(ViewSection.SECTION_REFUND_AMOUNT)
    }

    lateinit var refundAmount: EditTextListener
}
