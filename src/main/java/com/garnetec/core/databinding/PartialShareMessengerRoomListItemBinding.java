/*
 * Declares the three views and the room slot of one share-list room row, with inflate and bind
 * entry points for partial_share_messenger_room_list_item. The overloads without a component pass
 * DataBindingUtil's default component on to the deprecated overloads, which inflate or bind the
 * layout and cast the result to this type.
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
 * Base binding for the partial_share_messenger_room_list_item layout: a room to share into.
 */
public abstract class PartialShareMessengerRoomListItemBinding extends ViewDataBinding {
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView imageRoomIcon;

  @NonNull
  public final android.widget.ImageView imageShareRoom;

  @NonNull
  public final android.widget.TextView textRoomTitle;

  @Bindable
  protected com.garnetec.core.controls.ShareManager.ShareMessengerRoomItem mRoom;


  /**
   * The icon is a SimpleDraweeView, so the room picture is set through the image loader rather
   * than as a plain drawable.
   */
  protected PartialShareMessengerRoomListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, com.facebook.drawee.view.SimpleDraweeView imageRoomIcon, android.widget.ImageView imageShareRoom, android.widget.TextView textRoomTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageRoomIcon = imageRoomIcon;
    this.imageShareRoom = imageShareRoom;
    this.textRoomTitle = textRoomTitle;
  }

  /**
   * The subclass both stores and observes the given room, so this is the call that starts live
   * updates for a row.
   */
  public abstract void setRoom(@Nullable com.garnetec.core.controls.ShareManager.ShareMessengerRoomItem room);

  @Nullable
  public com.garnetec.core.controls.ShareManager.ShareMessengerRoomItem getRoom() {
    // Returns the stored room, which may be null until setRoom is called.
    return mRoom;
  }

  @NonNull
  public static PartialShareMessengerRoomListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether the row is added to root or root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialShareMessengerRoomListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialShareMessengerRoomListItemBinding>inflateInternal(inflater, R.layout.partial_share_messenger_room_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialShareMessengerRoomListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the returned root is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialShareMessengerRoomListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialShareMessengerRoomListItemBinding>inflateInternal(inflater, R.layout.partial_share_messenger_room_list_item, null, false, component);
  }

  public static PartialShareMessengerRoomListItemBinding bind(@NonNull View view) {
    // The view must have been inflated from this layout, because the result is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialShareMessengerRoomListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartialShareMessengerRoomListItemBinding)bind(component, view, R.layout.partial_share_messenger_room_list_item);
  }
}
