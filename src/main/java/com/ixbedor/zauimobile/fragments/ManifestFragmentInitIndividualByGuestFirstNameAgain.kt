/*
 * Orders bookings by guest first name through compareValues, so null names, if any, sort first.
 */
package com.ixbedor.zauimobile.fragments

import androidNetworking.ZauiTypes.ZauiBooking

class ManifestFragmentInitIndividualByGuestFirstNameAgain: Comparator<ZauiBooking> {
            override fun compare(a: ZauiBooking, b: ZauiBooking) = compareValues(a.guestFirstName, b.guestFirstName)
    }
