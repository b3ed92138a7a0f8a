/*
 * Picks the data binding class for an inflated layout from its layout resource id and the tag on
 * its root view, covering fourteen layouts. getDataBinder first turns the resource id into a small
 * local constant through INTERNAL_LAYOUT_ID_LOOKUP, then compares the root view's tag against the
 * default and "layout-sw600dp" tag strings for that layout to choose which binding class to
 * construct. getLayoutId runs the other way, from a tag string to a resource id through
 * InnerLayoutIdLookup, and convertBrIdToString turns a variable id into its name through
 * InnerBrLookup. All three tables are filled once in static initializers and only read afterward.
 * collectDependencies returns one further mapper, the androidx base adapters mapper.
 */
package com.ixbedor.zauimobile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbedor.zauimobile.databinding.ActivityScannerBindingImpl;
import com.ixbedor.zauimobile.databinding.ActivityScannerBindingSw600dpImpl;
import com.ixbedor.zauimobile.databinding.CustomHeaderBindingImpl;
import com.ixbedor.zauimobile.databinding.CustomHeaderBindingSw600dpImpl;
import com.ixbedor.zauimobile.databinding.FragmentActivityDetailBindingImpl;
import com.ixbedor.zauimobile.databinding.FragmentActivityDetailBindingSw600dpImpl;
import com.ixbedor.zauimobile.databinding.FragmentBookingDetailsBindingImpl;
import com.ixbedor.zauimobile.databinding.FragmentBookingDetailsBindingSw600dpImpl;
import com.ixbedor.zauimobile.databinding.FragmentBookingsBindingImpl;
import com.ixbedor.zauimobile.databinding.FragmentBookingsBindingSw600dpImpl;
import com.ixbedor.zauimobile.databinding.FragmentCartBindingImpl;
import com.ixbedor.zauimobile.databinding.FragmentCartBindingSw600dpImpl;
import com.ixbedor.zauimobile.databinding.FragmentCollectionObjectBindingImpl;
import com.ixbedor.zauimobile.databinding.FragmentCollectionObjectBindingSw600dpImpl;
import com.ixbedor.zauimobile.databinding.FragmentManifestBindingImpl;
import com.ixbedor.zauimobile.databinding.FragmentManifestBindingSw600dpImpl;
import com.ixbedor.zauimobile.databinding.FragmentMenifest2BindingImpl;
import com.ixbedor.zauimobile.databinding.FragmentMenifest2BindingSw600dpImpl;
import com.ixbedor.zauimobile.databinding.FragmentPayNowBindingImpl;
import com.ixbedor.zauimobile.databinding.FragmentPayNowBindingSw600dpImpl;
import com.ixbedor.zauimobile.databinding.FragmentProductDetailBindingImpl;
import com.ixbedor.zauimobile.databinding.FragmentProductDetailBindingSw600dpImpl;
import com.ixbedor.zauimobile.databinding.FragmentSettingsBindingImpl;
import com.ixbedor.zauimobile.databinding.FragmentSettingsBindingSw600dpImpl;
import com.ixbedor.zauimobile.databinding.FragmentSubItemSelectionBindingImpl;
import com.ixbedor.zauimobile.databinding.FragmentSubItemSelectionBindingSw600dpImpl;
import com.ixbedor.zauimobile.databinding.FragmentUpcomingFragmentParentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants run from 1 to 14 and none is 0, because SparseIntArray.get returns 0
   * for a missing key; a result of 0 therefore means "layout not handled by this mapper".
   */
  private static final int LAYOUT_ACTIVITYSCANNER = 1;

  private static final int LAYOUT_CUSTOMHEADER = 2;

  private static final int LAYOUT_FRAGMENTACTIVITYDETAIL = 3;

  private static final int LAYOUT_FRAGMENTBOOKINGDETAILS = 4;

  private static final int LAYOUT_FRAGMENTBOOKINGS = 5;

  private static final int LAYOUT_FRAGMENTCART = 6;

  private static final int LAYOUT_FRAGMENTCOLLECTIONOBJECT = 7;

  private static final int LAYOUT_FRAGMENTMANIFEST = 8;

  private static final int LAYOUT_FRAGMENTMENIFEST2 = 9;

  private static final int LAYOUT_FRAGMENTPAYNOW = 10;

  private static final int LAYOUT_FRAGMENTPRODUCTDETAIL = 11;

  private static final int LAYOUT_FRAGMENTSETTINGS = 12;

  private static final int LAYOUT_FRAGMENTSUBITEMSELECTION = 13;

  private static final int LAYOUT_FRAGMENTUPCOMINGFRAGMENTPARENT = 14;

  /**
   * Maps R.layout resource ids to the local constants above; the initial capacity of 14 equals the
   * number of entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Each of the fourteen layouts gets exactly one entry; a layout whose id is missing here makes
    // getDataBinder fall through to return null even if a case for it exists in the switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixbedor.zauimobile.R.layout.activity_scanner, LAYOUT_ACTIVITYSCANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixbedor.zauimobile.R.layout.custom_header, LAYOUT_CUSTOMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixbedor.zauimobile.R.layout.fragment_activity_detail, LAYOUT_FRAGMENTACTIVITYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixbedor.zauimobile.R.layout.fragment_booking_details, LAYOUT_FRAGMENTBOOKINGDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixbedor.zauimobile.R.layout.fragment_bookings, LAYOUT_FRAGMENTBOOKINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixbedor.zauimobile.R.layout.fragment_cart, LAYOUT_FRAGMENTCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixbedor.zauimobile.R.layout.fragment_collection_object, LAYOUT_FRAGMENTCOLLECTIONOBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixbedor.zauimobile.R.layout.fragment_manifest, LAYOUT_FRAGMENTMANIFEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixbedor.zauimobile.R.layout.fragment_menifest2, LAYOUT_FRAGMENTMENIFEST2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixbedor.zauimobile.R.layout.fragment_pay_now, LAYOUT_FRAGMENTPAYNOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixbedor.zauimobile.R.layout.fragment_product_detail, LAYOUT_FRAGMENTPRODUCTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixbedor.zauimobile.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixbedor.zauimobile.R.layout.fragment_sub_item_selection, LAYOUT_FRAGMENTSUBITEMSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixbedor.zauimobile.R.layout.fragment_upcoming_fragment_parent, LAYOUT_FRAGMENTUPCOMINGFRAGMENTPARENT);
  }

  /**
   * Builds the binding for a single root view: an unknown layoutId gives null, a known one with a
   * null tag throws RuntimeException, and a known one whose tag matches neither variant throws
   * IllegalArgumentException naming the received tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an id not in the table the lookup yields 0, which fails the check below and skips
    // straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout folder and file, so it decides between the default
      // binding class and the sw600dp one for the same layout id.
      final Object tag = view.getTag();
      // A known layout with no tag is treated as an error rather than as "not handled", so this
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Within each case the two tag strings differ, so the order of the two checks does not
      // change which class is built; a tag matching neither ends in the case's
      // IllegalArgumentException.
      switch(localizedLayoutId) {
        // Example: layoutId R.layout.activity_scanner maps to 1; tag
        // "layout-sw600dp/activity_scanner_0" builds ActivityScannerBindingSw600dpImpl, tag
        // "layout/activity_scanner_0" builds ActivityScannerBindingImpl, any other tag throws.
        case  LAYOUT_ACTIVITYSCANNER: {
          if ("layout-sw600dp/activity_scanner_0".equals(tag)) {
            return new ActivityScannerBindingSw600dpImpl(component, view);
          }
          if ("layout/activity_scanner_0".equals(tag)) {
            return new ActivityScannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scanner is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMHEADER: {
          if ("layout-sw600dp/custom_header_0".equals(tag)) {
            return new CustomHeaderBindingSw600dpImpl(component, view);
          }
          if ("layout/custom_header_0".equals(tag)) {
            return new CustomHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_header is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACTIVITYDETAIL: {
          if ("layout/fragment_activity_detail_0".equals(tag)) {
            return new FragmentActivityDetailBindingImpl(component, view);
          }
          if ("layout-sw600dp/fragment_activity_detail_0".equals(tag)) {
            return new FragmentActivityDetailBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_activity_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOOKINGDETAILS: {
          if ("layout-sw600dp/fragment_booking_details_0".equals(tag)) {
            return new FragmentBookingDetailsBindingSw600dpImpl(component, view);
          }
          if ("layout/fragment_booking_details_0".equals(tag)) {
            return new FragmentBookingDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_booking_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOOKINGS: {
          if ("layout/fragment_bookings_0".equals(tag)) {
            return new FragmentBookingsBindingImpl(component, view);
          }
          if ("layout-sw600dp/fragment_bookings_0".equals(tag)) {
            return new FragmentBookingsBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bookings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCART: {
          if ("layout-sw600dp/fragment_cart_0".equals(tag)) {
            return new FragmentCartBindingSw600dpImpl(component, view);
          }
          if ("layout/fragment_cart_0".equals(tag)) {
            return new FragmentCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cart is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOLLECTIONOBJECT: {
          if ("layout-sw600dp/fragment_collection_object_0".equals(tag)) {
            return new FragmentCollectionObjectBindingSw600dpImpl(component, view);
          }
          if ("layout/fragment_collection_object_0".equals(tag)) {
            return new FragmentCollectionObjectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_collection_object is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANIFEST: {
          if ("layout/fragment_manifest_0".equals(tag)) {
            return new FragmentManifestBindingImpl(component, view);
          }
          if ("layout-sw600dp/fragment_manifest_0".equals(tag)) {
            return new FragmentManifestBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manifest is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENIFEST2: {
          if ("layout-sw600dp/fragment_menifest2_0".equals(tag)) {
            return new FragmentMenifest2BindingSw600dpImpl(component, view);
          }
          if ("layout/fragment_menifest2_0".equals(tag)) {
            return new FragmentMenifest2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menifest2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYNOW: {
          if ("layout-sw600dp/fragment_pay_now_0".equals(tag)) {
            return new FragmentPayNowBindingSw600dpImpl(component, view);
          }
          if ("layout/fragment_pay_now_0".equals(tag)) {
            return new FragmentPayNowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pay_now is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTDETAIL: {
          if ("layout/fragment_product_detail_0".equals(tag)) {
            return new FragmentProductDetailBindingImpl(component, view);
          }
          if ("layout-sw600dp/fragment_product_detail_0".equals(tag)) {
            return new FragmentProductDetailBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout-sw600dp/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingSw600dpImpl(component, view);
          }
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBITEMSELECTION: {
          if ("layout/fragment_sub_item_selection_0".equals(tag)) {
            return new FragmentSubItemSelectionBindingImpl(component, view);
          }
          if ("layout-sw600dp/fragment_sub_item_selection_0".equals(tag)) {
            return new FragmentSubItemSelectionBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sub_item_selection is invalid. Received: " + tag);
        }
        // This layout has only the default variant, so a
        // "layout-sw600dp/fragment_upcoming_fragment_parent_0" tag reaches the throw below.
        case  LAYOUT_FRAGMENTUPCOMINGFRAGMENTPARENT: {
          if ("layout/fragment_upcoming_fragment_parent_0".equals(tag)) {
            return new FragmentUpcomingFragmentParentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_upcoming_fragment_parent is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since every known case
    // either returns a binding or throws.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array gives null, and for a known layout a missing tag on
   * the first view throws; after those checks it returns null for every input.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Converts a root-view tag back to its R.layout id; a null tag or one not in the table gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: both "layout/fragment_cart_0" and "layout-sw600dp/fragment_cart_0" return
    // R.layout.fragment_cart, so the two size variants share one resource id.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only when the map returned a value, so a missing key yields 0 rather than a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a binding id; id 0 gives "_all", and any other id gives null,
   * since SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list on each call, holding a fresh instance of the androidx base
   * adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names of binding variable ids; the single entry 0 to "_all" matches BR._all. As a nested
   * static class its table is built on first use, not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Tag string to R.layout id; 27 entries, two per layout for thirteen layouts plus one for
   * fragment_upcoming_fragment_parent, which has no sw600dp variant.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

    static {
      // Each key here must match, character for character, a tag string compared in getDataBinder;
      // adding a layout variant means adding it both here and in that method's switch.
      sKeys.put("layout-sw600dp/activity_scanner_0", com.ixbedor.zauimobile.R.layout.activity_scanner);
      sKeys.put("layout/activity_scanner_0", com.ixbedor.zauimobile.R.layout.activity_scanner);
      sKeys.put("layout-sw600dp/custom_header_0", com.ixbedor.zauimobile.R.layout.custom_header);
      sKeys.put("layout/custom_header_0", com.ixbedor.zauimobile.R.layout.custom_header);
      sKeys.put("layout/fragment_activity_detail_0", com.ixbedor.zauimobile.R.layout.fragment_activity_detail);
      sKeys.put("layout-sw600dp/fragment_activity_detail_0", com.ixbedor.zauimobile.R.layout.fragment_activity_detail);
      sKeys.put("layout-sw600dp/fragment_booking_details_0", com.ixbedor.zauimobile.R.layout.fragment_booking_details);
      sKeys.put("layout/fragment_booking_details_0", com.ixbedor.zauimobile.R.layout.fragment_booking_details);
      sKeys.put("layout/fragment_bookings_0", com.ixbedor.zauimobile.R.layout.fragment_bookings);
      sKeys.put("layout-sw600dp/fragment_bookings_0", com.ixbedor.zauimobile.R.layout.fragment_bookings);
      sKeys.put("layout-sw600dp/fragment_cart_0", com.ixbedor.zauimobile.R.layout.fragment_cart);
      sKeys.put("layout/fragment_cart_0", com.ixbedor.zauimobile.R.layout.fragment_cart);
      sKeys.put("layout-sw600dp/fragment_collection_object_0", com.ixbedor.zauimobile.R.layout.fragment_collection_object);
      sKeys.put("layout/fragment_collection_object_0", com.ixbedor.zauimobile.R.layout.fragment_collection_object);
      sKeys.put("layout/fragment_manifest_0", com.ixbedor.zauimobile.R.layout.fragment_manifest);
      sKeys.put("layout-sw600dp/fragment_manifest_0", com.ixbedor.zauimobile.R.layout.fragment_manifest);
      sKeys.put("layout-sw600dp/fragment_menifest2_0", com.ixbedor.zauimobile.R.layout.fragment_menifest2);
      sKeys.put("layout/fragment_menifest2_0", com.ixbedor.zauimobile.R.layout.fragment_menifest2);
      sKeys.put("layout-sw600dp/fragment_pay_now_0", com.ixbedor.zauimobile.R.layout.fragment_pay_now);
      sKeys.put("layout/fragment_pay_now_0", com.ixbedor.zauimobile.R.layout.fragment_pay_now);
      sKeys.put("layout/fragment_product_detail_0", com.ixbedor.zauimobile.R.layout.fragment_product_detail);
      sKeys.put("layout-sw600dp/fragment_product_detail_0", com.ixbedor.zauimobile.R.layout.fragment_product_detail);
      sKeys.put("layout-sw600dp/fragment_settings_0", com.ixbedor.zauimobile.R.layout.fragment_settings);
      sKeys.put("layout/fragment_settings_0", com.ixbedor.zauimobile.R.layout.fragment_settings);
      sKeys.put("layout/fragment_sub_item_selection_0", com.ixbedor.zauimobile.R.layout.fragment_sub_item_selection);
      sKeys.put("layout-sw600dp/fragment_sub_item_selection_0", com.ixbedor.zauimobile.R.layout.fragment_sub_item_selection);
      // Only the default tag is mapped for this layout, matching its single-branch case in
      // getDataBinder.
      sKeys.put("layout/fragment_upcoming_fragment_parent_0", com.ixbedor.zauimobile.R.layout.fragment_upcoming_fragment_parent);
    }
  }
}
