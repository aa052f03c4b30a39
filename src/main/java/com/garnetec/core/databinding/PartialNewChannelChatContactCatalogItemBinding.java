/*
 * Declares the four views and two bindable variables of a contact row used to pick members of a
 * new channel, plus static factories that inflate the layout or attach to an existing view. The
 * subclass constructor supplies the views in base-constructor order, with the checkbox image
 * first. mItem is the contact and mItemParent is the channel screen that decides whether the
 * contact is picked. Both are assigned only through the abstract setters so that the
 * implementation can rebind.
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
 * Base binding for the partial_new_channel_chat_contact_catalog_item layout: a contact to pick as a member of the new channel.
 */
public abstract class PartialNewChannelChatContactCatalogItemBinding extends ViewDataBinding {
  /**
   * The picked / not-picked mark; the implementation swaps its drawable and tint.
   */
  @NonNull
  public final android.widget.ImageView imageAddToGroup;

  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon;

  @NonNull
  public final android.widget.TextView userProfileNames;

  @NonNull
  public final android.widget.TextView userProfileWorks;

  @Bindable
  protected com.garnetec.core.dal.dto.UserProfileItem mItem;

  /**
   * The channel screen; the implementation asks it whether the contact is a member and reports
   * taps to it.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.messenger.MessengerNewChannelActorView mItemParent;


  /**
   * The view parameters are given in this order, which differs from their order in the mapped
   * array, so the subclass casts them by index.
   */
  protected PartialNewChannelChatContactCatalogItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imageAddToGroup, com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon, android.widget.TextView userProfileNames, android.widget.TextView userProfileWorks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAddToGroup = imageAddToGroup;
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.userProfileNames = userProfileNames;
    this.userProfileWorks = userProfileWorks;
  }

  /**
   * Abstract so the implementation can mark the contact dirty and request a rebind.
   */
  public abstract void setItem(@Nullable com.garnetec.core.dal.dto.UserProfileItem item);

  @Nullable
  public com.garnetec.core.dal.dto.UserProfileItem getItem() {
    return mItem;
  }

  /**
   * Abstract for the same reason as setItem, with its own dirty bit.
   */
  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.actorviews.messenger.MessengerNewChannelActorView itemParent);

  @Nullable
  public com.garnetec.core.mvna.actorviews.messenger.MessengerNewChannelActorView getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialNewChannelChatContactCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialNewChannelChatContactCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout under root, attaching it only if attachToRoot is true, and returns its
    // binding.
    return ViewDataBinding.<PartialNewChannelChatContactCatalogItemBinding>inflateInternal(inflater, R.layout.partial_new_channel_chat_contact_catalog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialNewChannelChatContactCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialNewChannelChatContactCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so nothing depends on a container's layout parameters.
    return ViewDataBinding.<PartialNewChannelChatContactCatalogItemBinding>inflateInternal(inflater, R.layout.partial_new_channel_chat_contact_catalog_item, null, false, component);
  }

  public static PartialNewChannelChatContactCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialNewChannelChatContactCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout on an already inflated view and narrows it to this
    // type.
    return (PartialNewChannelChatContactCatalogItemBinding)bind(component, view, R.layout.partial_new_channel_chat_contact_catalog_item);
  }
}
