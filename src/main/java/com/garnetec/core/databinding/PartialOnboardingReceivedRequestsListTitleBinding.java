/*
 * Defines the title row binding for received requests: the root RelativeLayout and the title
 * TextView of partial_onboarding_received_requests_list_title. It also holds a bindable item (an
 * OnboardingApprenticesRequestsActorView.RequestsTitle) and itemParent (an
 * OnboardingApprenticesRequestsActor). A subclass supplies the setters, and the getters return the
 * stored fields. The static inflate and bind overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones, which look the binding up by
 * layout id and cast it.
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
 * Exposes the received-requests title row's two views and its bindable item and parent.
 */
public abstract class PartialOnboardingReceivedRequestsListTitleBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Both views are final and set once in the constructor.
     */
    @NonNull
    public final android.widget.RelativeLayout relativeRequestsTitle;
    @NonNull
    public final android.widget.TextView textRequestsTitle;
    /**
     * Last title object given to setItem; it is null until set.
     */
    @Bindable
    protected com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.RequestsTitle mItem;
    /**
     * Last requests actor given to setItemParent; it is null until set.
     */
    @Bindable
    protected com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor mItemParent;

    /**
     * _localFieldCount is the number of observable values the implementation tracks.
     */
    protected PartialOnboardingReceivedRequestsListTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.RelativeLayout relativeRequestsTitle,
        android.widget.TextView textRequestsTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeRequestsTitle = relativeRequestsTitle;
        this.textRequestsTitle = textRequestsTitle;
    }
    /**
     * In the implementation in this package, setItem stores the title and schedules a rebind that
     * copies its text into textRequestsTitle.
     */
    public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.RequestsTitle item);
    @Nullable
    public com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.RequestsTitle getItem() {
        return mItem;
    }

    /**
     * The implementation in this package stores the actor and schedules a rebind.
     */
    public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor itemParent);
    @Nullable
    public com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor getItemParent() {
        return mItemParent;
    }

    /**
     * Inflates R.layout.partial_onboarding_received_requests_list_title with the default binding component. root and attachToRoot mean
     * the same as in LayoutInflater.
     */
    @NonNull
    public static PartialOnboardingReceivedRequestsListTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload with the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingReceivedRequestsListTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the layout id resolves to a binding of this type.
        return ((PartialOnboardingReceivedRequestsListTitleBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_received_requests_list_title, root, attachToRoot, component));
    }
    @NonNull
    public static PartialOnboardingReceivedRequestsListTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingReceivedRequestsListTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null root and without attaching, so the caller adds the returned root
        // view.
        return ((PartialOnboardingReceivedRequestsListTitleBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_received_requests_list_title, null, false, component));
    }
    /**
     * Binds a view of this layout that is already inflated, using the default component.
     */
    @NonNull
    public static PartialOnboardingReceivedRequestsListTitleBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingReceivedRequestsListTitleBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Finds the binding for view by layout id and casts it.
        return (PartialOnboardingReceivedRequestsListTitleBinding)bind(component, view, R.layout.partial_onboarding_received_requests_list_title);
    }
}
