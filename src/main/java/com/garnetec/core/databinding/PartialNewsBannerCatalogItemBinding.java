/*
 * Declares the contract for one banner card's binding: references to its image, title and new-item
 * marker views, the banner and catalog-actor variables, and static factories. The subclass
 * implements setItem and setItemParent to store values in mItem and mItemParent and schedule a
 * rebind. The getters return whatever was stored last, or null before any setter call.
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
 * Base binding for the partial_news_banner_catalog_item layout: one news banner: image and title, opening its deep link; a dot marks new items behind the link.
 */
public abstract class PartialNewsBannerCatalogItemBinding extends ViewDataBinding {
  /**
   * Image view for the banner picture; the subclass loads it from the item's image file id.
   */
  @NonNull
  public final com.garnetec.core.controls.StatefullDraweeView simpledraweeNewsBannerImage;

  @NonNull
  public final android.widget.TextView textNewsBannerTitle;

  /**
   * Plain View used as the new-content marker; the subclass changes only its visibility.
   */
  @NonNull
  public final android.view.View viewNewsBannerNewItem;

  /**
   * Banner shown by this card; it is null until setItem, and with a null item the subclass clears
   * the title and hides the marker.
   */
  @Bindable
  protected com.garnetec.core.dal.dto.NewsBannerItem mItem;

  /**
   * Catalog actor that receives taps; the subclass navigates only when both this field and mItem
   * are set.
   */
  @Bindable
  protected com.garnetec.core.mvna.navigationactors.NewsCatalogActor mItemParent;

  /**
   * Views arrive as image, title and marker, in that order; the subclass passes 0 observable
   * fields.
   */
  protected PartialNewsBannerCatalogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.garnetec.core.controls.StatefullDraweeView simpledraweeNewsBannerImage,
      android.widget.TextView textNewsBannerTitle,
      android.view.View viewNewsBannerNewItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.simpledraweeNewsBannerImage = simpledraweeNewsBannerImage;
    this.textNewsBannerTitle = textNewsBannerTitle;
    this.viewNewsBannerNewItem = viewNewsBannerNewItem;
  }

  public abstract void setItem(@Nullable com.garnetec.core.dal.dto.NewsBannerItem item);

  @Nullable
  public com.garnetec.core.dal.dto.NewsBannerItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.NewsCatalogActor itemParent);

  @Nullable
  public com.garnetec.core.mvna.navigationactors.NewsCatalogActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialNewsBannerCatalogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialNewsBannerCatalogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.partial_news_banner_catalog_item, the same layout id that the banner strip
    // gives its adapter for each row.
    return ViewDataBinding.<PartialNewsBannerCatalogItemBinding>inflateInternal(inflater, R.layout.partial_news_banner_catalog_item, root, attachToRoot, component);
  }

  public static PartialNewsBannerCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialNewsBannerCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from this layout.
    return (PartialNewsBannerCatalogItemBinding)bind(component, view, R.layout.partial_news_banner_catalog_item);
  }
}
