/*
 * Typed holder for the empty-comments layout. It keeps no view fields, only the bindable
 * placeholder item, and its static factories inflate or bind partial_placeholder_comment_item and
 * return the concrete binding. The four inflate overloads differ in two ways: whether a parent and
 * attach flag are given, and whether the default component or an explicit one is used.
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
 * Base binding for partial_placeholder_comment_item: the text shown when there are no comments.
 */
public abstract class PartialPlaceholderCommentItemBinding extends ViewDataBinding {
  /**
   * Only the subclass setter writes this field, and it then calls
   * notifyPropertyChanged(BR.placeholderItem).
   */
  @Bindable
  protected com.garnetec.core.controls.comments.CommentsRecyclerViewAdapter.PlaceholderItem mPlaceholderItem;

  /**
   * No view arguments are taken, because the subclass keeps the layout's views in its own private
   * fields.
   */
  protected PartialPlaceholderCommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPlaceholderItem(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerViewAdapter.PlaceholderItem placeholderItem);

  @Nullable
  public com.garnetec.core.controls.comments.CommentsRecyclerViewAdapter.PlaceholderItem getPlaceholderItem() {
    return mPlaceholderItem;
  }

  @NonNull
  public static PartialPlaceholderCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes whatever default component DataBindingUtil currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialPlaceholderCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialPlaceholderCommentItemBinding>inflateInternal(inflater, R.layout.partial_placeholder_comment_item, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root is not attached and gets no container layout params;
   * the caller must add it to a container.
   */
  @NonNull
  public static PartialPlaceholderCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialPlaceholderCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the parentless overload above, but with an explicit component.
    return ViewDataBinding.<PartialPlaceholderCommentItemBinding>inflateInternal(inflater, R.layout.partial_placeholder_comment_item, null, false, component);
  }

  public static PartialPlaceholderCommentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialPlaceholderCommentItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from partial_placeholder_comment_item.
    return (PartialPlaceholderCommentItemBinding)bind(component, view, R.layout.partial_placeholder_comment_item);
  }
}
