/*
 * Orders bookings by outstanding balance through compareValues, so null values, if any, sort
 * before non-null ones.
 */
package com.ixbedor.zauimobile.fragments

import androidNetworking.ZauiTypes.ZauiBooking

class ManifestFragmentFilterOutStandingBalanceByOutstandingBalance: Comparator<ZauiBooking> {
    override fun compare(a: ZauiBooking, b: ZauiBooking) = compareValues(a.outstandingBalance, b.outstandingBalance)
}
