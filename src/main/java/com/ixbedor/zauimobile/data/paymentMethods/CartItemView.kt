/*
 * Holds a root layout and two text views for the section tagged SECTION_CART_ITEMS. The tag is set
 * when the object is built.
 */
package com.ixbedor.zauimobile.data.paymentMethods

import android.widget.RelativeLayout
import android.widget.TextView

class CartItemView : PaymentView(){
    init {
        setSection(ViewSection.SECTION_CART_ITEMS)
    }

    lateinit var cartItemRoot: RelativeLayout
    lateinit var cartItemName: TextView
    lateinit var cartItemAmount: TextView
}
