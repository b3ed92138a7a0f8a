/*
 * Holds a root layout and two text views for the section tagged SECTION_DISCOUNTS. The tag is set
 * when the object is built.
 */
package com.ixbedor.zauimobile.data.paymentMethods

import android.widget.RelativeLayout
import android.widget.TextView

class DiscountItemView : PaymentView(){
    init {
        setSection(ViewSection.SECTION_DISCOUNTS)
    }

    lateinit var discountRoot: RelativeLayout
    lateinit var discountName: TextView
    lateinit var discountAmount: TextView
}
