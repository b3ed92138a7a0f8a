package com.ixbedor.zauimobile

import com.ixbedor.zauimobile.fragments.PayNowFragment

/**
 * Supplies a new PayNowFragment on every call, acting as a factory function.
 */
internal object PayNowFragmentProvider : () -> PayNowFragment {
    override operator fun invoke(): PayNowFragment {
        return PayNowFragment()
    }
}
