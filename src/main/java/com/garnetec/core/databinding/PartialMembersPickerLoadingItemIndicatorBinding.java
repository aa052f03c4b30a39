/*
 * Declares the typed binding for the members picker's loading row and the static entry points that
 * create or attach one. Every inflate overload ends in ViewDataBinding.inflateInternal with this
 * layout's id, and both bind overloads end in ViewDataBinding.bind, so callers receive this
 * binding type without naming the concrete class.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garnetec.core.R;

/**
 * Base binding for partial_members_picker_loading_item_indicator: the loading row of the members picker.
 */
public abstract class PartialMembersPickerLoadingItemIndicatorBinding extends ViewDataBinding {
  /**
   * The field count tells the base class how many observable variables the subclass tracks; the
   * loading row's subclass passes zero.
   */
  protected PartialMembersPickerLoadingItemIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PartialMembersPickerLoadingItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so whatever component was installed there
    // applies to this row.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMembersPickerLoadingItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component travels unchanged to inflateInternal together with this layout's id, the
    // parent and the attach choice.
    return ViewDataBinding.<PartialMembersPickerLoadingItemIndicatorBinding>inflateInternal(inflater, R.layout.partial_members_picker_loading_item_indicator, root, attachToRoot, component);
  }

  @NonNull
  public static PartialMembersPickerLoadingItemIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMembersPickerLoadingItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflater cannot resolve the root's layout params
    // against a container, so inside a list the three-argument form with a parent is the one to
    // use.
    return ViewDataBinding.<PartialMembersPickerLoadingItemIndicatorBinding>inflateInternal(inflater, R.layout.partial_members_picker_loading_item_indicator, null, false, component);
  }

  public static PartialMembersPickerLoadingItemIndicatorBinding bind(@NonNull View view) {
    // Delegates with the default component, as the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMembersPickerLoadingItemIndicatorBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a partial_members_picker_loading_item_indicator layout, because
    // the result is cast to this type.
    return (PartialMembersPickerLoadingItemIndicatorBinding)bind(component, view, R.layout.partial_members_picker_loading_item_indicator);
  }
}
