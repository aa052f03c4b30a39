/*
 * Declares the abstract binding for the overlay shown while a comment is being deleted. It exposes
 * no views and has one bindable variable, the comments view; a subclass supplies its setter. The
 * inflate overloads build it from partial_comments_delete_indicator via
 * ViewDataBinding.inflateInternal. The bind overloads wrap an existing view. Overloads given no
 * component use DataBindingUtil's default component.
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
 * Base binding for partial_comments_delete_indicator: the progress overlay shown while a comment is deleted.
 */
public abstract class PartialCommentsDeleteIndicatorBinding extends ViewDataBinding {
  /**
   * Comments view whose deleting state decides the overlay's visibility; written only by the
   * subclass setter.
   */
  @Bindable
  protected com.garnetec.core.controls.comments.CommentsRecyclerView mCommentsView;

  /**
   * No view references are passed up because the layout exposes none by id; the subclass keeps its
   * root frame privately.
   */
  protected PartialCommentsDeleteIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The subclass stores the view, marks it dirty and requests a rebind so the overlay follows it.
   */
  public abstract void setCommentsView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView commentsView);

  @Nullable
  public com.garnetec.core.controls.comments.CommentsRecyclerView getCommentsView() {
    return mCommentsView;
  }

  @NonNull
  public static PartialCommentsDeleteIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialCommentsDeleteIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the overlay is added to root; otherwise root only provides layout
    // parameters.
    return ViewDataBinding.<PartialCommentsDeleteIndicatorBinding>inflateInternal(inflater, R.layout.partial_comments_delete_indicator, root, attachToRoot, component);
  }

  @NonNull
  public static PartialCommentsDeleteIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialCommentsDeleteIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the overlay is returned detached.
    return ViewDataBinding.<PartialCommentsDeleteIndicatorBinding>inflateInternal(inflater, R.layout.partial_comments_delete_indicator, null, false, component);
  }

  public static PartialCommentsDeleteIndicatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialCommentsDeleteIndicatorBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of partial_comments_delete_indicator for the cast to hold.
    return (PartialCommentsDeleteIndicatorBinding)bind(component, view, R.layout.partial_comments_delete_indicator);
  }
}
