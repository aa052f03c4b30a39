/*
 * Declares the four views of a second-level catalog tile: its container, its image view, its title
 * and its new-item indicator. It also holds the tile item and its first-level parent as bindable
 * values. inflate and bind build instances through the data binding library with this layout id.
 * The Impl subclass supplies the setters that fill mItem and mItemParent and trigger a rebind,
 * while the getters here only return those fields.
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
 * Base binding for the partial_general_catalog_tiles_second_level_item layout: a tile: icon or image and title.
 */
public abstract class PartialGeneralCatalogTilesSecondLevelItemBinding extends ViewDataBinding {
  /**
   * The binding sets the width of this container from the parent item, so the width comes from the
   * parent rather than from the layout file.
   */
  @NonNull
  public final android.widget.RelativeLayout relativeTileContainer;

  /**
   * The tile item itself binds its image into this view, not the binding class.
   */
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView simpledraweeItemIcon;

  @NonNull
  public final android.widget.TextView textItemTitle;

  /**
   * The binding decides the visibility of this view on every pass, so any visibility set in the
   * layout is overridden.
   */
  @NonNull
  public final android.view.View viewNewItemIndicator;

  @Bindable
  protected com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesSecondLevelItem mItem;

  /**
   * The parent is a first-level item, not a second-level one; the Impl reads the tile width from
   * it and calls it to navigate on click.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem mItemParent;

  protected PartialGeneralCatalogTilesSecondLevelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RelativeLayout relativeTileContainer,
      com.facebook.drawee.view.SimpleDraweeView simpledraweeItemIcon,
      android.widget.TextView textItemTitle,
      android.view.View viewNewItemIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeTileContainer = relativeTileContainer;
    this.simpledraweeItemIcon = simpledraweeItemIcon;
    this.textItemTitle = textItemTitle;
    this.viewNewItemIndicator = viewNewItemIndicator;
  }

  /**
   * Implementations also register the item for change observation, so the views follow later
   * changes inside it.
   */
  public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesSecondLevelItem item);

  @Nullable
  public com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesSecondLevelItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem itemParent);

  @Nullable
  public com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialGeneralCatalogTilesSecondLevelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's current default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogTilesSecondLevelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id and this class must match, since the result is cast to this type.
    return ViewDataBinding.<PartialGeneralCatalogTilesSecondLevelItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_tiles_second_level_item, root, attachToRoot, component);
  }

  public static PartialGeneralCatalogTilesSecondLevelItemBinding bind(@NonNull View view) {
    // Expects the root view of this layout; the binding is looked up by this layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialGeneralCatalogTilesSecondLevelItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartialGeneralCatalogTilesSecondLevelItemBinding)bind(component, view, R.layout.partial_general_catalog_tiles_second_level_item);
  }
}
