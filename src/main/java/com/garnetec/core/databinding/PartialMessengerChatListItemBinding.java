/*
 * Declares the typed binding for one room row of the chat list: five views for the picture, title,
 * date, teaser and unread count, plus the room and the list actor as variables. The abstract
 * setters are implemented by the subclass, which records dirty state and observes the room, while
 * the getters return whatever was last stored. The static inflate and bind overloads all resolve
 * to the same layout resource through ViewDataBinding, and those without a component use the
 * default one.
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
 * Base binding for the partial_messenger_chat_list_item layout: a room of the chat list.
 */
public abstract class PartialMessengerChatListItemBinding extends ViewDataBinding {
  /**
   * Shows the room picture; the subclass loads it from the id of the other member.
   */
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView imageRoomIcon;

  @NonNull
  public final android.widget.TextView textRoomDate;

  @NonNull
  public final android.widget.TextView textRoomTeaser;

  @NonNull
  public final android.widget.TextView textRoomTitle;

  /**
   * The unread badge; the subclass hides it when the count is not positive.
   */
  @NonNull
  public final android.widget.TextView textRoomUnreadCount;

  /**
   * The room shown by this row; the subclass also registers it as an observed field, so changes
   * the room reports cause a rebind.
   */
  @Bindable
  protected com.garnetec.core.messenger.dto.MessengerRoom mRoom;

  /**
   * The list actor that receives the open request when the row is tapped.
   */
  @Bindable
  protected com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor mItemParent;


  /**
   * The parameter order here (icon, date, teaser, title, unread count) differs from the view
   * indices the subclass maps, so callers must pass the views by role and not by position.
   */
  protected PartialMessengerChatListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, com.facebook.drawee.view.SimpleDraweeView imageRoomIcon, android.widget.TextView textRoomDate, android.widget.TextView textRoomTeaser, android.widget.TextView textRoomTitle, android.widget.TextView textRoomUnreadCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageRoomIcon = imageRoomIcon;
    this.textRoomDate = textRoomDate;
    this.textRoomTeaser = textRoomTeaser;
    this.textRoomTitle = textRoomTitle;
    this.textRoomUnreadCount = textRoomUnreadCount;
  }

  public abstract void setRoom(@Nullable com.garnetec.core.messenger.dto.MessengerRoom room);

  @Nullable
  public com.garnetec.core.messenger.dto.MessengerRoom getRoom() {
    return mRoom;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor itemParent);

  @Nullable
  public com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialMessengerChatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which is null if none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMessengerChatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialMessengerChatListItemBinding>inflateInternal(inflater, R.layout.partial_messenger_chat_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialMessengerChatListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not applied against a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMessengerChatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialMessengerChatListItemBinding>inflateInternal(inflater, R.layout.partial_messenger_chat_list_item, null, false, component);
  }

  public static PartialMessengerChatListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMessengerChatListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view that was inflated from this layout; the cast depends on that.
    return (PartialMessengerChatListItemBinding)bind(component, view, R.layout.partial_messenger_chat_list_item);
  }
}
