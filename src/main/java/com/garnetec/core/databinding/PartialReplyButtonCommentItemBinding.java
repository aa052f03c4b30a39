/*
 * Typed holder for the reply row. It exposes the avatar view found in
 * partial_reply_button_comment_item and keeps two bindable variables, the row item and the
 * comments list, which only the subclass setters write. The static inflate and bind methods
 * resolve to that layout and return the concrete binding. The parentless inflate overloads produce
 * a detached root that the caller must add to a container.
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
 * Base binding for partial_reply_button_comment_item: the "write a reply" row under a thread.
 */
public abstract class PartialReplyButtonCommentItemBinding extends ViewDataBinding {
  /**
   * This is the only view passed up from the subclass; the root and the text view stay private
   * there.
   */
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon;

  /**
   * Supplies the author profile and text read in executeBindings, and the comment passed on when
   * the row is tapped.
   */
  @Bindable
  protected com.garnetec.core.controls.comments.CommentsRecyclerViewAdapter.ReplyButtonItem mReplyButtonItem;

  /**
   * The object that receives the reply call on tap; the subclass redraws nothing when only this
   * variable changes.
   */
  @Bindable
  protected com.garnetec.core.controls.comments.CommentsRecyclerView mCommentsRecyclerView;

  /**
   * _localFieldCount is the number of observed fields; the subclass passes 0.
   */
  protected PartialReplyButtonCommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageUserProfileIcon = imageUserProfileIcon;
  }

  public abstract void setReplyButtonItem(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerViewAdapter.ReplyButtonItem replyButtonItem);

  @Nullable
  public com.garnetec.core.controls.comments.CommentsRecyclerViewAdapter.ReplyButtonItem getReplyButtonItem() {
    return mReplyButtonItem;
  }

  public abstract void setCommentsRecyclerView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView commentsRecyclerView);

  @Nullable
  public com.garnetec.core.controls.comments.CommentsRecyclerView getCommentsRecyclerView() {
    return mCommentsRecyclerView;
  }

  @NonNull
  public static PartialReplyButtonCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes whatever default component DataBindingUtil currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialReplyButtonCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialReplyButtonCommentItemBinding>inflateInternal(inflater, R.layout.partial_reply_button_comment_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialReplyButtonCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialReplyButtonCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parentless inflation: the root is not attached and gets no container layout params.
    return ViewDataBinding.<PartialReplyButtonCommentItemBinding>inflateInternal(inflater, R.layout.partial_reply_button_comment_item, null, false, component);
  }

  public static PartialReplyButtonCommentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialReplyButtonCommentItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from partial_reply_button_comment_item.
    return (PartialReplyButtonCommentItemBinding)bind(component, view, R.layout.partial_reply_button_comment_item);
  }
}
