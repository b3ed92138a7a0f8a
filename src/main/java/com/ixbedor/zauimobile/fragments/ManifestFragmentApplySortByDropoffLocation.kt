/*
 * Orders bookings by drop-off location, with null values, if any, sorting before non-null ones.
 */
package com.ixbedor.zauimobile.fragments

import androidNetworking.ZauiTypes.ZauiBooking

class ManifestFragmentApplySortByDropoffLocation: Comparator<ZauiBooking> {
    override fun compare(a: ZauiBooking, b: ZauiBooking) = compareValues(a.dropoffLocation, b.dropoffLocation)
}
