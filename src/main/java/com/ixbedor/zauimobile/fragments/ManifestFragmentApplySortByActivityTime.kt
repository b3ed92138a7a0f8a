/*
 * Orders bookings by activity time, with null values, if any, sorting before non-null ones.
 */
package com.ixbedor.zauimobile.fragments

import androidNetworking.ZauiTypes.ZauiBooking

class ManifestFragmentApplySortByActivityTime: Comparator<ZauiBooking> {
    override fun compare(a: ZauiBooking, b: ZauiBooking) = compareValues(a.activityTime, b.activityTime)
}
