/*
 * Declares the cart screen's binding type: 45 final public references to views in
 * R.layout.fragment_cart, set once through a protected constructor by a subclass. Static inflate
 * overloads inflate that layout with or without a parent, and bind overloads wrap a view already
 * inflated from it. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() and funnel into the deprecated forms, which call
 * inflateInternal or bind.
 */
package com.ixbedor.zauimobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.joanzapata.iconify.widget.IconTextView;
import com.ixbedor.zauimobile.R;

public abstract class FragmentCartBinding extends ViewDataBinding {
  @NonNull
  public final TextView cartActivitiesTitle;

  /**
   * One of four RecyclerViews here, alongside cartCurrencyList, cartProductList and
   * cartTransactionList; none shows rows until code elsewhere gives it an adapter and layout
   * manager.
   */
  @NonNull
  public final RecyclerView cartActivityList;

  /**
   * A RelativeLayout, not a Button, so click listeners go on this container; its icon is held
   * separately as cartClearBtnIcon.
   */
  @NonNull
  public final RelativeLayout cartClearBtn;

  @NonNull
  public final IconTextView cartClearBtnIcon;

  @NonNull
  public final TextView cartCurrenciesTitle;

  @NonNull
  public final RecyclerView cartCurrencyList;

  @NonNull
  public final LinearLayout cartFragContainer;

  @NonNull
  public final RelativeLayout cartNotesBtn;

  /**
   * Also a RelativeLayout container; its icon is the separate IconTextView cartPayNowIcon.
   */
  @NonNull
  public final RelativeLayout cartPayNowBtn;

  @NonNull
  public final IconTextView cartPayNowIcon;

  @NonNull
  public final TableLayout cartPricesTable;

  @NonNull
  public final RecyclerView cartProductList;

  @NonNull
  public final TextView cartProductsTitle;

  /**
   * A SwipeRefreshLayout keeps showing its spinner after a pull until setRefreshing(false) is
   * called on it.
   */
  @NonNull
  public final SwipeRefreshLayout cartRefreshLayout;

  /**
   * cartRemaining is held as a ConstraintLayout, with its title and amount as separate TextViews.
   */
  @NonNull
  public final ConstraintLayout cartRemaining;

  @NonNull
  public final TextView cartRemainingAmount;

  @NonNull
  public final TextView cartRemainingTitle;

  @NonNull
  public final ScrollView cartScrollView;

  /**
   * Each price line is held twice: cartSubTotal, cartSurplusFees, cartTax and cartTotal as
   * TableRow, and their matching Amount fields as TextView. Changing a row affects the whole line,
   * while a figure is updated through the amount text.
   */
  @NonNull
  public final TableRow cartSubTotal;

  @NonNull
  public final TextView cartSubTotalAmount;

  @NonNull
  public final TableRow cartSurplusFees;

  @NonNull
  public final TextView cartSurplusFeesAmount;

  @NonNull
  public final LinearLayout cartTab;

  @NonNull
  public final TableRow cartTax;

  @NonNull
  public final TextView cartTaxAmount;

  @NonNull
  public final TableRow cartTotal;

  @NonNull
  public final TextView cartTotalAmount;

  @NonNull
  public final RecyclerView cartTransactionList;

  @NonNull
  public final TextView cartTransactionsTitle;

  /**
   * The only field typed Button; the other tappable-looking items are layouts or TextViews.
   */
  @NonNull
  public final Button checkoutPos;

  @NonNull
  public final TextView clearOrderPos;

  @NonNull
  public final TextView dddd;

  @NonNull
  public final ImageView imageView2;

  /**
   * Declared as plain View despite its name, so only View methods are reachable without a cast;
   * textView4 is typed the same way.
   */
  @NonNull
  public final View imageView4;

  /**
   * The nested binding of the included header, not a View; its own views are reached through its
   * fields.
   */
  @NonNull
  public final CustomHeaderBinding include2;

  @NonNull
  public final TextView newOrderPos;

  @NonNull
  public final LinearLayout notesTab;

  @NonNull
  public final TextView orders;

  @NonNull
  public final LinearLayout selectOrder;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final View textView4;

  @NonNull
  public final TextView txtVwHeader;

