/*
 * Declares the picker-row binding for partial_onboarding_select_apprentice_item: seven view
 * references, among them a SimpleDraweeView avatar and an indicator image. It also holds two
 * bindable variables, item (a UserProfileItem) and itemParent (an
 * OnboardingApprenticeSelectActor). Callers get an instance from the static inflate or bind
 * factories, then set item and itemParent through the abstract setters that a subclass implements;
 * the getters return the stored fields. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which resolve the binding by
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
 * Base type of the row binding of the apprentice (and mentor) picker.
 */
public abstract class PartialOnboardingSelectApprenticeItemBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Views are final and assigned once in the constructor, and the subclass passes them in the
     * order of the constructor's parameters.
     */
    @NonNull
    public final android.widget.ImageView imageExistMentorIndicator;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon;
    @NonNull
    public final android.widget.ImageView imageUserProfileStatusIcon;
    @NonNull
    public final android.widget.RelativeLayout relativeOnboardingSelectApprenticeItem;
    @NonNull
    public final android.widget.RelativeLayout relativeUserProfileStatusIconLayout;
    @NonNull
    public final android.widget.TextView userProfileNames;
    @NonNull
    public final android.widget.TextView userProfileWorks;
    /**
     * Last UserProfileItem given to setItem; it is null until set.
     */
    @Bindable
    protected com.garnetec.core.dal.dto.UserProfileItem mItem;
    /**
     * Last picker actor given to setItemParent; in the implementation in this package it also
     * receives row clicks.
     */
    @Bindable
    protected com.garnetec.core.mvna.navigationactors.OnboardingApprenticeSelectActor mItemParent;

    /**
     * _localFieldCount is the number of observable values the implementation tracks.
     */
    protected PartialOnboardingSelectApprenticeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView imageExistMentorIndicator,
        com.facebook.drawee.view.SimpleDraweeView imageUserProfileIcon,
        android.widget.ImageView imageUserProfileStatusIcon,
        android.widget.RelativeLayout relativeOnboardingSelectApprenticeItem,
        android.widget.RelativeLayout relativeUserProfileStatusIconLayout,
        android.widget.TextView userProfileNames,
        android.widget.TextView userProfileWorks) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageExistMentorIndicator = imageExistMentorIndicator;
        this.imageUserProfileIcon = imageUserProfileIcon;
        this.imageUserProfileStatusIcon = imageUserProfileStatusIcon;
        this.relativeOnboardingSelectApprenticeItem = relativeOnboardingSelectApprenticeItem;
        this.relativeUserProfileStatusIconLayout = relativeUserProfileStatusIconLayout;
        this.userProfileNames = userProfileNames;
        this.userProfileWorks = userProfileWorks;
    }
    /**
     * The implementation in this package stores the item and schedules a rebind, without observing
     * the item for later changes.
     */
    public abstract void setItem(@Nullable com.garnetec.core.dal.dto.UserProfileItem item);
    @Nullable
    public com.garnetec.core.dal.dto.UserProfileItem getItem() {
        return mItem;
    }

    /**
     * The implementation stores the actor and schedules a rebind, which reads the actor's accent
     * colour and its mentor-indicator setting.
     */
    public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.OnboardingApprenticeSelectActor itemParent);
    @Nullable
    public com.garnetec.core.mvna.navigationactors.OnboardingApprenticeSelectActor getItemParent() {
        return mItemParent;
    }

    /**
     * Inflates R.layout.partial_onboarding_select_apprentice_item with the default binding component. root and attachToRoot mean
     * the same as in LayoutInflater.
     */
    @NonNull
    public static PartialOnboardingSelectApprenticeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingSelectApprenticeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the layout id resolves to a binding of this type.
        return ((PartialOnboardingSelectApprenticeItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_select_apprentice_item, root, attachToRoot, component));
    }
    @NonNull
    public static PartialOnboardingSelectApprenticeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingSelectApprenticeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller adds the returned root
        // view.
        return ((PartialOnboardingSelectApprenticeItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_select_apprentice_item, null, false, component));
    }
    /**
     * Binds a view of this layout that is already inflated, using the default component.
     */
    @NonNull
    public static PartialOnboardingSelectApprenticeItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingSelectApprenticeItemBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Looks the binding up by layout id; view must come from
        // partial_onboarding_select_apprentice_item for the cast to hold.
        return (PartialOnboardingSelectApprenticeItemBinding)bind(component, view, R.layout.partial_onboarding_select_apprentice_item);
    }
}
