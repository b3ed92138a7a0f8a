/*
 * Refund PNREF row. pnref is lateinit and throws if read before binding.
 */
package com.ixbedor.zauimobile.data.paymentMethods

import com.ixbedor.zauimobile.util.EditTextListener

class RefundPNREFView : PaymentView(){
    init {
        setSection(ViewSection.SECTION_REFUND_PNREF)
    }

    lateinit var pnref: EditTextListener
}
