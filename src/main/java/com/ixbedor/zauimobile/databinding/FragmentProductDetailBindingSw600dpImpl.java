package com.ixbedor.zauimobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for layout-sw600dp/fragment_product_detail, picked by its root tag
 * "layout-sw600dp/fragment_product_detail_0". That variant (not written yet: it comes with the
 * tablet layouts) is to hold the custom_header include directly under its root, as the default one
 * does, so the slots and the binding work are those of FragmentProductDetailBindingImpl.
 */
public class FragmentProductDetailBindingSw600dpImpl extends FragmentProductDetailBindingImpl {

    public FragmentProductDetailBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
