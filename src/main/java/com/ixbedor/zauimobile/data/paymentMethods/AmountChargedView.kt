/*
 * Holds the views of the section tagged SECTION_AMOUNT_CHARGED, along with the
 * PayNowFragment.PaymentMethod passed in when it is built.
 */
package com.ixbedor.zauimobile.data.paymentMethods

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixbedor.zauimobile.fragments.PayNowFragment

class AmountChargedView(
    val paymentMethod: PayNowFragment.PaymentMethod
) : PaymentView(){
    init {
        setSection(ViewSection.SECTION_AMOUNT_CHARGED)
    }

    /**
     * These lateinit views must be assigned before they are first read, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var paymentChargedRoot: RelativeLayout
    lateinit var paymentChargedIcon: ImageView
    lateinit var paymentChargedAmount: TextView
    lateinit var paymentChargedType: TextView
}
