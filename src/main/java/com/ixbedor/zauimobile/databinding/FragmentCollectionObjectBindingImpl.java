/*
 * Binds the default fragment_collection_object layout, whose ten views are found once by id and
 * handed to the base class. There is no data to bind and no observed field, so pending state is
 * one flag: invalidateAll sets it and executeBindings clears it.
 */
package com.ixbedor.zauimobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentCollectionObjectBindingImpl extends FragmentCollectionObjectBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // This layout includes no other layout.
        sIncludes = null;
        // Nine ids map to slots 1 to 9; slot 0 is the root linear layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131230993, 1);
        sViewsWithIds.put(2131231535, 2);
        sViewsWithIds.put(2131231542, 3);
        sViewsWithIds.put(2131231536, 4);
        sViewsWithIds.put(2131231537, 5);
        sViewsWithIds.put(2131231540, 6);
        sViewsWithIds.put(2131231776, 7);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.item_select_categories, 8);
        sViewsWithIds.put(2131231062, 9);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts at -1 so the binding counts as pending until the constructor's invalidateAll sets it
     * to 1.
     */
    private long mPendingFields = -1;

    public FragmentCollectionObjectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the root plus the nine id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentCollectionObjectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields. Argument order follows the base constructor, not slot order:
        // radioToday is slot 3 while radio3 is slot 4.
        super(bindingComponent, root, 0
                , (android.widget.RadioGroup) bindings[1]
                , (android.widget.TextView) bindings[9]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (android.widget.RadioButton) bindings[2]
                , (android.widget.RadioButton) bindings[4]
                , (android.widget.RadioButton) bindings[5]
                , (android.widget.RadioButton) bindings[6]
                , (android.widget.RadioButton) bindings[3]
                , (android.widget.TextView) bindings[7]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's mapping tag; setRootTag then stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Last step, once every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single flag suffices because no field is observed.
            mPendingFields = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mPendingFields != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag; no view is written.
        synchronized (this) {
            mPendingFields = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every notification is ignored.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id is accepted and the value is dropped.
        return true;
    }
}
