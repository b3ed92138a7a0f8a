/*
 * Orders bookings by guest first name through compareValues, so null names, if any, sort first and
 * equal names tie.
 */
package com.ixbedor.zauimobile.fragments

import androidNetworking.ZauiTypes.ZauiBooking

class ManifestFragmentInitEntireDayByGuestFirstNameAgain: Comparator<ZauiBooking> {
            override fun compare(a: ZauiBooking, b: ZauiBooking) = compareValues(a.guestFirstName, b.guestFirstName)
        }
