/*
 * Holds the start screen's frame and progress views and its navigation actor for data binding. The
 * static inflate methods create the fragment_init_loading_screen layout, and the bind methods
 * attach to a view already inflated from it. A concrete subclass supplies the actor setter.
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
import com.garnetec.core.mvna.navigationactors.InitLoadingScreenNavigationActor;

/**
 * Exposes the start screen's root and progress views and its bindable actor.
 */
public abstract class FragmentInitLoadingScreenBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameInitLoadingScreen;

  @NonNull
  public final ProgressBar progressInitLoading;

  /**
   * Set through the subclass's setNavigationActor; the getter returns whatever was last set, or
   * null.
   */
  @Bindable
  protected InitLoadingScreenNavigationActor mNavigationActor;

  protected FragmentInitLoadingScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameInitLoadingScreen, ProgressBar progressInitLoading) {
    // _localFieldCount tells the base class how many observable fields may be registered.
    super(_bindingComponent, _root, _localFieldCount);
    this.frameInitLoadingScreen = frameInitLoadingScreen;
    this.progressInitLoading = progressInitLoading;
  }

  public abstract void setNavigationActor(@Nullable InitLoadingScreenNavigationActor navigationActor);

  @Nullable
  public InitLoadingScreenNavigationActor getNavigationActor() {
    return mNavigationActor;
  }

  @NonNull
  public static FragmentInitLoadingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component pass DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInitLoadingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout and returns its binding, adding it to root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentInitLoadingScreenBinding>inflateInternal(inflater, R.layout.fragment_init_loading_screen, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentInitLoadingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInitLoadingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent, layout parameters from a container are not applied to the root.
    return ViewDataBinding.<FragmentInitLoadingScreenBinding>inflateInternal(inflater, R.layout.fragment_init_loading_screen, null, false, bindingComponent);
  }

  public static FragmentInitLoadingScreenBinding bind(@NonNull View view) {
    // Attaches to a view that already exists instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInitLoadingScreenBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must have been inflated from fragment_init_loading_screen.
    return (FragmentInitLoadingScreenBinding)bind(bindingComponent, view, R.layout.fragment_init_loading_screen);
  }
}
