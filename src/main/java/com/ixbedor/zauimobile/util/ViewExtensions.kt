package com.ixbedor.zauimobile.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Callers use isVisible both as a property and as a function, so both forms are declared; they
 * give the same answer.
 */
val View.isVisible: Boolean
    @JvmName("isVisibleProperty")
    get() = visibility == View.VISIBLE

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layout, this, attachToRoot)
}
