/*
 * Declares the bookings binding type: eight final public references to the bookings layout's
 * views, plus static factories. The factories either inflate R.layout.fragment_bookings or bind a
 * view already inflated from it. Every factory ends in the library's inflateInternal or bind.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent(), and a
 * subclass sets all fields once through the protected constructor.
 */
package com.ixbedor.zauimobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.ixbedor.zauimobile.R;

public abstract class FragmentBookingsBinding extends ViewDataBinding {
  @NonNull
  public final TextView bookingsEmptyView;

  @NonNull
  public final RecyclerView bookingsList;

  @NonNull
  public final RelativeLayout bookingsRootLayout;

  @NonNull
  public final FloatingSearchView bookingsSearchView;

  @NonNull
  public final SwipeRefreshLayout bookingsSwipeRefresh;

  @NonNull
  public final EditText etSearchBooking;

  /**
   * Unlike the other fields, this is the nested binding of the included header, not a View; its
   * views are reached through its own fields.
   */
  @NonNull
  public final CustomHeaderBinding include2;

  @NonNull
  public final LinearLayout searchVw;

  /**
   * Parameters follow alphabetical field order; a subclass must pass them in exactly this order,
   * since swapping compatible types such as the TextView and EditText would still compile.
   */
  protected FragmentBookingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bookingsEmptyView, RecyclerView bookingsList, RelativeLayout bookingsRootLayout,
      FloatingSearchView bookingsSearchView, SwipeRefreshLayout bookingsSwipeRefresh,
      EditText etSearchBooking, CustomHeaderBinding include2, LinearLayout searchVw) {
    // _localFieldCount sizes the superclass's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.bookingsEmptyView = bookingsEmptyView;
    this.bookingsList = bookingsList;
    this.bookingsRootLayout = bookingsRootLayout;
    this.bookingsSearchView = bookingsSearchView;
    this.bookingsSwipeRefresh = bookingsSwipeRefresh;
    this.etSearchBooking = etSearchBooking;
    this.include2 = include2;
    this.searchVw = searchVw;
  }

  @NonNull
  public static FragmentBookingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false, the parent only supplies layout params and the
    // inflated root is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated; {@link #inflate(LayoutInflater, ViewGroup, boolean)} should be used instead.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static FragmentBookingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates the bookings layout and returns the binding the library builds for it, cast to this
    // type.
    return ViewDataBinding.<FragmentBookingsBinding>inflateInternal(inflater, R.layout.fragment_bookings, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentBookingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params declared on the root element are not applied until the
    // view is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated; {@link #inflate(LayoutInflater)} should be used instead.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static FragmentBookingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentBookingsBinding>inflateInternal(inflater, R.layout.fragment_bookings, null, false, bindingComponent);
  }

  public static FragmentBookingsBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_bookings, such as one passed to a fragment's view
    // callbacks.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated; {@link #bind(View)} should be used instead.
   */
  @Deprecated
  public static FragmentBookingsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast relies on the view coming from fragment_bookings; the library picks the concrete
    // binding class for it.
    return (FragmentBookingsBinding)bind(bindingComponent, view, R.layout.fragment_bookings);
  }
}
