/*
 * Orders bookings by guest last name, with null values, if any, sorting before non-null ones.
 */
package com.ixbedor.zauimobile.fragments

import androidNetworking.ZauiTypes.ZauiBooking

class ManifestFragmentApplySortByGuestLastName : Comparator<ZauiBooking> {
    override fun compare(a: ZauiBooking, b: ZauiBooking) = compareValues(a.guestLastName, b.guestLastName)
}
