/*
 * Holds typed references to the fragment_booking_details views: two RecyclerViews, the header as a
 * nested CustomHeaderBinding, and a LinearLayout kept in the field include. Creation follows the
 * usual overload chain. Calls without a component take DataBindingUtil.getDefaultComponent() and
 * forward to ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_booking_details.
 */
package com.ixbedor.zauimobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbedor.zauimobile.R;

/**
 * Base holding the fragment_booking_details views. The parameter order is the one both
 * implementations pass: the two lists, the header binding, then the products block.
 */
public abstract class FragmentBookingDetailsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView bookingDetailsList;

  @NonNull
  public final RecyclerView emptyListView;

  /**
   * include2 is a binding, not a view; the back icon, cart icon and title are reached through its
   * own fields.
   */
  @NonNull
  public final CustomHeaderBinding include2;

  /**
   * Unlike include2, this field holds the view itself, with no binding wrapped around it.
   */
  @NonNull
  public final LinearLayout include;

  /**
   * Arguments are stored in the order they arrive, and both lists share the RecyclerView type. A
   * subclass that swaps the first two arguments still compiles but swaps bookingDetailsList and
   * emptyListView.
   */
  protected FragmentBookingDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView bookingDetailsList, RecyclerView emptyListView, CustomHeaderBinding include2, LinearLayout include) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookingDetailsList = bookingDetailsList;
    this.emptyListView = emptyListView;
    this.include2 = include2;
    this.include = include;
  }

  @NonNull
  public static FragmentBookingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout params; the caller adds binding.getRoot()
    // itself.
    return ViewDataBinding.<FragmentBookingDetailsBinding>inflateInternal(inflater, R.layout.fragment_booking_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBookingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, for callers that place the root later.
    return ViewDataBinding.<FragmentBookingDetailsBinding>inflateInternal(inflater, R.layout.fragment_booking_details, null, false, component);
  }

  public static FragmentBookingDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBookingDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a fragment_booking_details layout, since the
    // lookup uses that layout id.
    return (FragmentBookingDetailsBinding)bind(component, view, R.layout.fragment_booking_details);
  }
}
