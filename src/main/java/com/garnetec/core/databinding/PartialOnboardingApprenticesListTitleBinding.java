/*
 * Declares the two views and two bound variables of the apprentices list title row, plus factories
 * that inflate or bind its layout. The factories pass this layout's id to ViewDataBinding and cast
 * the result to this type. The implementation receives data through setItem and setItemParent, and
 * the getters return what those setters stored.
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
 * Base type of the title row binding of the apprentices list.
 */
public abstract class PartialOnboardingApprenticesListTitleBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Final and set only in the constructor, from the views the implementation finds in the
     * layout: the root RelativeLayout and the title text.
     */
    @NonNull
    public final android.widget.RelativeLayout relativeApprenticesListTitle;
    @NonNull
    public final android.widget.TextView textApprenticesListTitle;
    /**
     * Supplies the title text. Set it through setItem so that a rebind is requested; changing the
     * field directly leaves the screen as it was.
     */
    @Bindable
    protected com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.ApprenticeTitle mItem;
    /**
     * The list actor. It is held here and can be read back through getItemParent.
     */
    @Bindable
    protected com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor mItemParent;

    /**
     * _localFieldCount is the number of observable values the implementation tracks.
     */
    protected PartialOnboardingApprenticesListTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.RelativeLayout relativeApprenticesListTitle,
        android.widget.TextView textApprenticesListTitle) {
        // The implementation passes 0, so the base class tracks no observable fields for this row.
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeApprenticesListTitle = relativeApprenticesListTitle;
        this.textApprenticesListTitle = textApprenticesListTitle;
    }
    public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.ApprenticeTitle item);
    @Nullable
    public com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.ApprenticeTitle getItem() {
        // Returns the last value given to setItem, or null if none.
        return mItem;
    }

    public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor itemParent);
    @Nullable
    public com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor getItemParent() {
        return mItemParent;
    }

    /**
     * Inflates R.layout.partial_onboarding_apprentices_list_title with the default binding component. root and attachToRoot mean
     * the same as in LayoutInflater.
     */
    @NonNull
    public static PartialOnboardingApprenticesListTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingApprenticesListTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only because this layout id is bound to this class; attachToRoot decides
        // whether the row is added to root.
        return ((PartialOnboardingApprenticesListTitleBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_apprentices_list_title, root, attachToRoot, component));
    }
    @NonNull
    public static PartialOnboardingApprenticesListTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and unattached, so the caller must place the root view itself.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingApprenticesListTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ((PartialOnboardingApprenticesListTitleBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_apprentices_list_title, null, false, component));
    }
    /**
     * Binds a view of this layout that is already inflated, using the default component.
     */
    @NonNull
    public static PartialOnboardingApprenticesListTitleBinding bind(@NonNull android.view.View view) {
        // For a view already inflated from this title layout; the view must be that layout's root
        // for the cast to match.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingApprenticesListTitleBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (PartialOnboardingApprenticesListTitleBinding)bind(component, view, R.layout.partial_onboarding_apprentices_list_title);
    }
}
