/*
 * Holds references to the task-row views and to its two bindable inputs, a task-list item and the
 * list's actor view. It also offers static factories that inflate the partial_onboarding_task_item
 * layout or wrap an existing view of it. The overloads without a component forward the default
 * from DataBindingUtil to the deprecated overloads that do the work. The setters are abstract, so
 * storing the inputs and rebinding are left to a subclass, while the getters return the protected
 * fields directly.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView;
import com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem;

public abstract class PartialOnboardingTaskItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageAddToFavorites;

  @NonNull
  public final ImageView imageTaskPoints;

  @NonNull
  public final ImageView imageTaskStatus;

  @NonNull
  public final RelativeLayout layoutAddToFavorites;

  @NonNull
  public final RelativeLayout relativeTaskPointsBlock;

  @NonNull
  public final TextView textTaskPointsCount;

  @NonNull
  public final TextView textTaskStatusInfo;

  @NonNull
  public final TextView textTaskTitle;

  @Bindable
  protected OnboardingTaskListItem mItem;

  @Bindable
  protected OnboardingTaskListActorView mActorView;

  /**
   * A subclass must pass the views in exactly this parameter order. There are three ImageViews and
   * three TextViews, so swapped arguments would still compile but bind the wrong views.
   */
  protected PartialOnboardingTaskItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageAddToFavorites, ImageView imageTaskPoints,
      ImageView imageTaskStatus, RelativeLayout layoutAddToFavorites,
      RelativeLayout relativeTaskPointsBlock, TextView textTaskPointsCount,
      TextView textTaskStatusInfo, TextView textTaskTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAddToFavorites = imageAddToFavorites;
    this.imageTaskPoints = imageTaskPoints;
    this.imageTaskStatus = imageTaskStatus;
    this.layoutAddToFavorites = layoutAddToFavorites;
    this.relativeTaskPointsBlock = relativeTaskPointsBlock;
    this.textTaskPointsCount = textTaskPointsCount;
    this.textTaskStatusInfo = textTaskStatusInfo;
    this.textTaskTitle = textTaskTitle;
  }

  /**
   * The subclass stores the item; getItem then returns whatever that setter stored, or null before
   * any call.
   */
  public abstract void setItem(@Nullable OnboardingTaskListItem item);

  @Nullable
  public OnboardingTaskListItem getItem() {
    return mItem;
  }

  /**
   * As with setItem, the subclass decides whether setting the actor view marks anything dirty or
   * rebinds.
   */
  public abstract void setActorView(@Nullable OnboardingTaskListActorView actorView);

  @Nullable
  public OnboardingTaskListActorView getActorView() {
    return mActorView;
  }

  @NonNull
  public static PartialOnboardingTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which may be null when none was set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialOnboardingTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root supplies layout params for the row. With attachToRoot true the row is also added to
    // root.
    return ViewDataBinding.<PartialOnboardingTaskItemBinding>inflateInternal(inflater, R.layout.partial_onboarding_task_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PartialOnboardingTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialOnboardingTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root and false yield a detached row; the caller is responsible for adding it to a
    // parent.
    return ViewDataBinding.<PartialOnboardingTaskItemBinding>inflateInternal(inflater, R.layout.partial_onboarding_task_item, null, false, bindingComponent);
  }

  public static PartialOnboardingTaskItemBinding bind(@NonNull View view) {
    // Wraps an already inflated row view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialOnboardingTaskItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds against the task-item layout id, so the cast depends on the view having been inflated
    // from that layout.
    return (PartialOnboardingTaskItemBinding)bind(bindingComponent, view, R.layout.partial_onboarding_task_item);
  }
}
