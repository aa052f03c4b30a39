/*
 * Declares the four views of a first-level tiles row (a title, a show-all text, a RecyclerView and
 * a loading frame) and the two values bound to them: the row item and its hosting actor. Two
 * inflate forms and two bind forms resolve this layout through the library. The concrete setters
 * and all view updates, including the show-all click, live in the Impl subclass.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;

/**
 * Base binding for the partial_general_catalog_tiles_first_level_item layout: one row of the tiles home: title, "all" button and the row of tiles.
 */
public abstract class PartialGeneralCatalogTilesFirstLevelItemBinding extends ViewDataBinding {
  /**
   * The Impl keeps this frame visible until the item reports its child items as loaded.
   */
  @NonNull
  public final android.widget.FrameLayout itemSecondLevelPageLoading;

  /**
   * Filled by the item itself through bindRecyclerView in the Impl, not by this class.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerSecondLevelView;

  @NonNull
  public final android.widget.TextView textItemShowAll;

  @NonNull
  public final android.widget.TextView textItemTitle;

  /**
   * The Impl observes this item, and its properties drive the title, show-all visibility and
   * loading state.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem mItem;

  /**
   * Kept as a BaseNavigationActor. The Impl uses it for text color and navigation only when it is
   * a GeneralCatalogTilesActor.
   */
  @Bindable
  protected com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor mItemParent;

  protected PartialGeneralCatalogTilesFirstLevelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout itemSecondLevelPageLoading,
      androidx.recyclerview.widget.RecyclerView recyclerSecondLevelView,
      android.widget.TextView textItemShowAll,
      android.widget.TextView textItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemSecondLevelPageLoading = itemSecondLevelPageLoading;
    this.recyclerSecondLevelView = recyclerSecondLevelView;
    this.textItemShowAll = textItemShowAll;
    this.textItemTitle = textItemTitle;
  }

  public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem item);

  @Nullable
  public com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent);

  @Nullable
  public com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  /**
   * Uses the default component. root and attachToRoot behave as in LayoutInflater.inflate.
   */
  @NonNull
  public static PartialGeneralCatalogTilesFirstLevelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogTilesFirstLevelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialGeneralCatalogTilesFirstLevelItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_tiles_first_level_item, root, attachToRoot, component);
  }

  /**
   * Wraps an already inflated tree of this layout with the default component.
   */
  public static PartialGeneralCatalogTilesFirstLevelItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialGeneralCatalogTilesFirstLevelItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartialGeneralCatalogTilesFirstLevelItemBinding)bind(component, view, R.layout.partial_general_catalog_tiles_first_level_item);
  }
}
