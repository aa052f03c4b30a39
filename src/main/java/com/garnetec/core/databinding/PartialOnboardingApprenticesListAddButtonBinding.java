/*
 * Declares the views and the two bound variables of the add-button row, plus the static entry
 * points that create a binding for its layout. inflate and bind call the ViewDataBinding helpers
 * with this row's layout id and cast the result to this type, which the implementation class
 * extends. Callers then supply the row data with setItem and the owning actor with setItemParent.
 * The getters only return what the last setter stored.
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
 * Base type of the "add apprentice" row binding of the apprentices list.
 */
public abstract class PartialOnboardingApprenticesListAddButtonBinding extends androidx.databinding.ViewDataBinding {
    /**
     * The three view fields are final and set once by the constructor from views the
     * implementation has already located in the inflated layout; they are never reassigned
     * afterwards.
     */
    @NonNull
    public final android.widget.ImageView imageAddApprentice;
    @NonNull
    public final android.widget.RelativeLayout relativeApprenticesListAddButton;
    @NonNull
    public final android.widget.TextView textAddApprenticeButton;
    /**
     * Row data, read by the implementation on each rebind. Change it through setItem: writing the
     * field directly flags nothing as dirty, so the views would not refresh.
     */
    @Bindable
    protected com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.AddApprenticeButton mItem;
    /**
     * The actor that owns the list. It supplies the accent color and receives the tap on this row.
     */
    @Bindable
    protected com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor mItemParent;

    /**
     * _localFieldCount is the number of observable values the implementation tracks.
     */
    protected PartialOnboardingApprenticesListAddButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView imageAddApprentice,
        android.widget.RelativeLayout relativeApprenticesListAddButton,
        android.widget.TextView textAddApprenticeButton) {
        // The implementation passes 0 for the field count because it observes no fields, so the
        // base class never registers field listeners for this row.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageAddApprentice = imageAddApprentice;
        this.relativeApprenticesListAddButton = relativeApprenticesListAddButton;
        this.textAddApprenticeButton = textAddApprenticeButton;
    }
    public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.AddApprenticeButton item);
    /**
     * Returns the stored reference unchanged; it is null until setItem has been called with a
     * value.
     */
    @Nullable
    public com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.AddApprenticeButton getItem() {
        return mItem;
    }

    public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor itemParent);
    @Nullable
    public com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor getItemParent() {
        return mItemParent;
    }

    /**
     * Inflates R.layout.partial_onboarding_apprentices_list_add_button with the default binding component. root and attachToRoot mean
     * the same as in LayoutInflater.
     */
    @NonNull
    public static PartialOnboardingApprenticesListAddButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingApprenticesListAddButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast works only because this layout id maps to this binding type. inflateInternal
        // adds the row to root only when attachToRoot is true; otherwise root serves only for
        // layout parameters.
        return ((PartialOnboardingApprenticesListAddButtonBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_apprentices_list_add_button, root, attachToRoot, component));
    }
    @NonNull
    public static PartialOnboardingApprenticesListAddButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view in a hierarchy itself.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingApprenticesListAddButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ((PartialOnboardingApprenticesListAddButtonBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_apprentices_list_add_button, null, false, component));
    }
    /**
     * Binds a view of this layout that is already inflated, using the default component.
     */
    @NonNull
    public static PartialOnboardingApprenticesListAddButtonBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingApprenticesListAddButtonBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // view must be the root of this row's layout, because the cast expects the binding created
        // for that layout id.
        return (PartialOnboardingApprenticesListAddButtonBinding)bind(component, view, R.layout.partial_onboarding_apprentices_list_add_button);
    }
}
