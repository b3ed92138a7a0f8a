/*
 * Orders bookings by checked-in status, with null values, if any, sorting before non-null ones.
 */
package com.ixbedor.zauimobile.fragments

import androidNetworking.ZauiTypes.ZauiBooking

class ManifestFragmentApplySortByCheckedInStatus: Comparator<ZauiBooking> {
        override fun compare(a: ZauiBooking, b: ZauiBooking) = compareValues(a.checkedInStatus, b.checkedInStatus)
    }
