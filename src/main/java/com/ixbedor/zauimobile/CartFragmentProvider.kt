/*
 * Supplies a new CartFragment on every call, acting as a factory function.
 */
package com.ixbedor.zauimobile

import com.ixbedor.zauimobile.fragments.CartFragment

internal object CartFragmentProvider : () -> CartFragment {
    override operator fun invoke(): CartFragment {
        return CartFragment()
    }
}
