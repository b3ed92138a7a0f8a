/*
 * Builds a bookings binding with the same eight slots, casts and flag logic as
 * FragmentBookingsBindingImpl. One tree walk fills the slots, the constructor hands them to the
 * superclass in its parameter order, and the header becomes a child binding. Every later
 * invalidate, pending check, lifecycle change and execution is either local bookkeeping or passed
 * on to that header.
 */
package com.ixbedor.zauimobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbedor.zauimobile.R;

public class FragmentBookingsBindingSw600dpImpl extends FragmentBookingsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root RelativeLayout, 1 the header binding, and 2 to 7 the ids registered
        // just below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        // The header include belongs to the root in slot 0 and yields a binding object in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"custom_header"},
            new int[] {1},
            new int[] {com.ixbedor.zauimobile.R.layout.custom_header});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.searchVw, 2);
        sViewsWithIds.put(R.id.et_search_booking, 3);
        sViewsWithIds.put(R.id.bookings_swipe_refresh, 4);
        sViewsWithIds.put(R.id.bookings_list, 5);
        sViewsWithIds.put(R.id.bookings_empty_view, 6);
        sViewsWithIds.put(R.id.bookings_search_view, 7);
    }

    public FragmentBookingsBindingSw600dpImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A single walk produces eight entries; any change to the static tables needs matching
        // cast indexes in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentBookingsBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order: bindings[6] as TextView first, then 5, 0,
        // 7, 4, 3, 1 and 2.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.arlib.floatingsearchview.FloatingSearchView) bindings[7]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (com.ixbedor.zauimobile.databinding.CustomHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        // bookingsRootLayout is the slot-0 root, so clearing its tag removes the marker
        // mapBindings used.
        this.bookingsRootLayout.setTag(null);
        // Without this, header changes would not reach onFieldChange and executeBindingsOn would
        // not be tied to this binding's passes.
        setContainedBinding(this.include2);
        // Lets the root view be mapped back to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 requests a full rebind; assigning it clears every other bit, including
                // the all-ones start value.
                mDirtyFlags = 0x2L;
        }
        include2.invalidateAll();
        // Only schedules; the actual pass is executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The header is asked outside this lock, once the local flags are known to be zero.
        if (include2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the header on the same lifecycle owner as this binding.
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
            // Id 0 sets bit 0x1 and returns true to request a rebind; other ids change nothing.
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
            // Cleared before the header pass so changes raised during it are caught on the next
            // pass.
            mDirtyFlags = 0;
        }
        // Runs the header binding's pending work, the only work this pass has.
        executeBindingsOn(include2);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Always answers true and stores nothing.
        return true;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): null
    flag mapping end*/
}
