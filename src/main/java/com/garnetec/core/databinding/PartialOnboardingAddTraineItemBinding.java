package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.garnetec.core.R;

/**
 * Base type of the "add apprentice" item binding of the mentor's trainee strip.
 */
public abstract class PartialOnboardingAddTraineItemBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageAddTraine;
    @NonNull
    public final android.widget.RelativeLayout relativeOnboardingAddTraineItem;
    @NonNull
    public final android.widget.TextView textAddTraine;
    @Bindable
    protected com.garnetec.core.mvna.actorviews.adapters.OnboardingTraineeListAdapter.AddTraineeListItem mItem;
    @Bindable
    protected com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView mActorView;

    /**
     * _localFieldCount is the number of observable values the implementation tracks.
     */
    protected PartialOnboardingAddTraineItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView imageAddTraine,
        android.widget.RelativeLayout relativeOnboardingAddTraineItem,
        android.widget.TextView textAddTraine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageAddTraine = imageAddTraine;
        this.relativeOnboardingAddTraineItem = relativeOnboardingAddTraineItem;
        this.textAddTraine = textAddTraine;
    }
    public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.OnboardingTraineeListAdapter.AddTraineeListItem item);
    @Nullable
    public com.garnetec.core.mvna.actorviews.adapters.OnboardingTraineeListAdapter.AddTraineeListItem getItem() {
        return mItem;
    }

    public abstract void setActorView(@Nullable com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView actorView);
    @Nullable
    public com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView getActorView() {
        return mActorView;
    }

    /**
     * Inflates R.layout.partial_onboarding_add_traine_item with the default binding component. root and attachToRoot mean
     * the same as in LayoutInflater.
     */
    @NonNull
    public static PartialOnboardingAddTraineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingAddTraineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ((PartialOnboardingAddTraineItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_add_traine_item, root, attachToRoot, component));
    }
    @NonNull
    public static PartialOnboardingAddTraineItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingAddTraineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ((PartialOnboardingAddTraineItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_add_traine_item, null, false, component));
    }
    /**
     * Binds a view of this layout that is already inflated, using the default component.
     */
    @NonNull
    public static PartialOnboardingAddTraineItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingAddTraineItemBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (PartialOnboardingAddTraineItemBinding)bind(component, view, R.layout.partial_onboarding_add_traine_item);
    }
}
