package com.ixbedor.zauimobile.util

import android.util.Log

import com.ixbedor.zauimobile.BuildConfig

object LogUtils {
    /**
     * Writes to logcat only in debug builds, so release builds log nothing.
     */
    @JvmStatic
    fun debug(tag: String, message: String?) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, message ?: "null")
        }
    }
}
