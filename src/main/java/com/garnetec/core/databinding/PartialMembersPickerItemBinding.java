/*
 * Declares the views and the two bound values of the partial_members_picker_item row, and offers
 * the factory methods that create it. Callers inflate a new row or bind an existing view, then
 * pass in a UserProfileItem and the MembersPickerRecyclerView through setItem and setItemParent.
 * The concrete subclass fills the icon and the name from the item and sends taps to the parent.
 * The getters return whatever was last set, and null before that.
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
 * Base binding for partial_members_picker_item: a room member offered for a mention (icon and name).
 */
public abstract class PartialMembersPickerItemBinding extends ViewDataBinding {
  /**
   * Assigned once by the constructor; the subclass draws the member's icon into it from the bound
   * item.
   */
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon;

  /**
   * Assigned once by the constructor; the subclass writes the item's name text into it.
   */
  @NonNull
  public final android.widget.TextView userProfileNames;

  /**
   * Read by the subclass when refreshing the row and at tap time; it changes only through setItem.
   */
  @Bindable
  protected com.garnetec.core.dal.dto.UserProfileItem mItem;

  @Bindable
  protected com.garnetec.core.controls.mentionusers.MembersPickerRecyclerView mItemParent;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the subclass passes
   * 0.
   */
  protected PartialMembersPickerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon,
      android.widget.TextView userProfileNames) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.userProfileNames = userProfileNames;
  }

  /**
   * The subclass stores the value, marks it changed and schedules a rebind, so the views update
   * later rather than inside this call.
   */
  public abstract void setItem(@Nullable com.garnetec.core.dal.dto.UserProfileItem item);

  @Nullable
  public com.garnetec.core.dal.dto.UserProfileItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.controls.mentionusers.MembersPickerRecyclerView itemParent);

  @Nullable
  public com.garnetec.core.controls.mentionusers.MembersPickerRecyclerView getItemParent() {
    return mItemParent;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot false, the root only supplies layout
   * parameters.
   */
  @NonNull
  public static PartialMembersPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMembersPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialMembersPickerItemBinding>inflateInternal(inflater, R.layout.partial_members_picker_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row is not attached and gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static PartialMembersPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMembersPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialMembersPickerItemBinding>inflateInternal(inflater, R.layout.partial_members_picker_item, null, false, component);
  }

  /**
   * Attaches a binding to a view already inflated from this layout, using the default component.
   */
  public static PartialMembersPickerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMembersPickerItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartialMembersPickerItemBinding)bind(component, view, R.layout.partial_members_picker_item);
  }
}
