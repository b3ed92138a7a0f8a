/*
 * Binds the sw600dp variant of fragment_collection_object, with the same nine ids and root as the
 * default variant. Here the radio buttons sit in a different order, so their slots differ. There
 * is no data to bind: pending state is one flag that invalidateAll sets and executeBindings
 * clears.
 */
package com.ixbedor.zauimobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbedor.zauimobile.R;

public class FragmentCollectionObjectBindingSw600dpImpl extends FragmentCollectionObjectBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // No included layouts in this variant.
        sIncludes = null;
        // Each id maps to the same field as in the default variant, only with a different slot;
        // for example, radioOneHour is slot 3 here but 6 there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131230993, 1);
        sViewsWithIds.put(2131231535, 2);
        sViewsWithIds.put(2131231540, 3);
        sViewsWithIds.put(2131231542, 4);
        sViewsWithIds.put(2131231537, 5);
        sViewsWithIds.put(2131231536, 6);
        sViewsWithIds.put(2131231776, 7);
        sViewsWithIds.put(R.id.item_select_categories, 8);
        sViewsWithIds.put(2131231062, 9);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts at -1 and becomes 1 once the constructor's invalidateAll runs.
     */
    private long mPendingFields = -1;

    public FragmentCollectionObjectBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root linear layout plus nine views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentCollectionObjectBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields. Radio slots follow this layout's order: radio3 is slot 6, radioAll
        // 5, radioOneHour 3 and radioToday 4.
        super(bindingComponent, root, 0
                , (android.widget.RadioGroup) bindings[1]
                , (android.widget.TextView) bindings[9]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (android.widget.RadioButton) bindings[2]
                , (android.widget.RadioButton) bindings[6]
                , (android.widget.RadioButton) bindings[5]
                , (android.widget.RadioButton) bindings[3]
                , (android.widget.RadioButton) bindings[4]
                , (android.widget.TextView) bindings[7]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's mapping tag before setRootTag attaches this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after all fields are assigned, to schedule the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One flag stands for all pending work.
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
        // Resets the flag; there are no views to update.
        synchronized (this) {
            mPendingFields = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so any change is ignored.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and nothing is stored.
        return true;
    }
}
