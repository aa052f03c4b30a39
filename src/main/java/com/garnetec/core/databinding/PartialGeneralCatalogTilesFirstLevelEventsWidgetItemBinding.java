/*
 * Exposes the views of the first-level events widget item layout (a title, a show-all text, a
 * ViewPager, a loading frame and a progress bar) together with the row item and the navigation
 * actor it belongs to. Instances come from inflate or bind, which both resolve
 * R.layout.partial_general_catalog_tiles_first_level_events_widget_item through the library. The
 * getters return mItem and mItemParent exactly as they were last stored.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.garnetec.core.R;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

/**
 * Base binding for the partial_general_catalog_tiles_first_level_events_widget_item layout. The public fields reference the layout's views.
 * The m* fields hold the bound values, which the subclass setters store.
 */
public abstract class PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout itemSecondLevelPageLoading;

  @NonNull
  public final ProgressBar progressPageLoading;

  @NonNull
  public final TextView textItemShowAll;

  @NonNull
  public final TextView textItemTitle;

  @NonNull
  public final ViewPager viewPagerSecondLevelView;

  /**
   * Holds the nested GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem row type rather than
   * a plain catalog item, and is null while nothing is stored.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem mItem;

  /**
   * Typed as the base actor, so any BaseNavigationActor can be stored here.
   */
  @Bindable
  protected BaseNavigationActor mItemParent;

  /**
   * Assigns the five looked-up views to the final fields after the base class has been set up with
   * the component, root and local field count.
   */
  protected PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout itemSecondLevelPageLoading,
      ProgressBar progressPageLoading,
      TextView textItemShowAll,
      TextView textItemTitle,
      ViewPager viewPagerSecondLevelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemSecondLevelPageLoading = itemSecondLevelPageLoading;
    this.progressPageLoading = progressPageLoading;
    this.textItemShowAll = textItemShowAll;
    this.textItemTitle = textItemTitle;
    this.viewPagerSecondLevelView = viewPagerSecondLevelView;
  }

  public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem Item);

  @Nullable
  public com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable BaseNavigationActor ItemParent);

  @Nullable
  public BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  /**
   * Default-component form of the four-argument inflate. Pass the intended parent as root so the
   * top view gets matching layout parameters even when attachToRoot is false.
   */
  @NonNull
  public static PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated. The three-argument overload reaches it with
   * DataBindingUtil.getDefaultComponent(), and the result is typed through inflateInternal's type
   * argument.
   */
  @NonNull
  @Deprecated
  public static PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_tiles_first_level_events_widget_item, root, attachToRoot, component);
  }

  /**
   * Shortcut to the two-argument form, which inflates with a null root and attachToRoot false.
   */
  @NonNull
  public static PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_tiles_first_level_events_widget_item, null, false, component);
  }

  /**
   * Binds an existing view tree of this layout with the default component; no new views are
   * created.
   */
  public static PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind returns ViewDataBinding, so the result is cast down to this type.
    return (PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBinding)bind(component, view, R.layout.partial_general_catalog_tiles_first_level_events_widget_item);
  }
}
