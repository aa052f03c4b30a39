/*
 * Declares the title text view and the header variable of the item_header_not_read_message layout.
 * Its inflate and bind factories pass that layout id to the ViewDataBinding helpers and return the
 * matching binding. setHeader is abstract, so the subclass decides how a HeaderNotReadListItem
 * reaches the title view.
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
 * Base binding for the item_header_not_read_message layout: the unread messages header of the chat.
 */
public abstract class ItemHeaderNotReadMessageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView textHeaderTitle;

  /**
   * Holds the last value given to setHeader, which may be null.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.adapters.dto.HeaderNotReadListItem mHeader;


  /**
   * _localFieldCount sizes the base class's table of observed fields.
   */
  protected ItemHeaderNotReadMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView textHeaderTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textHeaderTitle = textHeaderTitle;
  }

  public abstract void setHeader(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.HeaderNotReadListItem header);

  @Nullable
  public com.garnetec.core.mvna.actorviews.adapters.dto.HeaderNotReadListItem getHeader() {
    return mHeader;
  }

  @NonNull
  public static ItemHeaderNotReadMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderNotReadMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new view is not added
    // to it.
    return ViewDataBinding.<ItemHeaderNotReadMessageBinding>inflateInternal(inflater, R.layout.item_header_not_read_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderNotReadMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderNotReadMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the inflated root is not attached anywhere.
    return ViewDataBinding.<ItemHeaderNotReadMessageBinding>inflateInternal(inflater, R.layout.item_header_not_read_message, null, false, component);
  }

  /**
   * For a view already inflated from item_header_not_read_message.
   */
  public static ItemHeaderNotReadMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHeaderNotReadMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the base binding returned for this layout id.
    return (ItemHeaderNotReadMessageBinding)bind(component, view, R.layout.item_header_not_read_message);
  }
}
