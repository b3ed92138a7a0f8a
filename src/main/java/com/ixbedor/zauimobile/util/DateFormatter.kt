/*
 * Converts time strings between the 24-hour form and the 12-hour form with an AM/PM marker, using
 * the US locale. Each method builds a fresh input and output SimpleDateFormat pair on every call.
 * On any parse failure a method returns its input string unchanged, so callers get either the
 * converted text or exactly what they passed in.
 */
package com.ixbedor.zauimobile.util

import java.text.SimpleDateFormat
import java.util.Locale

class DateFormatter{
    companion object
    {
        @JvmStatic
        fun formatDate(oldTime: String): String
        {
            // For example "14:05:00" parses and is formatted as "02:05PM"; a null parse result or
            // any exception falls through to the return below.
            try {
                val inputFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
                val outputFormat = SimpleDateFormat("hh:mma", Locale.US)
                val date = inputFormat.parse(oldTime)!!
                return outputFormat.format(date)
            } catch (e: Exception) {}

            return oldTime
        }

        @JvmStatic
        fun formatDateReversed(oldTime: String): String
        {
            // Inverse of formatDate: "02:05PM" becomes "14:05:00", and unparseable text is
            // returned as given.
            try {
                val inputFormat = SimpleDateFormat("hh:mma", Locale.US)
                val outputFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
                val date = inputFormat.parse(oldTime)!!
                return outputFormat.format(date)
            } catch (e: Exception) {}

            return oldTime
        }

        @JvmStatic
        fun formatDateToNew(oldDate: String): String
        {
            try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                val outputFormat = SimpleDateFormat("yyyy-MM-dd hh:mma", Locale.US)
                val date = inputFormat.parse(oldDate)!!
                return outputFormat.format(date)
            } catch (e: Exception) {}

            //it may be formatted
            try {
                // This second pattern adds a weekday and month-name prefix, and it is tried only
                // when the plain date-time pattern fails to parse.
                val inputFormat = SimpleDateFormat("EEE, MMM d yyyy HH:mm:ss", Locale.US)
                val outputFormat = SimpleDateFormat("EEE, MMM d yyyy hh:mma", Locale.US)
                val date = inputFormat.parse(oldDate)!!
                return outputFormat.format(date)
            } catch (e: Exception) {}

            return oldDate
        }
    }
}
