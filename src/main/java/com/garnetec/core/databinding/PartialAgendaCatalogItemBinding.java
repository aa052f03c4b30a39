/*
 * Declares the view references and bindable variables of the agenda catalog item layout and
 * supplies the static ways to get a binding for it. The inflate overloads build the view tree from
 * R.layout.partial_agenda_catalog_item, while bind attaches to a view already inflated from that
 * layout; both obtain the concrete subclass through ViewDataBinding. The variable setters are
 * abstract, so the subclass decides how each value marks views for rebinding, and the getters here
 * only return the stored fields.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.controls.EventSpeakersLayoutView;
import com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

/**
 * Each view field is final and assigned once by the constructor; the five m-prefixed variables are
 * protected so that the subclass can store them in its setters.
 */
public abstract class PartialAgendaCatalogItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageAddToFavorites;
    @NonNull
    public final RelativeLayout layoutAddToFavorites;
    @NonNull
    public final RelativeLayout relativeItemBlock;
    @NonNull
    public final EventSpeakersLayoutView speakersLayout;
    @NonNull
    public final TextView textBeginAt;
    @NonNull
    public final TextView textEndAt;
    @NonNull
    public final TextView textEventCatalogItemArea;
    @NonNull
    public final TextView textLive;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final View viewTagIndicator;
    @Bindable
    protected AgendaCatalogItem mItem;
    @Bindable
    protected BaseNavigationActor mItemParent;
    /**
     * These variables are boxed, so null is a possible value that the subclass has to handle.
     */
    @Bindable
    protected Boolean mShowEventSpeakers;
    @Bindable
    protected Boolean mShowTags;
    @Bindable
    protected Integer mBeginAtColor;

    /**
     * The views arrive already located in the inflated tree; _localFieldCount is the number of
     * observable fields the subclass tracks.
     */
    protected PartialAgendaCatalogItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageAddToFavorites, RelativeLayout layoutAddToFavorites
        , RelativeLayout relativeItemBlock, EventSpeakersLayoutView speakersLayout
        , TextView textBeginAt, TextView textEndAt, TextView textEventCatalogItemArea
        , TextView textLive, TextView textTitle, View viewTagIndicator
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageAddToFavorites = imageAddToFavorites;
        this.layoutAddToFavorites = layoutAddToFavorites;
        this.relativeItemBlock = relativeItemBlock;
        this.speakersLayout = speakersLayout;
        this.textBeginAt = textBeginAt;
        this.textEndAt = textEndAt;
        this.textEventCatalogItemArea = textEventCatalogItemArea;
        this.textLive = textLive;
        this.textTitle = textTitle;
        this.viewTagIndicator = viewTagIndicator;
    }

    public abstract void setItem(@Nullable AgendaCatalogItem item);

    /**
     * The getters return only the last stored value; it is the abstract setter that schedules view
     * updates.
     */
    @Nullable
    public AgendaCatalogItem getItem() {
        return mItem;
    }

    public abstract void setItemParent(@Nullable BaseNavigationActor itemParent);

    @Nullable
    public BaseNavigationActor getItemParent() {
        return mItemParent;
    }

    public abstract void setShowEventSpeakers(@Nullable Boolean showEventSpeakers);

    @Nullable
    public Boolean getShowEventSpeakers() {
        return mShowEventSpeakers;
    }

    public abstract void setShowTags(@Nullable Boolean showTags);

    @Nullable
    public Boolean getShowTags() {
        return mShowTags;
    }

    public abstract void setBeginAtColor(@Nullable Integer beginAtColor);

    @Nullable
    public Integer getBeginAtColor() {
        return mBeginAtColor;
    }

    @NonNull
    public static PartialAgendaCatalogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes the explicit component straight through; root and attachToRoot follow LayoutInflater
     * rules, so with attachToRoot false the root only supplies layout parameters.
     */
    @Deprecated
    @NonNull
    public static PartialAgendaCatalogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PartialAgendaCatalogItemBinding>inflateInternal(inflater, R.layout.partial_agenda_catalog_item, root, attachToRoot, component);
    }

    @NonNull
    public static PartialAgendaCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PartialAgendaCatalogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the new view is neither attached nor given layout parameters from
        // a parent.
        return ViewDataBinding.<PartialAgendaCatalogItemBinding>inflateInternal(inflater, R.layout.partial_agenda_catalog_item, null, false, component);
    }

    @NonNull
    public static PartialAgendaCatalogItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PartialAgendaCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view is the root of this layout.
        return (PartialAgendaCatalogItemBinding)bind(component, view, R.layout.partial_agenda_catalog_item);
    }
}
