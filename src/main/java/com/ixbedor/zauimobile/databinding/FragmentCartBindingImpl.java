/*
 * Binds the default cart layout. A refresh layout at the root holds a relative layout that
 * includes the custom header. Dozens of views are found once by id, collected into one array and
 * handed to the base class. The only observed child is the header binding, at local field 0; its
 * changes set a dirty bit. Every rebind clears the bits and runs the header's own pending
 * bindings, and invalidateAll, hasPendingBindings and setLifecycleOwner all forward to the header
 * so the two bindings stay in step.
 */
package com.ixbedor.zauimobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbedor.zauimobile.BR;

public class FragmentCartBindingImpl extends FragmentCartBinding {

    /**
     * Records which view hosts an included layout; built once in the static block and shared by
     * every instance.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Slot 1 is not passed to the base constructor, so this field keeps that view so its tag can
     * be cleared.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    // bit 0x1: header binding changed, bit 0x2: full rebind requested
    private long mPendingFields = -1;

    static {
        // 41 slots: 0 is the root, 1 the include's host, 2 the header binding, and 3 to 40 the
        // id-mapped views below. This count must match the one passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(41);
        // The view in slot 1 includes the custom_header layout, and its binding lands in slot 2,
        // which the base class later exposes as include2.
        sIncludes.setIncludes(1,
                new String[]{"custom_header"},
                new int[]{2},
                new int[]{com.ixbedor.zauimobile.R.layout.custom_header});
        // Each entry sends the view with that id to the given slot; the private constructor casts
        // each slot to its widget type.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_scroll_view, 3);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.dddd, 4);
        sViewsWithIds.put(2131231741, 5);
        sViewsWithIds.put(2131231742, 6);
        sViewsWithIds.put(2131231743, 7);
        sViewsWithIds.put(2131231744, 8);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_frag_container, 9);
        sViewsWithIds.put(2131231821, 10);
        sViewsWithIds.put(2131231361, 11);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_products_title, 12);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_product_list, 13);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_activities_title, 14);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_activity_list, 15);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_prices_table, 16);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_sub_total, 17);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_sub_total_amount, 18);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_tax, 19);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_tax_amount, 20);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_surplus_fees, 21);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_surplus_fees_amount, 22);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_total, 23);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_total_amount, 24);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_transactions_title, 25);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_transaction_list, 26);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_remaining, 27);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_remaining_title, 28);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_remaining_amount, 29);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_currencies_title, 30);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_currency_list, 31);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_pay_now_btn, 32);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_pay_now_icon, 33);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_clear_btn, 34);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_clear_btn_icon, 35);
        sViewsWithIds.put(com.ixbedor.zauimobile.R.id.cart_notes_btn, 36);
        sViewsWithIds.put(2131231140, 37);
        sViewsWithIds.put(2131231141, 38);
        sViewsWithIds.put(2131231751, 39);
        sViewsWithIds.put(2131231411, 40);
    }

    /**
     * Walks the inflated tree once through mapBindings to fill the 41-slot array, then hands the
     * array to the private constructor.
     */
    public FragmentCartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }

    /**
     * Argument order follows the base constructor, not slot order: the first view passed is slot
     * 14 and the refresh layout is slot 0. The 1 is the count of observed local fields, here the
     * header binding. null is passed where this layout has no view, at positions the sw600dp
     * variant fills from its extra slots.
     */
    private FragmentCartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[14]
                , (androidx.recyclerview.widget.RecyclerView) bindings[15]
                , (android.widget.RelativeLayout) bindings[34]
                , (com.joanzapata.iconify.widget.IconTextView) bindings[35]
                , (android.widget.TextView) bindings[30]
                , (androidx.recyclerview.widget.RecyclerView) bindings[31]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[36]
                , (android.widget.RelativeLayout) bindings[32]
                , (com.joanzapata.iconify.widget.IconTextView) bindings[33]
                , (android.widget.TableLayout) bindings[16]
                , (androidx.recyclerview.widget.RecyclerView) bindings[13]
                , (android.widget.TextView) bindings[12]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[28]
                , (android.widget.ScrollView) bindings[3]
                , (android.widget.TableRow) bindings[17]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TableRow) bindings[21]
                , (android.widget.TextView) bindings[22]
                , null
                , (android.widget.TableRow) bindings[19]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TableRow) bindings[23]
                , (android.widget.TextView) bindings[24]
                , (androidx.recyclerview.widget.RecyclerView) bindings[26]
                , (android.widget.TextView) bindings[25]
                , null
                , null
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[37]
                , (android.view.View) bindings[38]
                , (com.ixbedor.zauimobile.databinding.CustomHeaderBinding) bindings[2]
                , (android.widget.TextView) bindings[11]
                , null
                , (android.widget.TextView) bindings[40]
                , null
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.view.View) bindings[39]
                , (android.widget.TextView) bindings[10]
        );
        // Clears the tag that marked the root for mapping, so the view's tag no longer carries it.
        this.cartRefreshLayout.setTag(null);
        // Registers the header as a child of this binding; include2 is already set by the base
        // constructor, and invalidateAll below relies on it.
        setContainedBinding(this.include2);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view, so binding the same view again returns this object
        // instead of mapping it a second time.
        setRootTag(root);
        // Runs last, after every field is set, to mark everything dirty and schedule the first
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are read and written only under this object's lock, here and in every other
        // method.
        synchronized (this) {
            // Replaces any bits with 0x2 alone; this also overwrites the initial -1 when called
            // from the constructor.
            mPendingFields = 2L;
        }
        // The header is invalidated too, since executeBindings only forwards to it and would
        // otherwise find it clean.
        include2.invalidateAll();
        // Schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending; the header is checked afterwards, outside the lock.
            if (mPendingFields != 0) {
                return true;
            }
        }
        // A rebind is also pending when only the header is dirty, even though this binding's bits
        // are 0.
        if (include2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same owner so its lifecycle-aware observers follow this binding's
        // lifecycle.
        include2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the header binding, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeCustomCartHeader((com.ixbedor.zauimobile.databinding.CustomHeaderBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-object change of the header (BR._all) sets bit 0x1 and returns true so a rebind
     * follows. A change to one named property returns false and is ignored here.
     */
    private boolean onChangeCustomCartHeader(CustomHeaderBinding CustomCartHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mPendingFields |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are cleared before the header binds, so changes that arrive during that pass set
        // fresh bits for the next one.
        synchronized (this) {
            mPendingFields = 0;
        }
        // This binding has no expressions of its own; its only work is running the header's
        // pending bindings.
        executeBindingsOn(include2);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and stores nothing; the value is dropped.
        return true;
    }
}
