/*
 * Declares the abstract binding for a page's comment form. It exposes the mention-aware text field
 * and the send-button frame. It holds three bindable variables: the item, the comments view and a
 * background colour. Each has a getter here and a setter the subclass supplies. The inflate
 * overloads build the form from partial_comments_edit through ViewDataBinding.inflateInternal, and
 * the bind overloads wrap a view already inflated from it. Overloads without a component use
 * DataBindingUtil's default component.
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
 * Base binding for partial_comments_edit: the comment form of a page (reply line, text field, send button).
 */
public abstract class PartialCommentsEditBinding extends ViewDataBinding {
  /**
   * Comment text field; public so the host can read or set the typed text directly.
   */
  @NonNull
  public final com.garnetec.core.controls.mentionusers.EditTextWithMentionUser editTextComment;

  /**
   * Send frame; the subclass installs its click listener.
   */
  @NonNull
  public final android.widget.FrameLayout frameSendComment;

  /**
   * Item whose comment settings decide whether the form is shown.
   */
  @Bindable
  protected com.garnetec.core.dal.dto.DataBaseItem mItem;

  /**
   * Comments view that supplies the reply title, the accent colour and the cancel and send
   * actions.
   */
  @Bindable
  protected com.garnetec.core.controls.comments.CommentsRecyclerView mCommentsView;

  /**
   * Boxed so it can be null; a null colour is unboxed to 0 when the background is drawn.
   */
  @Bindable
  protected java.lang.Integer mBackgroundColor;

  /**
   * Both views are passed up by the subclass after it maps them from the layout.
   */
  protected PartialCommentsEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.garnetec.core.controls.mentionusers.EditTextWithMentionUser editTextComment,
      android.widget.FrameLayout frameSendComment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTextComment = editTextComment;
    this.frameSendComment = frameSendComment;
  }

  public abstract void setItem(@Nullable com.garnetec.core.dal.dto.DataBaseItem item);

  @Nullable
  public com.garnetec.core.dal.dto.DataBaseItem getItem() {
    return mItem;
  }

  public abstract void setCommentsView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView commentsView);

  @Nullable
  public com.garnetec.core.controls.comments.CommentsRecyclerView getCommentsView() {
    return mCommentsView;
  }

  public abstract void setBackgroundColor(@Nullable java.lang.Integer backgroundColor);

  @Nullable
  public java.lang.Integer getBackgroundColor() {
    return mBackgroundColor;
  }

  @NonNull
  public static PartialCommentsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialCommentsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the form is added to root; otherwise root only provides layout
    // parameters.
    return ViewDataBinding.<PartialCommentsEditBinding>inflateInternal(inflater, R.layout.partial_comments_edit, root, attachToRoot, component);
  }

  @NonNull
  public static PartialCommentsEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialCommentsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the form comes back detached.
    return ViewDataBinding.<PartialCommentsEditBinding>inflateInternal(inflater, R.layout.partial_comments_edit, null, false, component);
  }

  public static PartialCommentsEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialCommentsEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of partial_comments_edit for the cast to hold.
    return (PartialCommentsEditBinding)bind(component, view, R.layout.partial_comments_edit);
  }
}
