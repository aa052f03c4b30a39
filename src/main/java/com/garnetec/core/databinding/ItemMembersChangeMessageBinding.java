/*
 * Declares the typed view holder for a membership-change row: one TextView reference and the bound
 * MembersChangeMessageItem, which only a subclass's setMessage stores. Static factories either
 * inflate R.layout.item_members_change_message or bind an existing root view, and the
 * non-deprecated overloads pass DataBindingUtil's default component.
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
 * Base binding for the item_members_change_message layout: a member joined or left the room.
 */
public abstract class ItemMembersChangeMessageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView textMembersChange;

  /**
   * Null until setMessage stores an item; getMessage returns it as it is.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.adapters.dto.MembersChangeMessageItem mMessage;


  /**
   * The local field count sets how many observable objects the binding may watch.
   */
  protected ItemMembersChangeMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView textMembersChange) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textMembersChange = textMembersChange;
  }

  /**
   * Implementations defer the view update to a later rebind pass.
   */
  public abstract void setMessage(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.MembersChangeMessageItem message);

  @Nullable
  public com.garnetec.core.mvna.actorviews.adapters.dto.MembersChangeMessageItem getMessage() {
    return mMessage;
  }

  /**
   * root supplies the layout params; attachToRoot decides whether the row is also added to it.
   */
  @NonNull
  public static ItemMembersChangeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMembersChangeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMembersChangeMessageBinding>inflateInternal(inflater, R.layout.item_members_change_message, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static ItemMembersChangeMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMembersChangeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMembersChangeMessageBinding>inflateInternal(inflater, R.layout.item_members_change_message, null, false, component);
  }

  /**
   * view must be the root of this layout; the result is cast to this type.
   */
  public static ItemMembersChangeMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMembersChangeMessageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMembersChangeMessageBinding)bind(component, view, R.layout.item_members_change_message);
  }
}
