/*
 * Holds the ProgressBar reference and the bound InfiniteScrollListItem, which only a subclass's
 * setInfiniteScrollItem stores. Static factories either inflate R.layout.item_infinite_scroll or
 * bind an existing root view, and the non-deprecated overloads pass DataBindingUtil's default
 * component.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.adapters.dto.InfiniteScrollListItem;

/**
 * Base binding for the item_infinite_scroll layout: the chat's loading row.
 */
public abstract class ItemInfiniteScrollBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressInfiniteScroll;

  /**
   * Null until it is set; getInfiniteScrollItem returns it unchanged.
   */
  @Bindable
  protected InfiniteScrollListItem mInfiniteScrollItem;

  protected ItemInfiniteScrollBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressInfiniteScroll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressInfiniteScroll = progressInfiniteScroll;
  }

  /**
   * Implementations observe the item, so that its later property changes reach the view.
   */
  public abstract void setInfiniteScrollItem(@Nullable InfiniteScrollListItem infiniteScrollItem);

  @Nullable
  public InfiniteScrollListItem getInfiniteScrollItem() {
    return mInfiniteScrollItem;
  }

  /**
   * root supplies the layout params; with attachToRoot false, the row is not added to it.
   */
  @NonNull
  public static ItemInfiniteScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInfiniteScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemInfiniteScrollBinding>inflateInternal(inflater, R.layout.item_infinite_scroll, root, attachToRoot, component);
  }

  /**
   * Creates the row without any parent.
   */
  @NonNull
  public static ItemInfiniteScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInfiniteScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemInfiniteScrollBinding>inflateInternal(inflater, R.layout.item_infinite_scroll, null, false, component);
  }

  /**
   * view must be the root of an item_infinite_scroll layout; the result is cast to this type.
   */
  public static ItemInfiniteScrollBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInfiniteScrollBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemInfiniteScrollBinding)bind(component, view, R.layout.item_infinite_scroll);
  }
}
