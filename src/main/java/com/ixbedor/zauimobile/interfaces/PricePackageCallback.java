package com.ixbedor.zauimobile.interfaces;

/**
 * PassengersAdapterPackages calls this after a passenger count changes, so the package price can
 * be worked out again.
 */
public interface PricePackageCallback {
    void onMethodCallbackPP();
}
