/*
 * Holds the title row's two views and its bindable item and parent, and offers static ways to
 * create or attach the binding. The inflate and bind overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads. Those overloads inflate or bind
 * the partial_onboarding_sended_requests_list_title layout. The setters are abstract, so a
 * subclass decides how the stored item and parent reach the views.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.RequestsTitle;
import com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor;

public abstract class PartialOnboardingSendedRequestsListTitleBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout relativeRequestsTitle;

  @NonNull
  public final TextView textRequestsTitle;

  @Bindable
  protected RequestsTitle mItem;

  @Bindable
  protected OnboardingApprenticesRequestsActor mItemParent;

  /**
   * _localFieldCount sizes the slots for observed variables. The two views arrive already mapped
   * from the subclass's bindings array, root first, then the text.
   */
  protected PartialOnboardingSendedRequestsListTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout relativeRequestsTitle, TextView textRequestsTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeRequestsTitle = relativeRequestsTitle;
    this.textRequestsTitle = textRequestsTitle;
  }

  public abstract void setItem(@Nullable RequestsTitle item);

  @Nullable
  public RequestsTitle getItem() {
    // Returns the field as last stored by the subclass setter, or null before any call.
    return mItem;
  }

  public abstract void setItemParent(@Nullable OnboardingApprenticesRequestsActor itemParent);

  @Nullable
  public OnboardingApprenticesRequestsActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialOnboardingSendedRequestsListTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, which may be null when none was set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialOnboardingSendedRequestsListTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // root supplies layout params for the row. With attachToRoot true the row is also added to
    // root.
    return ViewDataBinding.<PartialOnboardingSendedRequestsListTitleBinding>inflateInternal(inflater, R.layout.partial_onboarding_sended_requests_list_title, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PartialOnboardingSendedRequestsListTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialOnboardingSendedRequestsListTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // A null root and false yield a detached row with no parent layout params; the caller must add
    // it to a parent itself.
    return ViewDataBinding.<PartialOnboardingSendedRequestsListTitleBinding>inflateInternal(inflater, R.layout.partial_onboarding_sended_requests_list_title, null, false, bindingComponent);
  }

  public static PartialOnboardingSendedRequestsListTitleBinding bind(@NonNull View view) {
    // Wraps a view that already exists instead of inflating a new one, again using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialOnboardingSendedRequestsListTitleBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (PartialOnboardingSendedRequestsListTitleBinding)bind(bindingComponent, view, R.layout.partial_onboarding_sended_requests_list_title);
  }
}
