package com.ixbedor.zauimobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for layout-sw600dp/custom_header, picked by the root tag
 * "layout-sw600dp/custom_header_0". That variant holds the same three views under a RelativeLayout
 * root, so the slots and the binding work are those of CustomHeaderBindingImpl.
 */
public class CustomHeaderBindingSw600dpImpl extends CustomHeaderBindingImpl {

    public CustomHeaderBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
