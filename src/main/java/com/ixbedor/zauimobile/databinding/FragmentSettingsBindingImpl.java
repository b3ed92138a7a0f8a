package com.ixbedor.zauimobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbedor.zauimobile.BR;

/**
 * Binding for the default fragment_settings layout. Its root (slot 0, tag
 * "layout/fragment_settings_0") holds the custom_header include (slot 1, id include2); the
 * fragment looks its other views up by id, so no view is mapped by id here.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // bit 0x1: header binding changed, bit 0x2: full rebind requested
    private long mPendingFields = -1;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0,
                new String[]{"custom_header"},
                new int[]{1},
                new int[]{com.ixbedor.zauimobile.R.layout.custom_header});
        sViewsWithIds = null;
    }

    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (com.ixbedor.zauimobile.databinding.CustomHeaderBinding) bindings[1]
        );
        // Clears the layout tag that mapBindings read; setRootTag then stores this binding.
        ((View) bindings[0]).setTag(null);
        setContainedBinding(this.include2);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mPendingFields = 2L;
        }
        include2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mPendingFields != 0) {
                return true;
            }
        }
        return include2.hasPendingBindings();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        include2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0, the header, is the only observed field.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mPendingFields |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mPendingFields = 0;
        }
        executeBindingsOn(include2);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables; every id is reported as handled.
        return true;
    }
}
