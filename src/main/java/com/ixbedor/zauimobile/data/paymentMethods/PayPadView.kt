/*
 * Holds sixteen Button references for the section tagged SECTION_PAY_PAD. They are ten keys named
 * 0 to 9, three named 10, 20 and 50, and decimal, backspace and clear.
 */
package com.ixbedor.zauimobile.data.paymentMethods

import android.widget.Button

class PayPadView : PaymentView(){
    init {
        setSection(ViewSection.SECTION_PAY_PAD)
    }

    /**
     * Each button is lateinit, so all sixteen must be bound before any code reads them.
     */
    lateinit var button0: Button
    lateinit var button1: Button
    lateinit var button2: Button
    lateinit var button3: Button
    lateinit var button4: Button
    lateinit var button5: Button
    lateinit var button6: Button
    lateinit var button7: Button
    lateinit var button8: Button
    lateinit var button9: Button
    lateinit var button10: Button
    lateinit var button20: Button
    lateinit var button50: Button
    lateinit var decimalButton: Button
    lateinit var backspaceButton: Button
    lateinit var clearButton: Button
}
