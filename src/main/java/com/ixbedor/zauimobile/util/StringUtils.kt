package com.ixbedor.zauimobile.util

import android.os.Build
import android.text.Html
import android.text.Spanned

import java.util.Locale

object StringUtils {
    /**
     * Turns simple HTML (bold, line breaks) into styled text for a TextView.
     */
    fun fromHtml(html: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(html)
        }
    }

    /**
     * Capitalizes each word and lower-cases the rest, so a swiped "SMITH JOHN" becomes
     * "Smith John". Surrounding spaces are dropped.
     */
    fun capitalize(s: String): String {
        return s.trim().lowercase(Locale.getDefault()).split(" ").joinToString(" ") { word ->
            word.replaceFirstChar { it.titlecase(Locale.getDefault()) }
        }
    }
}
