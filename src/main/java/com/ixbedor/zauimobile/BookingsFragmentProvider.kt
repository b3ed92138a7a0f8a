/*
 * Supplies a new BookingsFragment on every call, acting as a no-argument factory function.
 */
package com.ixbedor.zauimobile

import com.ixbedor.zauimobile.fragments.BookingsFragment

internal object BookingsFragmentProvider : () -> BookingsFragment {
    override operator fun invoke(): BookingsFragment {
        return BookingsFragment()
    }
}
