/*
 * Orders bookings by signed-waiver flag, with null values, if any, sorting before non-null ones.
 */
package com.ixbedor.zauimobile.fragments

import androidNetworking.ZauiTypes.ZauiBooking

class ManifestFragmentFilterVoucherByHasSignedWaiver: Comparator<ZauiBooking> {
    override fun compare(a: ZauiBooking, b: ZauiBooking) = compareValues(a.hasSignedWaiver, b.hasSignedWaiver)
}
