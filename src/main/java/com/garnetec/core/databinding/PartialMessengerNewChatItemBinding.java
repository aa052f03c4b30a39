/*
 * Declares the typed binding for a contact row in the new-chat list: a profile picture, a names
 * view and a works view, with the user profile item and the new-chat actor as variables. The
 * abstract setters leave dirty tracking and rebinding to an implementing subclass, while the
 * getters return the stored values. The static inflate and bind overloads all pass this layout's
 * resource to ViewDataBinding and fall back to the default binding component when none is given.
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
 * Base binding for the partial_messenger_new_chat_item layout: a contact to start a direct chat with.
 */
public abstract class PartialMessengerNewChatItemBinding extends ViewDataBinding {
  /**
   * The contact's profile picture, shown in a drawee view.
   */
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon;

  /**
   * Text view for the contact's names; the matching view for works follows.
   */
  @NonNull
  public final android.widget.TextView userProfileNames;

  @NonNull
  public final android.widget.TextView userProfileWorks;

  /**
   * The profile item for this row; it is null until setItem is called.
   */
  @Bindable
  protected com.garnetec.core.dal.dto.UserProfileItem mItem;

  /**
   * The new-chat actor this row belongs to, kept so the subclass can hand actions to it.
   */
  @Bindable
  protected com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor mItemParent;


  /**
   * The view arguments are stored as final public fields, so they must come from this layout.
   */
  protected PartialMessengerNewChatItemBinding(Object _bindingComponent, View _root, int _localFieldCount, com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon, android.widget.TextView userProfileNames, android.widget.TextView userProfileWorks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.userProfileNames = userProfileNames;
    this.userProfileWorks = userProfileWorks;
  }

  public abstract void setItem(@Nullable com.garnetec.core.dal.dto.UserProfileItem item);

  @Nullable
  public com.garnetec.core.dal.dto.UserProfileItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor itemParent);

  @Nullable
  public com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialMessengerNewChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which is null if none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMessengerNewChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialMessengerNewChatItemBinding>inflateInternal(inflater, R.layout.partial_messenger_new_chat_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialMessengerNewChatItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout parameters are not
    // applied against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMessengerNewChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialMessengerNewChatItemBinding>inflateInternal(inflater, R.layout.partial_messenger_new_chat_item, null, false, component);
  }

  public static PartialMessengerNewChatItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMessengerNewChatItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view that was inflated from this layout resource.
    return (PartialMessengerNewChatItemBinding)bind(component, view, R.layout.partial_messenger_new_chat_item);
  }
}
