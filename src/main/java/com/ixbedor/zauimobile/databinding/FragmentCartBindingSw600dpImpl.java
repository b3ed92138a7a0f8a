/*
 * Binds the sw600dp cart layout, with the same observed header as the default variant but a
 * different tree. Here a relative layout is the root, the fragment container in slot 1 includes
 * the custom header, and the refresh layout is an id-mapped child. All views are found once by id
 * into a 45-slot array and passed to the base class. Pending state is a bit set guarded by this
 * object's lock; the header's changes set one bit, and every rebind clears the bits and runs the
 * header's pending bindings.
 */
package com.ixbedor.zauimobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbedor.zauimobile.BR;
import com.ixbedor.zauimobile.R;

public class FragmentCartBindingSw600dpImpl extends FragmentCartBinding {

    /**
     * Built once in the static block and shared by every instance; it names the view that hosts
     * the header include.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * The root sits in slot 0, which the base constructor never receives, so this field keeps it
     * for tag clearing.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // bit 0x1: header binding changed, bit 0x2: full rebind requested
    private long mPendingFields = -1;

    static {
        // 45 slots: 0 is the root, 1 the container hosting the include, 2 the header binding, and
        // 3 to 44 the id-mapped views. This must equal the count given to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(45);
        // The container in slot 1 includes custom_header; the included binding is stored in slot 2
        // and read as include2.
        sIncludes.setIncludes(1,
                new String[]{"custom_header"},
                new int[]{2},
                new int[]{com.ixbedor.zauimobile.R.layout.custom_header});
        // Slot numbers differ from the default layout because the tree differs; for example, the
        // refresh layout is slot 3 here but slot 0 there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cart_refresh_layout, 3);
        sViewsWithIds.put(R.id.cart_scroll_view, 4);
        sViewsWithIds.put(2131231821, 5);
        sViewsWithIds.put(R.id.cart_products_title, 6);
        sViewsWithIds.put(2131231742, 7);
        sViewsWithIds.put(2131231743, 8);
        sViewsWithIds.put(2131231744, 9);
        sViewsWithIds.put(2131231741, 10);
        sViewsWithIds.put(R.id.cart_product_list, 11);
        sViewsWithIds.put(R.id.cart_activities_title, 12);
        sViewsWithIds.put(R.id.cart_activity_list, 13);
        sViewsWithIds.put(R.id.cart_prices_table, 14);
        sViewsWithIds.put(R.id.cart_sub_total, 15);
        sViewsWithIds.put(R.id.cart_sub_total_amount, 16);
        sViewsWithIds.put(R.id.cart_tax, 17);
        sViewsWithIds.put(R.id.cart_tax_amount, 18);
        sViewsWithIds.put(R.id.cart_surplus_fees, 19);
        sViewsWithIds.put(R.id.cart_surplus_fees_amount, 20);
        sViewsWithIds.put(R.id.cart_total, 21);
        sViewsWithIds.put(R.id.cart_total_amount, 22);
        sViewsWithIds.put(R.id.cart_transactions_title, 23);
        sViewsWithIds.put(R.id.cart_transaction_list, 24);
        sViewsWithIds.put(R.id.cart_remaining, 25);
        sViewsWithIds.put(R.id.cart_remaining_title, 26);
        sViewsWithIds.put(R.id.cart_remaining_amount, 27);
        sViewsWithIds.put(R.id.cart_currencies_title, 28);
        sViewsWithIds.put(R.id.cart_currency_list, 29);
        sViewsWithIds.put(R.id.cart_pay_now_btn, 30);
        sViewsWithIds.put(R.id.cart_pay_now_icon, 31);
        sViewsWithIds.put(R.id.cart_clear_btn, 32);
        sViewsWithIds.put(R.id.cart_clear_btn_icon, 33);
        sViewsWithIds.put(R.id.cart_notes_btn, 34);
        sViewsWithIds.put(2131231411, 35);
        sViewsWithIds.put(2131230957, 36);
        sViewsWithIds.put(2131230967, 37);
        sViewsWithIds.put(2131231361, 38);
        sViewsWithIds.put(2131231140, 39);
        sViewsWithIds.put(2131231141, 40);
        sViewsWithIds.put(2131231751, 41);
        sViewsWithIds.put(2131230929, 42);
        sViewsWithIds.put(2131231621, 43);
        sViewsWithIds.put(2131231378, 44);
    }

    /**
     * mapBindings walks the inflated view tree a single time to fill all 45 slots before the
     * private constructor runs.
     */
    public FragmentCartBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }

    /**
     * Argument order follows the base constructor, so slots are cast out of order: the fragment
     * container is slot 1 and the activities title slot 12. Every slot from 3 to 44 except slot 3
     * reaches the base class; only one argument is null. The 1 is the single observed field, the
     * header binding.
     */
    private FragmentCartBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[12]
                , (androidx.recyclerview.widget.RecyclerView) bindings[13]
                , (android.widget.RelativeLayout) bindings[32]
                , (com.joanzapata.iconify.widget.IconTextView) bindings[33]
                , (android.widget.TextView) bindings[28]
                , (androidx.recyclerview.widget.RecyclerView) bindings[29]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[34]
                , (android.widget.RelativeLayout) bindings[30]
                , (com.joanzapata.iconify.widget.IconTextView) bindings[31]
                , (android.widget.TableLayout) bindings[14]
                , (androidx.recyclerview.widget.RecyclerView) bindings[11]
                , (android.widget.TextView) bindings[6]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[26]
                , (android.widget.ScrollView) bindings[4]
                , (android.widget.TableRow) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TableRow) bindings[19]
                , (android.widget.TextView) bindings[20]
                , (android.widget.LinearLayout) bindings[42]
                , (android.widget.TableRow) bindings[17]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TableRow) bindings[21]
                , (android.widget.TextView) bindings[22]
                , (androidx.recyclerview.widget.RecyclerView) bindings[24]
                , (android.widget.TextView) bindings[23]
                , (android.widget.Button) bindings[36]
                , (android.widget.TextView) bindings[37]
                , null
                , (android.widget.ImageView) bindings[39]
                , (android.view.View) bindings[40]
                , (com.ixbedor.zauimobile.databinding.CustomHeaderBinding) bindings[2]
                , (android.widget.TextView) bindings[38]
                , (android.widget.LinearLayout) bindings[44]
                , (android.widget.TextView) bindings[35]
                , (android.widget.LinearLayout) bindings[43]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.view.View) bindings[41]
                , (android.widget.TextView) bindings[5]
        );
        // The container's mapping tag is cleared here because in this layout it, not the refresh
        // layout, was found by tag rather than by id.
        this.cartFragContainer.setTag(null);
        // Makes the header a child of this binding before invalidateAll, which calls into
        // include2.
        setContainedBinding(this.include2);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root so a later bind on the same view reuses it.
        setRootTag(root);
        // Called once every field is assigned; it marks everything dirty and schedules the first
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any earlier bits are replaced by 0x2 alone, which also overwrites the initial -1.
            mPendingFields = 2L;
        }
        // Without this the header would stay clean, and the forwarded executeBindingsOn would do
        // nothing.
        include2.invalidateAll();
        // Queues executeBindings for a later pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending as soon as any bit is set, without looking at the header.
            if (mPendingFields != 0) {
                return true;
            }
        }
        // Only when this binding is clean is the header's own state consulted.
        if (include2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included header's observers use the same lifecycle owner.
        include2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header binding, the one field declared to the base constructor;
        // other ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeCustomCartHeader((com.ixbedor.zauimobile.databinding.CustomHeaderBinding) object, fieldId);
        }
        return false;
    }

    /**
     * A BR._all change of the header sets bit 0x1 and returns true so a rebind is queued;
     * single-property changes return false.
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
        // Clearing first means a change arriving while the header binds is kept for another pass.
        synchronized (this) {
            mPendingFields = 0;
        }
        // Forwards to the header, which is the only thing bound.
        executeBindingsOn(include2);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id is accepted and the value discarded.
        return true;
    }
}
