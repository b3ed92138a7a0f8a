/*
 * Builds a binding for the booking-details layout with the same five slots, casts and dirty-flag
 * handling as FragmentBookingDetailsBindingImpl. mapBindings fills the slots once, and the private
 * constructor passes them to the superclass and adopts the header binding as a child. From then
 * on, invalidateAll, hasPendingBindings and executeBindings only track and rerun that header.
 */
package com.ixbedor.zauimobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbedor.zauimobile.R;

public class FragmentBookingDetailsBindingSw600dpImpl extends FragmentBookingDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root LinearLayout, slot 1 the header binding, and slots 2 to 4 the three
        // ids put into sViewsWithIds.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // The header include hangs off slot 0, and its binding lands in slot 1 rather than its
        // view.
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

    public FragmentBookingDetailsBindingSw600dpImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One tree walk gives an Object array of five entries; their order is fixed by the two
        // static tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentBookingDetailsBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the slots in the superclass parameter order, not slot order: bindings[2] first,
        // then 4, 1 and 3.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.ixbedor.zauimobile.databinding.CustomHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            );
        // Without this the header's changes would not reach onFieldChange or be run by
        // executeBindingsOn.
        setContainedBinding(this.include2);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the marker tag mapBindings relied on to locate the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; setting it alone also drops the initial all-ones
                // value.
                mDirtyFlags = 0x2L;
        }
        include2.invalidateAll();
        // Only schedules the pass; executeBindings does the work later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The header's pending state is checked outside this lock, after the local flags are found
        // clear.
        if (include2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the header the same lifecycle owner as this binding.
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
    private boolean onChangeInclude2(com.ixbedor.zauimobile.databinding.CustomHeaderBinding Include, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks a change to the whole header: bit 0x1 is set and true asks for a
            // rebind.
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
            // Cleared before running the header, so work flagged during the pass is kept for the
            // next one.
            mDirtyFlags = 0;
        }
        executeBindingsOn(include2);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and keeps nothing, so this binding holds no variables.
        return true;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): null
    flag mapping end*/
}
