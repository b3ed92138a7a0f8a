package com.ixbedor.zauimobile.util

import android.os.Handler
import android.os.Looper
import android.widget.ImageButton

/**
 * Auto-repeat for a stepper button held down: while isAutoRepeatClick is set, the button is
 * clicked again and again, faster as momentum grows. The click handler stops it by clearing the
 * flag.
 */
class MomentumUtils(private val button: ImageButton) : Runnable {
    var isAutoRepeatClick = false
    var momentum = 0

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Starts the repeat. Posting again while it runs restarts the timing.
     */
    fun post() {
        handler.removeCallbacks(this)
        handler.post(this)
    }

    override fun run() {
        if (!isAutoRepeatClick || !button.isEnabled) return
        button.performClick()
        momentum++
        // 300 ms between the first clicks, 20 ms less for each click, down to 50 ms.
        handler.postDelayed(this, maxOf(MIN_DELAY_MS, START_DELAY_MS - momentum * STEP_MS))
    }

    companion object {
        private const val START_DELAY_MS = 300L
        private const val STEP_MS = 20L
        private const val MIN_DELAY_MS = 50L
    }
}
