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
     * By default it defers to AppCompatEditText, so key handling is unchanged until a listener is
     * set.
     */
    private var keyPreIme: (keyCode: Int, event: KeyEvent) -> Boolean = { keyCode, event -> super.onKeyPreIme(keyCode, event) }

    /**
     * This replaces, rather than chains, the handler. Returning true consumes the key before the
     * IME sees it.
     */
    fun setOnKeyPreIme(listener: (keyCode: Int, event: KeyEvent) -> Boolean) {
        this.keyPreIme = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent) = keyPreIme.invoke(keyCode, event)
}
