/*
 * Orders bookings by guest first name, with null values, if any, sorting before non-null ones.
 */
package com.ixbedor.zauimobile.fragments

import androidNetworking.ZauiTypes.ZauiBooking

class ManifestFragmentApplySortByGuestFirstNameAgain: Comparator<ZauiBooking> {
    override fun compare(a: ZauiBooking, b: ZauiBooking) = compareValues(a.guestFirstName, b.guestFirstName)
}
