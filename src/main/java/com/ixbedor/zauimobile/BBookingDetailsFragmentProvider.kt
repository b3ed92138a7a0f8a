/*
 * Supplies a new BookingDetailsFragment on every call, acting as a no-argument factory function.
 */
package com.ixbedor.zauimobile

import com.ixbedor.zauimobile.fragments.BookingDetailsFragment

internal object BBookingDetailsFragmentProvider : () -> BookingDetailsFragment {
    override operator fun invoke(): BookingDetailsFragment {
        return BookingDetailsFragment()
    }
}
