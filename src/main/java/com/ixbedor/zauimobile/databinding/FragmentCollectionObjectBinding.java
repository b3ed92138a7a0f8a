/*
 * Declares the views of the fragment_collection_object layout as public final fields and offers
 * static factories that inflate or bind that layout. Concrete layout variants fill the fields by
 * calling the protected constructor. Overloads without a component use the default data binding
 * component, while those taking one are deprecated.
 */
package com.ixbedor.zauimobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbedor.zauimobile.R;

public abstract class FragmentCollectionObjectBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup dailyWeeklyButtonView;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final RecyclerView itemSelectCategories;

  @NonNull
  public final RadioButton radio0;

  @NonNull
  public final RadioButton radio3;

  @NonNull
  public final RadioButton radioAll;

  @NonNull
  public final RadioButton radioOneHour;

  @NonNull
  public final RadioButton radioToday;

  @NonNull
  public final TextView timings;

  /**
   * Stores the given views as passed; _localFieldCount is the number of observed fields the
   * subclass tracks, 0 in both variants.
   */
  protected FragmentCollectionObjectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioGroup dailyWeeklyButtonView, TextView emptyList,
      RecyclerView itemSelectCategories, RadioButton radio0, RadioButton radio3,
      RadioButton radioAll, RadioButton radioOneHour, RadioButton radioToday, TextView timings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dailyWeeklyButtonView = dailyWeeklyButtonView;
    this.emptyList = emptyList;
    this.itemSelectCategories = itemSelectCategories;
    this.radio0 = radio0;
    this.radio3 = radio3;
    this.radioAll = radioAll;
    this.radioOneHour = radioOneHour;
    this.radioToday = radioToday;
    this.timings = timings;
  }

  /**
   * Inflates into root, attaching only when attachToRoot is true, with the app-wide default
   * component.
   */
  @NonNull
  public static FragmentCollectionObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCollectionObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the binding for whichever layout variant the resources resolve to,
    // which is why the return type is this abstract class.
    return ViewDataBinding.<FragmentCollectionObjectBinding>inflateInternal(inflater, R.layout.fragment_collection_object, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCollectionObjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: root is null and nothing is attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCollectionObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with root null and attachToRoot false.
    return ViewDataBinding.<FragmentCollectionObjectBinding>inflateInternal(inflater, R.layout.fragment_collection_object, null, false, component);
  }

  public static FragmentCollectionObjectBinding bind(@NonNull View view) {
    // Uses the default component for a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCollectionObjectBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells bind which layout the view must come from; the result is cast to this
    // class.
    return (FragmentCollectionObjectBinding)bind(component, view, R.layout.fragment_collection_object);
  }
}
