/*
 * Declares the loading frame, stack container and progress bar of the fragment_stack_navigation
 * layout, together with the actor and progressVisible variables. All inflate and bind overloads
 * pass this layout id to the ViewDataBinding helpers, which return the binding for it. The setters
 * are abstract, so a subclass decides how each variable reaches the views.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;

/**
 * Base binding for the fragment_stack_navigation layout: the container of the stack's entries and
 * the loading frame shown over them while progressVisible is true.
 */
public abstract class FragmentStackNavigationBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout framePageLoading;

  @NonNull
  public final FrameLayout frameStackContainer;

  @NonNull
  public final ProgressBar progressPageLoading;

  /**
   * getActor returns whatever the last setActor stored, which may be null.
   */
  @Bindable
  protected StackNavigationActor mActor;

  /**
   * Boxed, so it stays null until a value is set.
   */
  @Bindable
  protected Boolean mProgressVisible;

  /**
   * _localFieldCount tells the base class how many observed fields to track.
   */
  protected FragmentStackNavigationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout framePageLoading, FrameLayout frameStackContainer,
      ProgressBar progressPageLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.framePageLoading = framePageLoading;
    this.frameStackContainer = frameStackContainer;
    this.progressPageLoading = progressPageLoading;
  }

  public abstract void setActor(@Nullable StackNavigationActor actor);

  @Nullable
  public StackNavigationActor getActor() {
    return mActor;
  }

  public abstract void setProgressVisible(@Nullable Boolean progressVisible);

  @Nullable
  public Boolean getProgressVisible() {
    return mProgressVisible;
  }

  @NonNull
  public static FragmentStackNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStackNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the new view is not
    // added to it.
    return ViewDataBinding.<FragmentStackNavigationBinding>inflateInternal(inflater, R.layout.fragment_stack_navigation, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStackNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStackNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is not attached to anything.
    return ViewDataBinding.<FragmentStackNavigationBinding>inflateInternal(inflater, R.layout.fragment_stack_navigation, null, false, component);
  }

  /**
   * For a view that was already inflated from fragment_stack_navigation.
   */
  public static FragmentStackNavigationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStackNavigationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base ViewDataBinding returned for this layout id.
    return (FragmentStackNavigationBinding)bind(component, view, R.layout.fragment_stack_navigation);
  }
}
