/*
 * Holds one TextView and five EditText fields for the section tagged SECTION_CC_DETAILS. The tag
 * is set during construction, and every view is assigned later.
 */
package com.ixbedor.zauimobile.data.paymentMethods

import android.widget.EditText
import android.widget.TextView

class CCDetailsView : PaymentView(){
    init {
        setSection(ViewSection.SECTION_CC_DETAILS)
    }
    lateinit var scanCard: TextView
    lateinit var ccCardNumber: EditText
    lateinit var ccNameOnCard: EditText
    lateinit var ccExpiryMonth: EditText
    lateinit var ccExpiryYear: EditText
    lateinit var ccSecurityCode: EditText
}
