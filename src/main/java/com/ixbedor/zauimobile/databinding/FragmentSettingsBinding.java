/*
 * Abstract data-binding type for fragment_settings, with the static factories that produce it. The
 * overloads without a component argument fill in DataBindingUtil.getDefaultComponent() and then
 * delegate to ViewDataBinding.inflateInternal or bind, keyed by R.layout.fragment_settings. The
 * runtime chooses the concrete subclass from the inflated root's tag, and that subclass passes in
 * the header binding.
 */
package com.ixbedor.zauimobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixbedor.zauimobile.R;

/**
 * Base holding the fragment_settings views that callers read: the header, as a nested binding. The
 * fragment finds its other views by id.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  public final CustomHeaderBinding include2;

  /**
   * The subclass supplies include2 already mapped; _localFieldCount is 1 in the default Impl, the
   * header being its only observed field.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomHeaderBinding include2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include2 = include2;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; attachToRoot decides whether the new tree becomes a child of root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the default or the sw600dp subclass, whichever matches the root tag of the inflated
    // layout.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root carries no parent layout params until it is added
    // somewhere.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
  }

  public static FragmentSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already-inflated fragment_settings root; view must come from that layout for the
    // cast to hold.
    return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
  }
}
