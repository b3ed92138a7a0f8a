/*
 * Builds the concrete bookings binding. The root RelativeLayout takes slot 0, the header include
 * slot 1, and six views with ids slots 2 to 7. The constructor casts each slot into the matching
 * superclass field, registers the header as a child and schedules a first rebind. After that, the
 * dirty-flag methods only track and rerun the header binding, because setVariable keeps nothing.
 */
package com.ixbedor.zauimobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbedor.zauimobile.R;

public class FragmentBookingsBindingImpl extends FragmentBookingsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots: root, header, then the six ids below in the order they are put.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        // Puts the header include under slot 0 and its binding object into slot 1.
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

    public FragmentBookingsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an eight-element array from a single walk of the root; the private
        // constructor then reads it by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentBookingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go over in superclass parameter order, not slot order; for example bindings[6],
        // the empty-view TextView, is first and bindings[0], the root, is third.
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
        // The root is also a named field here, so its marker tag is cleared through that field.
        this.bookingsRootLayout.setTag(null);
        // Makes the header a child binding, so its changes are reported to onFieldChange as local
        // field 0.
        setContainedBinding(this.include2);
        // Stores this binding on the root so it can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind bit 0x2, which also discards the all-ones start value.
                mDirtyFlags = 0x2L;
        }
        include2.invalidateAll();
        // Queues the rebind pass; nothing is applied until executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the lock is released, so pending header work still reports true.
        if (include2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the header so both bindings observe with one lifecycle.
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
            // Field id 0 means the whole header changed; other ids return false and leave the
            // flags unchanged.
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
            // Reset first, so a change that arrives while the header runs is flagged again rather
            // than dropped.
            mDirtyFlags = 0;
        }
        // The header's bindings are the only work this pass performs.
        executeBindingsOn(include2);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is reported as accepted, yet nothing is stored or rebound.
        return true;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): null
    flag mapping end*/
}
