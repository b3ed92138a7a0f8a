/*
 * Transactions row holding a RecyclerView. transactionsView throws if read before binding assigns
 * it.
 */
package com.ixbedor.zauimobile.data.paymentMethods

import androidx.recyclerview.widget.RecyclerView

class RefundTransactionsView : PaymentView(){
    init {
        setSection(ViewSection.SECTION_TRANSACTIONS)
    }

    lateinit var transactionsView: RecyclerView
}
