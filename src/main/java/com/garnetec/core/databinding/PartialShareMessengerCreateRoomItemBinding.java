/*
 * Declares the views and the item slot of the create-room row, plus the static ways to obtain one:
 * inflate builds new views from the layout, and bind attaches to views already inflated. Each
 * overload without a component passes DataBindingUtil's default component on to the deprecated
 * overload that takes one, and that overload does the work.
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
 * Base binding for the partial_share_messenger_create_room_item layout: the "create chat" row of the share list.
 */
public abstract class PartialShareMessengerCreateRoomItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imageNewRoomIcon;

  @NonNull
  public final android.widget.TextView textNewRoomTitle;

  @Bindable
  protected com.garnetec.core.controls.ShareManager.ShareMessengerCreateRoomItem mItem;


  /**
   * The subclass supplies both views after finding them in the inflated layout.
   */
  protected PartialShareMessengerCreateRoomItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imageNewRoomIcon, android.widget.TextView textNewRoomTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageNewRoomIcon = imageNewRoomIcon;
    this.textNewRoomTitle = textNewRoomTitle;
  }

  /**
   * The subclass stores the item and schedules a redraw; a null item is accepted.
   */
  public abstract void setItem(@Nullable com.garnetec.core.controls.ShareManager.ShareMessengerCreateRoomItem item);

  @Nullable
  public com.garnetec.core.controls.ShareManager.ShareMessengerCreateRoomItem getItem() {
    return mItem;
  }

  @NonNull
  public static PartialShareMessengerCreateRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialShareMessengerCreateRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialShareMessengerCreateRoomItemBinding>inflateInternal(inflater, R.layout.partial_share_messenger_create_room_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialShareMessengerCreateRoomItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialShareMessengerCreateRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialShareMessengerCreateRoomItemBinding>inflateInternal(inflater, R.layout.partial_share_messenger_create_room_item, null, false, component);
  }

  /**
   * The view must come from partial_share_messenger_create_room_item, since the result is cast to
   * this type.
   */
  public static PartialShareMessengerCreateRoomItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialShareMessengerCreateRoomItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartialShareMessengerCreateRoomItemBinding)bind(component, view, R.layout.partial_share_messenger_create_room_item);
  }
}
