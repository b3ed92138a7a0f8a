package com.ixbedor.zauimobile.interfaces;

import com.ixbedor.zauimobile.adapters.PassengersAdapter;

import java.util.ArrayList;

/**
 * PassengersAdapter hands the whole passenger-count list back after each stepper change.
 */
public interface AdapterCallback {
    void onMethodCallback(ArrayList<PassengersAdapter.Namecount> mylist);
}
