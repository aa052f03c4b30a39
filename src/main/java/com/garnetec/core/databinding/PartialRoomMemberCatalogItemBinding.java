/*
 * Typed holder for a room member row. The four views found in partial_room_member_catalog_item
 * (imageUserProfileIcon, layoutRemoveFromMembers, userProfileNames and userProfileWorks) are
 * public final fields. The member profile and the parent actor view live in protected bindable
 * fields that only a subclass's abstract setters write. The static inflate and bind methods
 * resolve to that layout and return the concrete binding, so callers reach the views through the
 * fields and set the data through setItem and setItemParent.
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
 * Base binding for the partial_room_member_catalog_item layout: a member in the list of all members of a room (for its owner).
 */
public abstract class PartialRoomMemberCatalogItemBinding extends ViewDataBinding {
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon;

  /**
   * Exposed like the other views, so callers can reach it through the binding without looking it
   * up by id.
   */
  @NonNull
  public final android.widget.FrameLayout layoutRemoveFromMembers;

  @NonNull
  public final android.widget.TextView userProfileNames;

  @NonNull
  public final android.widget.TextView userProfileWorks;

  @Bindable
  protected com.garnetec.core.dal.dto.UserProfileItem mItem;

  /**
   * Held next to the item so that the row's bindings and handlers can reach both the member and
   * the actor view that owns the list.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.messenger.RoomMembersCatalogActorView mItemParent;


  /**
   * The views arrive in the order the concrete binding pulls them from the layout.
   * _localFieldCount is the number of observed fields passed to ViewDataBinding.
   */
  protected PartialRoomMemberCatalogItemBinding(Object _bindingComponent, View _root, int _localFieldCount, com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon, android.widget.FrameLayout layoutRemoveFromMembers, android.widget.TextView userProfileNames, android.widget.TextView userProfileWorks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.layoutRemoveFromMembers = layoutRemoveFromMembers;
    this.userProfileNames = userProfileNames;
    this.userProfileWorks = userProfileWorks;
  }

  public abstract void setItem(@Nullable com.garnetec.core.dal.dto.UserProfileItem item);

  @Nullable
  public com.garnetec.core.dal.dto.UserProfileItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.actorviews.messenger.RoomMembersCatalogActorView itemParent);

  @Nullable
  public com.garnetec.core.mvna.actorviews.messenger.RoomMembersCatalogActorView getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialRoomMemberCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes whatever default component DataBindingUtil currently holds; the four-argument
    // overload does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialRoomMemberCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialRoomMemberCatalogItemBinding>inflateInternal(inflater, R.layout.partial_room_member_catalog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialRoomMemberCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialRoomMemberCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parentless inflation: the root comes back unattached and without container layout params, so
    // the caller must add it to a container.
    return ViewDataBinding.<PartialRoomMemberCatalogItemBinding>inflateInternal(inflater, R.layout.partial_room_member_catalog_item, null, false, component);
  }

  public static PartialRoomMemberCatalogItemBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads without a component argument.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialRoomMemberCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from partial_room_member_catalog_item.
    return (PartialRoomMemberCatalogItemBinding)bind(component, view, R.layout.partial_room_member_catalog_item);
  }
}
