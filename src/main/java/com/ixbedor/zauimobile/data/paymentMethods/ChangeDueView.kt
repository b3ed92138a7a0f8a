/*
 * Holds an amount text view and a label text view for the section tagged SECTION_CHANGE_DUE.
 */
package com.ixbedor.zauimobile.data.paymentMethods

import android.widget.TextView

class ChangeDueView : PaymentView(){
    init {
        setSection(ViewSection.SECTION_CHANGE_DUE)
    }

    lateinit var changeDueAmount: TextView
    lateinit var changeDueLabel: TextView
}
