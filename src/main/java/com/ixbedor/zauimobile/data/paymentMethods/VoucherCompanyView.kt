/*
 * Voucher company row. Its section is fixed in init, and both lateinit views throw if read before
 * assignment.
 */
package com.ixbedor.zauimobile.data.paymentMethods

import android.view.View
import android.widget.TextView

class VoucherCompanyView : PaymentView(){
    init {
        setSection(ViewSection.SECTION_VOUCHER_COMPANY)
    }

    lateinit var voucherRoot: View
    lateinit var voucherCompany: TextView
}
