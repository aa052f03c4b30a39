/*
 * Declares the views and the two bindable variables of a trainee item layout, and provides static
 * inflate and bind helpers for it. The helpers end in ViewDataBinding.inflateInternal or bind with
 * R.layout.partial_onboarding_traine_item and cast the result to this type. item is a
 * TraineeListItem of OnboardingTraineeListAdapter, while actorView has the same
 * OnboardingTaskListActorView type that task rows bind to. The subclass stores both through the
 * abstract setters, and the getters read them back.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.garnetec.core.R;

/**
 * Base type of the trainee item binding of the mentor's trainee strip.
 */
public abstract class PartialOnboardingTraineItemBinding extends androidx.databinding.ViewDataBinding {
    /**
     * All four views are final and assigned once in the constructor from the views under this
     * binding's root.
     */
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon;
    @NonNull
    public final android.widget.RelativeLayout relativeOnboardingTraineItem;
    @NonNull
    public final android.widget.TextView textTraineeName;
    /**
     * Typed as a plain View, so only generic View properties are reachable through this field.
     */
    @NonNull
    public final android.view.View viewSelectedIndicator;
    @Bindable
    protected com.garnetec.core.mvna.actorviews.adapters.OnboardingTraineeListAdapter.TraineeListItem mItem;
    @Bindable
    protected com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView mActorView;

    /**
     * _localFieldCount is the number of observable values the implementation tracks.
     */
    protected PartialOnboardingTraineItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon,
        android.widget.RelativeLayout relativeOnboardingTraineItem,
        android.widget.TextView textTraineeName,
        android.view.View viewSelectedIndicator) {
        // The superclass records the component, the root and the observed-field count before the
        // views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageUserProfileIcon = imageUserProfileIcon;
        this.relativeOnboardingTraineItem = relativeOnboardingTraineItem;
        this.textTraineeName = textTraineeName;
        this.viewSelectedIndicator = viewSelectedIndicator;
    }
    /**
     * Implemented by the subclass; getItem returns mItem as stored, which is null until a value is
     * set.
     */
    public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.OnboardingTraineeListAdapter.TraineeListItem item);
    @Nullable
    public com.garnetec.core.mvna.actorviews.adapters.OnboardingTraineeListAdapter.TraineeListItem getItem() {
        return mItem;
    }

    /**
     * Set independently of item; getActorView returns mActorView exactly as the subclass stored
     * it.
     */
    public abstract void setActorView(@Nullable com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView actorView);
    @Nullable
    public com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView getActorView() {
        return mActorView;
    }

    /**
     * Inflates R.layout.partial_onboarding_traine_item with the default binding component. root and attachToRoot mean
     * the same as in LayoutInflater.
     */
    @NonNull
    public static PartialOnboardingTraineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Explicit-component variant; the fixed layout id makes the cast to this type hold.
     */
    @Deprecated
    @NonNull
    public static PartialOnboardingTraineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ((PartialOnboardingTraineItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_traine_item, root, attachToRoot, component));
    }
    @NonNull
    public static PartialOnboardingTraineItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingTraineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent: root is null and attachToRoot false, so the view comes back unattached.
        return ((PartialOnboardingTraineItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_traine_item, null, false, component));
    }
    /**
     * Binds a view of this layout that is already inflated, using the default component.
     */
    @NonNull
    public static PartialOnboardingTraineItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Explicit-component variant of bind; the layout id tells the library which binding to build
     * for the view.
     */
    @Deprecated
    @NonNull
    public static PartialOnboardingTraineItemBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (PartialOnboardingTraineItemBinding)bind(component, view, R.layout.partial_onboarding_traine_item);
    }
}
