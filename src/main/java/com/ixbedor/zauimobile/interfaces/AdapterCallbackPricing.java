package com.ixbedor.zauimobile.interfaces;

import androidNetworking.ZauiTypes.ZauiActivityPricingOption;

import java.util.ArrayList;

/**
 * Hands back the pricing options chosen in a list.
 */
public interface AdapterCallbackPricing {
    void onMethodCallback(ArrayList<ZauiActivityPricingOption> list);
}
