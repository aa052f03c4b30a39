/*
 * Declares the views and bound variables of the mentoring requests row, plus the static factories
 * that inflate its layout or bind an existing view. Every factory resolves to
 * ViewDataBinding.inflateInternal or bind with this row's layout id, and the result is cast to
 * this abstract type. The data for the row reaches the implementation only through the abstract
 * setters. The getters here just return the fields those setters fill.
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
 * Base type of the mentoring requests row binding of the apprentices list.
 */
public abstract class PartialOnboardingApprenticesListMentoringRequestsButtonBinding extends androidx.databinding.ViewDataBinding {
    /**
     * The views are final and come from the constructor; the implementation passes them in the
     * order root layout, button text, count text.
     */
    @NonNull
    public final android.widget.RelativeLayout relativeApprenticesListMentoringRequestsButton;
    @NonNull
    public final android.widget.TextView textMentoringRequestsButton;
    @NonNull
    public final android.widget.TextView textMentoringRequestsCount;
    /**
     * Holds the row's button text and count. Subclasses must set it through setItem so that a
     * rebind is flagged; assigning the field alone changes nothing on screen.
     */
    @Bindable
    protected com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.MentoringRequestsButton mItem;
    /**
     * The list actor. It provides the colors for the count badge and handles the tap.
     */
    @Bindable
    protected com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor mItemParent;

    /**
     * _localFieldCount is the number of observable values the implementation tracks.
     */
    protected PartialOnboardingApprenticesListMentoringRequestsButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.RelativeLayout relativeApprenticesListMentoringRequestsButton,
        android.widget.TextView textMentoringRequestsButton,
        android.widget.TextView textMentoringRequestsCount) {
        // The count passed in is the number of observable fields; it is 0 here, so no field
        // listeners are created.
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeApprenticesListMentoringRequestsButton = relativeApprenticesListMentoringRequestsButton;
        this.textMentoringRequestsButton = textMentoringRequestsButton;
        this.textMentoringRequestsCount = textMentoringRequestsCount;
    }
    public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.MentoringRequestsButton item);
    /**
     * Returns whatever setItem last stored, including null.
     */
    @Nullable
    public com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.MentoringRequestsButton getItem() {
        return mItem;
    }

    public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor itemParent);
    @Nullable
    public com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor getItemParent() {
        return mItemParent;
    }

    /**
     * Inflates R.layout.partial_onboarding_apprentices_list_mentoring_requests_button with the default binding component. root and attachToRoot mean
     * the same as in LayoutInflater.
     */
    @NonNull
    public static PartialOnboardingApprenticesListMentoringRequestsButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which the deprecated overload would
        // otherwise take as a parameter.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingApprenticesListMentoringRequestsButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on this layout id being bound to this type. The view is attached to root
        // only if attachToRoot is true.
        return ((PartialOnboardingApprenticesListMentoringRequestsButtonBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_apprentices_list_mentoring_requests_button, root, attachToRoot, component));
    }
    @NonNull
    public static PartialOnboardingApprenticesListMentoringRequestsButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching; the caller must add the root view to a
        // parent itself.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingApprenticesListMentoringRequestsButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null root and false, so no parent layout parameters are applied to the row.
        return ((PartialOnboardingApprenticesListMentoringRequestsButtonBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_apprentices_list_mentoring_requests_button, null, false, component));
    }
    /**
     * Binds a view of this layout that is already inflated, using the default component.
     */
    @NonNull
    public static PartialOnboardingApprenticesListMentoringRequestsButtonBinding bind(@NonNull android.view.View view) {
        // Use this for a view already inflated from this row's layout, for example one found
        // inside a larger hierarchy.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingApprenticesListMentoringRequestsButtonBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view has to be the root of this layout, because the cast expects the binding created
        // for that layout id.
        return (PartialOnboardingApprenticesListMentoringRequestsButtonBinding)bind(component, view, R.layout.partial_onboarding_apprentices_list_mentoring_requests_button);
    }
}
