package com.ixbedor.zauimobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for layout-sw600dp/fragment_menifest2, picked by its root tag
 * "layout-sw600dp/fragment_menifest2_0". That variant (not written yet: it comes with the tablet
 * layouts) is to hold the custom_header include directly under its root, as the default one does,
 * so the slots and the binding work are those of FragmentMenifest2BindingImpl.
 */
public class FragmentMenifest2BindingSw600dpImpl extends FragmentMenifest2BindingImpl {

    public FragmentMenifest2BindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
