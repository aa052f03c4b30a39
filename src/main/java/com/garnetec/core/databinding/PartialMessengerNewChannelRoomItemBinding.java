/*
 * Declares the typed binding for the row that starts creating a new channel: an icon view, a title
 * view, the row item and the new-chat actor as its parent. The abstract setters are left to the
 * subclass, which marks dirty state and schedules a rebind, while the getters return the stored
 * values unchanged. Every static inflate and bind overload reaches ViewDataBinding with this
 * layout's resource; those without a component use the default one.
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
 * Base binding for the partial_messenger_new_channel_room_item layout: the row that starts creating a new channel.
 */
public abstract class PartialMessengerNewChannelRoomItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imageNewRoomIcon;

  @NonNull
  public final android.widget.TextView textNewRoomTitle;

  /**
   * The row item; the subclass reads its title and accent colour and calls create on it when the
   * row is tapped.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.messenger.MessengerNewChatActorView.NewRoomItem mItem;

  /**
   * The new-chat actor; the subclass stores it and marks it dirty, but does not read it while
   * binding the views.
   */
  @Bindable
  protected com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor mItemParent;


  /**
   * The icon and title views must come from this layout, since they are stored as final public
   * fields.
   */
  protected PartialMessengerNewChannelRoomItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imageNewRoomIcon, android.widget.TextView textNewRoomTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageNewRoomIcon = imageNewRoomIcon;
    this.textNewRoomTitle = textNewRoomTitle;
  }

  public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.messenger.MessengerNewChatActorView.NewRoomItem item);

  @Nullable
  public com.garnetec.core.mvna.actorviews.messenger.MessengerNewChatActorView.NewRoomItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor itemParent);

  @Nullable
  public com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialMessengerNewChannelRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMessengerNewChannelRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialMessengerNewChannelRoomItemBinding>inflateInternal(inflater, R.layout.partial_messenger_new_channel_room_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialMessengerNewChannelRoomItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMessengerNewChannelRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialMessengerNewChannelRoomItemBinding>inflateInternal(inflater, R.layout.partial_messenger_new_channel_room_item, null, false, component);
  }

  public static PartialMessengerNewChannelRoomItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMessengerNewChannelRoomItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view that was inflated from this layout.
    return (PartialMessengerNewChannelRoomItemBinding)bind(component, view, R.layout.partial_messenger_new_channel_room_item);
  }
}
