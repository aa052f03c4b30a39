/*
 * Base binding for a deleted comment row. It exposes only the author avatar as a public view and
 * keeps the Comment variable in a protected field. Inflation and binding are tied to
 * R.layout.partial_deleted_comment_item, with or without a parent. setComment is abstract.
 * getComment returns mComment, which stays null until a comment has been set.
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
 * Base binding for partial_deleted_comment_item: a deleted comment (author and the deleted-message text).
 */
public abstract class PartialDeletedCommentItemBinding extends ViewDataBinding {
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon;

  /**
   * The comment shown by the row; its author and text are read from it during binding.
   */
  @Bindable
  protected com.garnetec.core.utilities.comments.dto.Comment mComment;

  protected PartialDeletedCommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon) {
    // The local field count lets the base class keep one observation slot; the Impl subclass
    // passes 1 for the comment.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageUserProfileIcon = imageUserProfileIcon;
  }

  /**
   * getComment returns mComment, so the implementation has to assign that field for the getter to
   * match.
   */
  public abstract void setComment(@Nullable com.garnetec.core.utilities.comments.dto.Comment comment);

  @Nullable
  public com.garnetec.core.utilities.comments.dto.Comment getComment() {
    return mComment;
  }

  @NonNull
  public static PartialDeletedCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null if none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialDeletedCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root as part of inflation.
    return ViewDataBinding.<PartialDeletedCommentItemBinding>inflateInternal(inflater, R.layout.partial_deleted_comment_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialDeletedCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialDeletedCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the row's own layout_ attributes are not turned into layout params here.
    return ViewDataBinding.<PartialDeletedCommentItemBinding>inflateInternal(inflater, R.layout.partial_deleted_comment_item, null, false, component);
  }

  public static PartialDeletedCommentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialDeletedCommentItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the result of the layout-id lookup to this row's binding type.
    return (PartialDeletedCommentItemBinding)bind(component, view, R.layout.partial_deleted_comment_item);
  }
}
