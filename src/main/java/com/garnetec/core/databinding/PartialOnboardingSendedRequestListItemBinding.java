/*
 * Declares the views and the two bindable variables of the sent-request row layout, and provides
 * the static entry points that inflate or bind that layout. Every inflate and bind method ends in
 * ViewDataBinding.inflateInternal or bind with
 * R.layout.partial_onboarding_sended_request_list_item and casts the result to this type, so
 * callers get the concrete subclass the data binding library builds for that layout. The views are
 * final and fixed once by the constructor, while item and itemParent are stored by the subclass's
 * setters and read back unchanged by the getters.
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
 * Base type of the sent-request row binding. The views are fixed at construction; item and
 * itemParent are set later through the abstract setters.
 */
public abstract class PartialOnboardingSendedRequestListItemBinding extends androidx.databinding.ViewDataBinding {
    /**
     * The seven view fields are final and assigned once in the constructor, so they always point
     * at the views under the root this binding was built for; nothing here replaces them on a
     * rebind.
     */
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon;
    @NonNull
    public final android.widget.ImageView imageUserProfileStatusIcon;
    @NonNull
    public final android.widget.RelativeLayout relativeOnboardingSendedRequestItem;
    @NonNull
    public final android.widget.RelativeLayout relativeUserProfileIcon;
    @NonNull
    public final android.widget.RelativeLayout relativeUserProfileStatusIconLayout;
    @NonNull
    public final android.widget.TextView userProfileNames;
    @NonNull
    public final android.widget.TextView userProfileWorks;
    @Bindable
    protected com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.SendedRequest mItem;
    /**
     * Parent actor of the row, stored the same way as mItem; it has its own setter and BR id, so
     * it can be changed without touching item.
     */
    @Bindable
    protected com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor mItemParent;

    /**
     * _localFieldCount is the number of observable values the implementation tracks.
     */
    protected PartialOnboardingSendedRequestListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon,
        android.widget.ImageView imageUserProfileStatusIcon,
        android.widget.RelativeLayout relativeOnboardingSendedRequestItem,
        android.widget.RelativeLayout relativeUserProfileIcon,
        android.widget.RelativeLayout relativeUserProfileStatusIconLayout,
        android.widget.TextView userProfileNames,
        android.widget.TextView userProfileWorks) {
        // The superclass records the binding component, the root view and the observed-field count
        // before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageUserProfileIcon = imageUserProfileIcon;
        this.imageUserProfileStatusIcon = imageUserProfileStatusIcon;
        this.relativeOnboardingSendedRequestItem = relativeOnboardingSendedRequestItem;
        this.relativeUserProfileIcon = relativeUserProfileIcon;
        this.relativeUserProfileStatusIconLayout = relativeUserProfileStatusIconLayout;
        this.userProfileNames = userProfileNames;
        this.userProfileWorks = userProfileWorks;
    }
    /**
     * Implemented by the generated subclass; getItem only returns mItem, so it shows whatever the
     * subclass last stored, and null until a value is set.
     */
    public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.SendedRequest item);
    @Nullable
    public com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.SendedRequest getItem() {
        return mItem;
    }

    /**
     * Same contract as setItem, for mItemParent.
     */
    public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor itemParent);
    @Nullable
    public com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor getItemParent() {
        return mItemParent;
    }

    /**
     * Inflates R.layout.partial_onboarding_sended_request_list_item with the default binding component. root and attachToRoot mean
     * the same as in LayoutInflater.
     */
    @NonNull
    public static PartialOnboardingSendedRequestListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Takes an explicit binding component instead of the default; the fixed layout id is what
     * makes the cast to this type hold.
     */
    @Deprecated
    @NonNull
    public static PartialOnboardingSendedRequestListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ((PartialOnboardingSendedRequestListItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_sended_request_list_item, root, attachToRoot, component));
    }
    @NonNull
    public static PartialOnboardingSendedRequestListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingSendedRequestListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent: root is null and attachToRoot false, so the row comes back unattached to any
        // view group.
        return ((PartialOnboardingSendedRequestListItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_sended_request_list_item, null, false, component));
    }
    /**
     * Binds a view of this layout that is already inflated, using the default component.
     */
    @NonNull
    public static PartialOnboardingSendedRequestListItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Explicit-component variant of bind; passing the layout id tells the library which binding to
     * build for the view.
     */
    @Deprecated
    @NonNull
    public static PartialOnboardingSendedRequestListItemBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (PartialOnboardingSendedRequestListItemBinding)bind(component, view, R.layout.partial_onboarding_sended_request_list_item);
    }
}
