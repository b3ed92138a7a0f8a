/*
 * Orders bookings by booking number, with null values, if any, sorting before non-null ones.
 */
package com.ixbedor.zauimobile.fragments

import androidNetworking.ZauiTypes.ZauiBooking

class ManifestFragmentApplySortByBookingNumber: Comparator<ZauiBooking> {
    override fun compare(a: ZauiBooking, b: ZauiBooking) = compareValues(a.bookingNumber, b.bookingNumber)
}
