/*
 * Gives typed access to the custom_header views (back icon, cart icon and title) and creates that
 * binding either by inflating R.layout.custom_header or by binding a view that is already
 * inflated. Each overload without a component argument reads DataBindingUtil.getDefaultComponent()
 * and forwards to the overload that takes one. All paths end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the same layout id.
 */
package com.ixbedor.zauimobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixbedor.zauimobile.R;

/**
 * Base holding the custom_header views: back and cart icons and the title. Screens include it
 * with the id include2 and reach it through their own binding's include2 field.
 */
public abstract class CustomHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCart;

  @NonNull
  public final TextView txtVwHeader;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which sizes its observed-field slots by it;
   * CustomHeaderBindingImpl passes 0 because the header observes nothing.
   */
  protected CustomHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivCart, TextView txtVwHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivCart = ivCart;
    this.txtVwHeader = txtVwHeader;
  }

  @NonNull
  public static CustomHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout params, and a null root supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomHeaderBinding>inflateInternal(inflater, R.layout.custom_header, root, attachToRoot, component);
  }

  @NonNull
  public static CustomHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root gets no layout params from a parent and stays detached.
    return ViewDataBinding.<CustomHeaderBinding>inflateInternal(inflater, R.layout.custom_header, null, false, component);
  }

  public static CustomHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is made with the custom_header layout id, so view must be the root of that layout
    // for the cast to hold.
    return (CustomHeaderBinding)bind(component, view, R.layout.custom_header);
  }
}