  /**
   * Parameters follow alphabetical field order. Many neighbouring arguments share a type
   * (TextView, RecyclerView, TableRow), so a reordered call still compiles but puts views in the
   * wrong fields; a subclass must match this list exactly.
   */
  protected FragmentCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cartActivitiesTitle, RecyclerView cartActivityList, RelativeLayout cartClearBtn,
      IconTextView cartClearBtnIcon, TextView cartCurrenciesTitle, RecyclerView cartCurrencyList,
      LinearLayout cartFragContainer, RelativeLayout cartNotesBtn, RelativeLayout cartPayNowBtn,
      IconTextView cartPayNowIcon, TableLayout cartPricesTable, RecyclerView cartProductList,
      TextView cartProductsTitle, SwipeRefreshLayout cartRefreshLayout,
      ConstraintLayout cartRemaining, TextView cartRemainingAmount, TextView cartRemainingTitle,
      ScrollView cartScrollView, TableRow cartSubTotal, TextView cartSubTotalAmount,
      TableRow cartSurplusFees, TextView cartSurplusFeesAmount, LinearLayout cartTab,
      TableRow cartTax, TextView cartTaxAmount, TableRow cartTotal, TextView cartTotalAmount,
      RecyclerView cartTransactionList, TextView cartTransactionsTitle, Button checkoutPos,
      TextView clearOrderPos, TextView dddd, ImageView imageView2, View imageView4,
      CustomHeaderBinding include2, TextView newOrderPos, LinearLayout notesTab, TextView orders,
      LinearLayout selectOrder, TextView textView10, TextView textView11, TextView textView12,
      TextView textView13, View textView4, TextView txtVwHeader) {
    // _localFieldCount sizes the superclass's table of observed fields before any field here is
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.cartActivitiesTitle = cartActivitiesTitle;
    this.cartActivityList = cartActivityList;
    this.cartClearBtn = cartClearBtn;
    this.cartClearBtnIcon = cartClearBtnIcon;
    this.cartCurrenciesTitle = cartCurrenciesTitle;
    this.cartCurrencyList = cartCurrencyList;
    this.cartFragContainer = cartFragContainer;
    this.cartNotesBtn = cartNotesBtn;
    this.cartPayNowBtn = cartPayNowBtn;
    this.cartPayNowIcon = cartPayNowIcon;
    this.cartPricesTable = cartPricesTable;
    this.cartProductList = cartProductList;
    this.cartProductsTitle = cartProductsTitle;
    this.cartRefreshLayout = cartRefreshLayout;
    this.cartRemaining = cartRemaining;
    this.cartRemainingAmount = cartRemainingAmount;
    this.cartRemainingTitle = cartRemainingTitle;
    this.cartScrollView = cartScrollView;
    this.cartSubTotal = cartSubTotal;
    this.cartSubTotalAmount = cartSubTotalAmount;
    this.cartSurplusFees = cartSurplusFees;
    this.cartSurplusFeesAmount = cartSurplusFeesAmount;
    this.cartTab = cartTab;
    this.cartTax = cartTax;
    this.cartTaxAmount = cartTaxAmount;
    this.cartTotal = cartTotal;
    this.cartTotalAmount = cartTotalAmount;
    this.cartTransactionList = cartTransactionList;
    this.cartTransactionsTitle = cartTransactionsTitle;
    this.checkoutPos = checkoutPos;
    this.clearOrderPos = clearOrderPos;
    this.dddd = dddd;
    this.imageView2 = imageView2;
    this.imageView4 = imageView4;
    this.include2 = include2;
    this.newOrderPos = newOrderPos;
    this.notesTab = notesTab;
    this.orders = orders;
    this.selectOrder = selectOrder;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView4 = textView4;
    this.txtVwHeader = txtVwHeader;
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false, the parent only supplies layout params and the root is
    // not attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated; {@link #inflate(LayoutInflater, ViewGroup, boolean)} should be used instead.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates fragment_cart and returns the binding the library creates for it, cast to this
    // type.
    return ViewDataBinding.<FragmentCartBinding>inflateInternal(inflater, R.layout.fragment_cart, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params set on the layout's root element are not applied
    // yet.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated; {@link #inflate(LayoutInflater)} should be used instead.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same path as the four-argument form, with the parent fixed to null and attachToRoot fixed to
    // false.
    return ViewDataBinding.<FragmentCartBinding>inflateInternal(inflater, R.layout.fragment_cart, null, false, bindingComponent);
  }

  public static FragmentCartBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_cart; returns the binding found or created for it.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated; {@link #bind(View)} should be used instead.
   */
  @Deprecated
  public static FragmentCartBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast relies on the view coming from fragment_cart, since the library picks the concrete
    // class from the layout id.
    return (FragmentCartBinding)bind(bindingComponent, view, R.layout.fragment_cart);
  }
}
