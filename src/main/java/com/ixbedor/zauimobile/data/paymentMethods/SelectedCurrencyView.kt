/*
 * Selected currency row. Its section is fixed in init, and both views throw if read before
 * binding.
 */
package com.ixbedor.zauimobile.data.paymentMethods

import android.view.View
import android.widget.TextView

class SelectedCurrencyView : PaymentView(){
    init {
        setSection(ViewSection.SECTION_SELECTED_CURRENCY)
    }

    lateinit var selectedCurrencyRoot: View
    lateinit var selectedCurrencyLabel: TextView
}
