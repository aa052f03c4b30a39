/*
 * Exposes the views of one entry of the events widget (a container, a logo, a speakers layout, an
 * open button, a time-and-area text and a title) along with the entry item and the widget row item
 * holding it. inflate and bind resolve
 * R.layout.partial_general_catalog_tiles_second_level_events_widget_item through the library. The
 * getters hand back mItem and mItemParent as stored.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.controls.EventSpeakersLayoutView;

/**
 * Base binding for the partial_general_catalog_tiles_second_level_events_widget_item layout. The public fields reference the layout's views.
 * The m* fields hold the bound values, which the subclass setters store.
 */
public abstract class PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout relativeWidgetView;

  @NonNull
  public final SimpleDraweeView simpledraweeEventLogo;

  @NonNull
  public final EventSpeakersLayoutView speakersLayout;

  @NonNull
  public final TextView textEventOpenButton;

  @NonNull
  public final TextView textEventTimeAndArea;

  @NonNull
  public final TextView textEventTitle;

  /**
   * EventsWidgetItem is nested in FirstLevelEventsWidgetItem, the type used for mItemParent, so
   * the entry and its container come from one model type.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetItem mItem;

  /**
   * The containing widget row item rather than an actor; null when no row is stored.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem mItemParent;

  /**
   * Stores the six views in the final fields after the base class takes the component, root and
   * local field count.
   */
  protected PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout relativeWidgetView,
      SimpleDraweeView simpledraweeEventLogo,
      EventSpeakersLayoutView speakersLayout,
      TextView textEventOpenButton,
      TextView textEventTimeAndArea,
      TextView textEventTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeWidgetView = relativeWidgetView;
    this.simpledraweeEventLogo = simpledraweeEventLogo;
    this.speakersLayout = speakersLayout;
    this.textEventOpenButton = textEventOpenButton;
    this.textEventTimeAndArea = textEventTimeAndArea;
    this.textEventTitle = textEventTitle;
  }

  public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetItem Item);

  @Nullable
  public com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem ItemParent);

  @Nullable
  public com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem getItemParent() {
    return mItemParent;
  }

  /**
   * Default-component form. Pass the eventual parent as root so the top view gets matching layout
   * parameters even if attachToRoot is false.
   */
  @NonNull
  public static PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; the three-argument overload forwards here with the default component.
   */
  @NonNull
  @Deprecated
  public static PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_tiles_second_level_events_widget_item, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent: root is null and attachToRoot is false, so the caller must add the
   * view to a container itself.
   */
  @NonNull
  public static PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_tiles_second_level_events_widget_item, null, false, component);
  }

  /**
   * Binds an existing view tree of this layout with the default component, creating no views.
   */
  public static PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns ViewDataBinding, so the result is cast to this type.
    return (PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBinding)bind(component, view, R.layout.partial_general_catalog_tiles_second_level_events_widget_item);
  }
}
