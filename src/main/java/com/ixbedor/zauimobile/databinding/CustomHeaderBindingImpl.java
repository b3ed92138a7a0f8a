/*
 * Maps the custom_header views into a four-slot array, hands slots 1 to 3 to CustomHeaderBinding
 * and keeps one pending-rebind flag. The constructor runs mapBindings, keeps the root
 * RelativeLayout, stores this binding on the root and calls invalidateAll. A later executeBindings
 * only resets the flag, since no view is bound to an expression. invalidateAll, hasPendingBindings
 * and executeBindings each touch the flag under the same lock on this.
 */
package com.ixbedor.zauimobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbedor.zauimobile.R;

/**
 * Binding for the default custom_header layout. It declares no expressions and includes nothing,
 * so binding only clears its flag.
 */
public class CustomHeaderBindingImpl extends CustomHeaderBinding {

    /**
     * Null because the header nests no other layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 is the root, found by its tag "layout/custom_header_0".
        sViewsWithIds = new android.util.SparseIntArray();
        // Each put maps a view id to its slot in the bindings array; slots 1, 2 and 3 are cast and
        // passed to the base constructor in that order.
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(R.id.ivCart, 2);
        sViewsWithIds.put(R.id.txtVwHeader, 3);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // bit 0x1: full rebind requested
    private long mPendingFields = -1;

    public CustomHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count: the root plus the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CustomHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing in the header is observed, which is why onFieldChange returns
        // false.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The tag that mapBindings matched is removed so that setRootTag can put this binding on
        // the root instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings pass runs after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, since 0x1 is the only bit this binding uses.
            mPendingFields = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flag starts at -1 and the constructor sets it to 1, so it stays nonzero until
            // executeBindings has run once.
            if (mPendingFields != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole binding pass; an invalidateAll that runs after this
            // sets it again.
            mPendingFields = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables; every id is reported as handled.
        return true;
    }
}
