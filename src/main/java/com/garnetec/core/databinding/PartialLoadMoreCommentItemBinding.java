/*
 * Declares the views and the two bound values of the partial_load_more_comment_item row, and
 * offers the factory methods that create it. Callers inflate a new row or bind an existing view,
 * then pass in a LoadMoreCommentsButton and a CommentsRecyclerView through the setters. The
 * concrete subclass stores them, picks the row's indent from the item, and sends taps to the list
 * view. The getters return whatever was last set, and null before that.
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
 * Base binding for partial_load_more_comment_item: the row that loads older comments or the earlier replies of a thread.
 */
public abstract class PartialLoadMoreCommentItemBinding extends ViewDataBinding {
  /**
   * Assigned once by the constructor from the view the subclass found in the layout; the subclass
   * writes the item's text into it.
   */
  @NonNull
  public final android.widget.TextView textCommentsButton;

  /**
   * Read by the subclass for the text, for the indent choice and at tap time; it changes only
   * through setCommentItem.
   */
  @Bindable
  protected com.garnetec.core.controls.comments.dto.LoadMoreCommentsButton mCommentItem;

  @Bindable
  protected com.garnetec.core.controls.comments.CommentsRecyclerView mCommentsRecyclerView;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the subclass passes
   * 0.
   */
  protected PartialLoadMoreCommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView textCommentsButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textCommentsButton = textCommentsButton;
  }

  /**
   * The subclass stores the value, marks it changed and schedules a rebind, so the view updates
   * later rather than inside this call.
   */
  public abstract void setCommentItem(@Nullable com.garnetec.core.controls.comments.dto.LoadMoreCommentsButton commentItem);

  @Nullable
  public com.garnetec.core.controls.comments.dto.LoadMoreCommentsButton getCommentItem() {
    return mCommentItem;
  }

  public abstract void setCommentsRecyclerView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView commentsRecyclerView);

  @Nullable
  public com.garnetec.core.controls.comments.CommentsRecyclerView getCommentsRecyclerView() {
    return mCommentsRecyclerView;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot false, the root only supplies layout
   * parameters.
   */
  @NonNull
  public static PartialLoadMoreCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialLoadMoreCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialLoadMoreCommentItemBinding>inflateInternal(inflater, R.layout.partial_load_more_comment_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row is not attached and gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static PartialLoadMoreCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialLoadMoreCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialLoadMoreCommentItemBinding>inflateInternal(inflater, R.layout.partial_load_more_comment_item, null, false, component);
  }

  /**
   * Attaches a binding to a view already inflated from this layout, using the default component.
   */
  public static PartialLoadMoreCommentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialLoadMoreCommentItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartialLoadMoreCommentItemBinding)bind(component, view, R.layout.partial_load_more_comment_item);
  }
}
