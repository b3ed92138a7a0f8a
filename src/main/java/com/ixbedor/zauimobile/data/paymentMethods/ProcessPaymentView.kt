package com.ixbedor.zauimobile.data.paymentMethods

import android.view.View
import android.widget.TextView

class ProcessPaymentView : PaymentView(){
    /**
     * The section is set at construction; the views are assigned when the row is bound.
     */
    init {
        setSection(ViewSection.SECTION_PROCESS_PAYMENT)
    }

    lateinit var rootLayout: View
    lateinit var processPaymentText: TextView
    lateinit var processPaymentIcon: TextView
}
