/*
 * Declares the typed binding for the add-member row: the icon and text views it holds, the item
 * parent and title variables, and the static factories that either inflate the layout or attach to
 * an existing view. The setters are abstract so that the implementing subclass can record dirty
 * state and request a rebind, while the getters just return the last value stored. Every factory
 * ends in ViewDataBinding with the same layout resource, and the overloads without a component
 * pass the default one.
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
 * Base binding for the partial_messenger_add_room_member_item layout: the "add member" row of the room page.
 */
public abstract class PartialMessengerAddRoomMemberItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imageAddRoomMember;

  @NonNull
  public final android.widget.TextView textAddRoomMember;

  /**
   * The room page view bound to this row; it stays null until setItemParent is called, and the
   * subclass reads it for colours and clicks.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.messenger.MessengerRoomPageActorView mItemParent;

  @Bindable
  protected java.lang.String mTitle;


  /**
   * _localFieldCount is the number of observable values the subclass watches, and it is passed
   * straight to ViewDataBinding; the view arguments must be the ones mapped from this layout.
   */
  protected PartialMessengerAddRoomMemberItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imageAddRoomMember, android.widget.TextView textAddRoomMember) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAddRoomMember = imageAddRoomMember;
    this.textAddRoomMember = textAddRoomMember;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.actorviews.messenger.MessengerRoomPageActorView itemParent);

  @Nullable
  public com.garnetec.core.mvna.actorviews.messenger.MessengerRoomPageActorView getItemParent() {
    return mItemParent;
  }

  public abstract void setTitle(@Nullable java.lang.String title);

  @Nullable
  public java.lang.String getTitle() {
    return mTitle;
  }

  @NonNull
  public static PartialMessengerAddRoomMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component set for the whole app, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMessengerAddRoomMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialMessengerAddRoomMemberItemBinding>inflateInternal(inflater, R.layout.partial_messenger_add_room_member_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialMessengerAddRoomMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the layout parameters of the root element
    // are not applied against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMessengerAddRoomMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialMessengerAddRoomMemberItemBinding>inflateInternal(inflater, R.layout.partial_messenger_add_room_member_item, null, false, component);
  }

  public static PartialMessengerAddRoomMemberItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMessengerAddRoomMemberItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout; the cast relies on the
    // view coming from this layout resource.
    return (PartialMessengerAddRoomMemberItemBinding)bind(component, view, R.layout.partial_messenger_add_room_member_item);
  }
}
