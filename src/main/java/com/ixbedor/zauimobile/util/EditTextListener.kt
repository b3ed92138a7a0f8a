package com.ixbedor.zauimobile.util

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class EditTextListener : AppCompatEditText {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * By default it does nothing, so key handling is unchanged until a listener is set.
     */
    private var keyPreIme: (keyCode: Int, event: KeyEvent) -> Unit = { _, _ -> }

    /**
     * This replaces, rather than chains, the handler. The key then goes on to AppCompatEditText
     * as usual.
     */
    fun setOnKeyPreIme(listener: (keyCode: Int, event: KeyEvent) -> Unit) {
        this.keyPreIme = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean { keyPreIme.invoke(keyCode, event); return super.onKeyPreIme(keyCode, event) }
}
