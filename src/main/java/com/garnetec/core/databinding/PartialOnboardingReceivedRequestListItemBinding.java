/*
 * Declares the view fields and the two bindable variables for a received-request list row, and
 * supplies static ways to create it. The inflate overloads inflate the
 * partial_onboarding_received_request_list_item layout through ViewDataBinding.inflateInternal and
 * cast the result. bind attaches to a view already inflated from that layout, and a subclass
 * supplies setItem and setItemParent.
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
 * Holds no binding logic; the concrete setters decide how changes reach the views.
 */
public abstract class PartialOnboardingReceivedRequestListItemBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon;
    @NonNull
    public final android.widget.ImageView imageUserProfileStatusIcon;
    @NonNull
    public final android.widget.RelativeLayout relativeOnboardingReceivedRequestItem;
    @NonNull
    public final android.widget.RelativeLayout relativeUserProfileIcon;
    @NonNull
    public final android.widget.RelativeLayout relativeUserProfileStatusIconLayout;
    @NonNull
    public final android.widget.TextView userProfileNames;
    @NonNull
    public final android.widget.TextView userProfileWorks;
    /**
     * Protected so the implementing subclass can read it directly in its setters and click
     * handlers; other code uses getItem and setItem.
     */
    @Bindable
    protected com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.ReceivedRequest mItem;
    @Bindable
    protected com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor mItemParent;

    /**
     * Views arrive already located by the subclass, and _localFieldCount is the number of
     * observable variables the subclass tracks.
     */
    protected PartialOnboardingReceivedRequestListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon,
        android.widget.ImageView imageUserProfileStatusIcon,
        android.widget.RelativeLayout relativeOnboardingReceivedRequestItem,
        android.widget.RelativeLayout relativeUserProfileIcon,
        android.widget.RelativeLayout relativeUserProfileStatusIconLayout,
        android.widget.TextView userProfileNames,
        android.widget.TextView userProfileWorks) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageUserProfileIcon = imageUserProfileIcon;
        this.imageUserProfileStatusIcon = imageUserProfileStatusIcon;
        this.relativeOnboardingReceivedRequestItem = relativeOnboardingReceivedRequestItem;
        this.relativeUserProfileIcon = relativeUserProfileIcon;
        this.relativeUserProfileStatusIconLayout = relativeUserProfileStatusIconLayout;
        this.userProfileNames = userProfileNames;
        this.userProfileWorks = userProfileWorks;
    }
    /**
     * Implementations store the value and schedule a rebind; null is allowed by the annotation.
     */
    public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.ReceivedRequest item);
    @Nullable
    public com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.ReceivedRequest getItem() {
        return mItem;
    }

    public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor itemParent);
    @Nullable
    public com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor getItemParent() {
        return mItemParent;
    }

    @NonNull
    public static PartialOnboardingReceivedRequestListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which is null unless one was installed.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingReceivedRequestListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the row is added to root; with false, root only supplies layout
        // parameters.
        return ((PartialOnboardingReceivedRequestListItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_received_request_list_item, root, attachToRoot, component));
    }
    @NonNull
    public static PartialOnboardingReceivedRequestListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so no layout parameters from a parent apply and the caller must attach
        // the view.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingReceivedRequestListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same inflation as the other overloads but with a null root and attachToRoot false.
        return ((PartialOnboardingReceivedRequestListItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_received_request_list_item, null, false, component));
    }
    @NonNull
    public static PartialOnboardingReceivedRequestListItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingReceivedRequestListItemBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must come from this layout, and the cast ties the result to this type.
        return (PartialOnboardingReceivedRequestListItemBinding)bind(component, view, R.layout.partial_onboarding_received_request_list_item);
    }
}
