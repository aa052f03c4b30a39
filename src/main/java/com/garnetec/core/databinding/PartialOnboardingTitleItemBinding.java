/*
 * Declares the two views and the bindable item of the onboarding title row, and offers static
 * inflate and bind helpers for that layout. Each helper ends in ViewDataBinding.inflateInternal or
 * bind with R.layout.partial_onboarding_title_item and casts the result to this type; the concrete
 * subclass stores item through setItem, and getItem reads it back.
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
 * Base type of the title row binding of an onboarding task list.
 */
public abstract class PartialOnboardingTitleItemBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Both view fields are final and set once in the constructor from the views under this
     * binding's root.
     */
    @NonNull
    public final android.widget.RelativeLayout relativeOnboardingTitleItem;
    @NonNull
    public final android.widget.TextView textOnboardingTitle;
    @Bindable
    protected com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTitleListItem mItem;

    /**
     * _localFieldCount is the number of observable values the implementation tracks.
     */
    protected PartialOnboardingTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.RelativeLayout relativeOnboardingTitleItem,
        android.widget.TextView textOnboardingTitle) {
        // The superclass records the component, the root and the observed-field count before the
        // views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeOnboardingTitleItem = relativeOnboardingTitleItem;
        this.textOnboardingTitle = textOnboardingTitle;
    }
    /**
     * Implemented by the subclass; getItem returns mItem as stored, so it is null until setItem is
     * called with a value.
     */
    public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTitleListItem item);
    @Nullable
    public com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTitleListItem getItem() {
        return mItem;
    }

    /**
     * Inflates R.layout.partial_onboarding_title_item with the default binding component. root and attachToRoot mean
     * the same as in LayoutInflater.
     */
    @NonNull
    public static PartialOnboardingTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Variant with an explicit binding component; the fixed layout id makes the cast to this type
     * hold.
     */
    @Deprecated
    @NonNull
    public static PartialOnboardingTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ((PartialOnboardingTitleItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_title_item, root, attachToRoot, component));
    }
    @NonNull
    public static PartialOnboardingTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent: root is null and attachToRoot false, so the row comes back unattached.
        return ((PartialOnboardingTitleItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_title_item, null, false, component));
    }
    /**
     * Binds a view of this layout that is already inflated, using the default component.
     */
    @NonNull
    public static PartialOnboardingTitleItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Explicit-component variant of bind; the layout id tells the library which binding to build
     * for the view.
     */
    @Deprecated
    @NonNull
    public static PartialOnboardingTitleItemBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (PartialOnboardingTitleItemBinding)bind(component, view, R.layout.partial_onboarding_title_item);
    }
}
