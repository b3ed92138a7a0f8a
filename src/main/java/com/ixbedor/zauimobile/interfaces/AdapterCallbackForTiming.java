package com.ixbedor.zauimobile.interfaces;

import androidNetworking.ZauiTypes.ZauiRoute;

/**
 * DepaArrivngAdapter reports the chosen route; type tells the departing leg ("Departure") from
 * the returning one.
 */
public interface AdapterCallbackForTiming {
    void getTimings(ZauiRoute zauiRoute, String type);
}
