/*
 * Ties the booking-details layout to one binding object. A static table assigns each view a slot,
 * and the constructor pulls those slots from the inflated tree and hands them to the superclass. A
 * long of dirty bits decides when a rebind is due. The included header binding is the only thing
 * observed or rebound, so invalidation, pending checks, lifecycle owner and execution are all
 * passed on to it, starting with invalidateAll at the end of construction.
 */
package com.ixbedor.zauimobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbedor.zauimobile.R;

public class FragmentBookingDetailsBindingImpl extends FragmentBookingDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the root LinearLayout, 1 is the included header, and 2 to 4 are the
        // views with ids registered below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // Marks the header layout as included under the root (slot 0) so mapBindings stores its
        // binding object in slot 1 instead of a plain view.
        sIncludes.setIncludes(0, 
            new String[] {"custom_header"},
            new int[] {1},
            new int[] {com.ixbedor.zauimobile.R.layout.custom_header});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.booking_details_list, 2);
        sViewsWithIds.put(R.id.include, 3);
        sViewsWithIds.put(R.id.empty_list_view, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentBookingDetailsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and fills an array of length 5; the private constructor
        // casts by index, so these slot numbers and those casts must stay in step.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentBookingDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; that single field, id 0, is the header
        // binding.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.ixbedor.zauimobile.databinding.CustomHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            );
        // Registers the header as a child binding so its changes arrive in onFieldChange as local
        // field 0.
        setContainedBinding(this.include2);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Lets the root view be traced back to this binding object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which also replaces the all-ones start value with the
                // single full-rebind bit 0x2.
                mDirtyFlags = 0x2L;
        }
        include2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Read after the lock is released; a pending header rebind counts even when this binding's
        // own flags are clear.
        if (include2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        include2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInclude2((com.ixbedor.zauimobile.databinding.CustomHeaderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets bit 0x1 and returns true to ask for a rebind; any other id is ignored
     * and returns false.
     */
    private boolean onChangeInclude2(com.ixbedor.zauimobile.databinding.CustomHeaderBinding Include, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the header runs, so a change raised during that pass sets
            // them again instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(include2);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id and value without storing anything, so no call here ever schedules a
        // rebind.
        return true;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): null
    flag mapping end*/
}
