/*
 * Voucher number row. voucherNumber is lateinit and throws if read before binding.
 */
package com.ixbedor.zauimobile.data.paymentMethods

import com.ixbedor.zauimobile.util.EditTextListener

class VoucherDetailsView : PaymentView(){
    init {
        setSection(ViewSection.SECTION_VOUCHER_DETAILS)
    }

    lateinit var voucherNumber: EditTextListener
}
