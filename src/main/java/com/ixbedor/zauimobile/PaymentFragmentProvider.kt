package com.ixbedor.zauimobile

import com.ixbedor.zauimobile.fragments.PaymentFragment

/**
 * Supplies a new PaymentFragment on every call, acting as a factory function.
 */
internal object PaymentFragmentProvider : () -> PaymentFragment {
    override operator fun invoke(): PaymentFragment {
        return PaymentFragment()
    }
}
