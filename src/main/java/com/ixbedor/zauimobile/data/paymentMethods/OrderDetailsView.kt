/*
 * Holds one text view for the section tagged SECTION_ORDER_DETAILS, and it is assigned later.
 */
package com.ixbedor.zauimobile.data.paymentMethods

import android.widget.TextView

class OrderDetailsView : PaymentView(){
    init {
        setSection(ViewSection.SECTION_ORDER_DETAILS)
    }

    lateinit var remainingBalance: TextView
}
