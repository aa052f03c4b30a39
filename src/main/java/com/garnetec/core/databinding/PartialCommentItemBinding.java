/*
 * Holds the view references and the two bindable variables for the comment row layout, along with
 * static factories that inflate that layout or bind an existing view of it. The views arrive once
 * through the constructor and stay in final fields. The comment and the recycler view live in
 * protected fields; the getters return them and the abstract setters are declared to fill them.
 * The inflate and bind overloads without a component argument delegate to the deprecated ones,
 * passing DataBindingUtil's default component.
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

abstract public class PartialCommentItemBinding extends ViewDataBinding {
  // views
  @NonNull
  public final android.widget.ImageView imageLikeIcon;
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon;
  @NonNull
  public final android.widget.LinearLayout linearFormAttachment;
  @NonNull
  public final android.widget.RelativeLayout relativeCommentResponse;
  @NonNull
  public final android.widget.TextView textAuthorName;
  @NonNull
  public final com.garnetec.core.controls.TextViewWithUriSupport textComment;
  @NonNull
  public final android.widget.TextView textCommentDate;
  @NonNull
  public final android.widget.TextView textCommentResponse;
  @NonNull
  public final android.widget.TextView textExpandButton;
  @NonNull
  public final android.widget.TextView textLikeCount;
  // variables
  @Bindable
  protected com.garnetec.core.utilities.comments.dto.Comment mComment;
  @Bindable
  protected com.garnetec.core.controls.comments.CommentsRecyclerView mCommentsRecyclerView;

  /**
   * The view arguments are stored as given, without checks, so a subclass must pass them in this
   * exact order; the local field count is handed to ViewDataBinding to size its observable slots.
   */
  protected PartialCommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView imageLikeIcon, com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon, android.widget.LinearLayout linearFormAttachment, android.widget.RelativeLayout relativeCommentResponse, android.widget.TextView textAuthorName, com.garnetec.core.controls.TextViewWithUriSupport textComment, android.widget.TextView textCommentDate, android.widget.TextView textCommentResponse, android.widget.TextView textExpandButton, android.widget.TextView textLikeCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageLikeIcon = imageLikeIcon;
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.linearFormAttachment = linearFormAttachment;
    this.relativeCommentResponse = relativeCommentResponse;
    this.textAuthorName = textAuthorName;
    this.textComment = textComment;
    this.textCommentDate = textCommentDate;
    this.textCommentResponse = textCommentResponse;
    this.textExpandButton = textExpandButton;
    this.textLikeCount = textLikeCount;
  }
  /**
   * The getter below returns the stored field, which is null until a value has been set.
   */
  public abstract void setComment(@Nullable com.garnetec.core.utilities.comments.dto.Comment Comment);
  @Nullable
  public com.garnetec.core.utilities.comments.dto.Comment getComment() {
    return mComment;
  }
  public abstract void setCommentsRecyclerView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView CommentsRecyclerView);
  @Nullable
  public com.garnetec.core.controls.comments.CommentsRecyclerView getCommentsRecyclerView() {
    return mCommentsRecyclerView;
  }
    @NonNull public static PartialCommentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The attachToRoot flag and the parent are passed through unchanged to inflateInternal
        // along with the partial_comment_item layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull public static PartialCommentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        // The cast assumes that this layout resolves to a binding that extends this class.
        return (PartialCommentItemBinding) ViewDataBinding.inflateInternal(inflater, com.garnetec.core.R.layout.partial_comment_item, root, attachToRoot, _bindingComponent);
    }
    @NonNull public static PartialCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the layout is inflated detached, so the root keeps no layout
        // params from a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull public static PartialCommentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        return (PartialCommentItemBinding) ViewDataBinding.inflateInternal(inflater, com.garnetec.core.R.layout.partial_comment_item, null, false, _bindingComponent);
    }
    @NonNull public static PartialCommentItemBinding bind(@NonNull android.view.View view) {
        // The view must already be the root of a partial_comment_item layout for the cast in the
        // overload below to hold.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PartialCommentItemBinding bind(@NonNull android.view.View view, @Nullable Object _bindingComponent) {
        return (PartialCommentItemBinding)bind(_bindingComponent, view, com.garnetec.core.R.layout.partial_comment_item);
    }
}
