/*
 * Declares what every block-row binding offers: six view references from the
 * partial_onboarding_block_item layout, two bindable variables (item and actorView) whose setters
 * a subclass implements, and static factories. The inflate overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those call
 * ViewDataBinding.inflateInternal with the layout id and cast the result, and bind works the same
 * way for a view that is already inflated. After getting a binding, a caller sets item and
 * actorView, and the getters return whatever those setters last stored.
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
 * Base type of the block (stage) row binding of an onboarding task list.
 */
public abstract class PartialOnboardingBlockItemBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Each view field is final and assigned once in the constructor, so it refers to the same view
     * for the binding's whole life.
     */
    @NonNull
    public final android.widget.ImageView imageBlockExpand;
    @NonNull
    public final android.widget.RelativeLayout relativeOnboardingBlockItem;
    @NonNull
    public final android.widget.TextView textBlockCompletedCount;
    @NonNull
    public final android.widget.TextView textBlockSubtitle;
    @NonNull
    public final android.widget.TextView textBlockTitle;
    @NonNull
    public final android.widget.TextView textBlockTotalCount;
    /**
     * Written by the subclass's setItem and read by getItem; it stays null until an item is set.
     */
    @Bindable
    protected com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingBlockListItem mItem;
    @Bindable
    protected com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView mActorView;

    /**
     * _localFieldCount is the number of observable values the implementation tracks.
     */
    protected PartialOnboardingBlockItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView imageBlockExpand,
        android.widget.RelativeLayout relativeOnboardingBlockItem,
        android.widget.TextView textBlockCompletedCount,
        android.widget.TextView textBlockSubtitle,
        android.widget.TextView textBlockTitle,
        android.widget.TextView textBlockTotalCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageBlockExpand = imageBlockExpand;
        this.relativeOnboardingBlockItem = relativeOnboardingBlockItem;
        this.textBlockCompletedCount = textBlockCompletedCount;
        this.textBlockSubtitle = textBlockSubtitle;
        this.textBlockTitle = textBlockTitle;
        this.textBlockTotalCount = textBlockTotalCount;
    }
    /**
     * The implementation in this package stores the value in mItem, marks it dirty and schedules a
     * rebind instead of updating the views directly.
     */
    public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingBlockListItem item);
    @Nullable
    public com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingBlockListItem getItem() {
        return mItem;
    }

    public abstract void setActorView(@Nullable com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView actorView);
    @Nullable
    public com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView getActorView() {
        return mActorView;
    }

    /**
     * Inflates R.layout.partial_onboarding_block_item with the default binding component. root and attachToRoot mean
     * the same as in LayoutInflater.
     */
    @NonNull
    public static PartialOnboardingBlockItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingBlockItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if the layout id resolves to a binding of this type, since
        // inflateInternal picks the binding class from the layout.
        return ((PartialOnboardingBlockItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_block_item, root, attachToRoot, component));
    }
    @NonNull
    public static PartialOnboardingBlockItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingBlockItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller must add the returned
        // root view to a hierarchy itself.
        return ((PartialOnboardingBlockItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.partial_onboarding_block_item, null, false, component));
    }
    /**
     * Binds a view of this layout that is already inflated, using the default component.
     */
    @NonNull
    public static PartialOnboardingBlockItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PartialOnboardingBlockItemBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Resolves the binding for view through the layout id; the cast assumes view was inflated
        // from partial_onboarding_block_item.
        return (PartialOnboardingBlockItemBinding)bind(component, view, R.layout.partial_onboarding_block_item);
    }
}
