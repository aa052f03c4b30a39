/*
 * Declares the views and the two bound variables for a catalog row that shows an image, a title, a
 * subtitle, a tag indicator and an add-to-favorites control, along with the static ways to create
 * the binding. The inflate overloads inflate partial_general_catalog_image_item and return the
 * binding that the data binding library builds for it. bind attaches a binding to a view already
 * inflated from that layout. The item and itemParent setters are abstract: the concrete binding
 * stores the value, marks it dirty and schedules a rebind, and the getters here only return the
 * stored fields.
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
 * Base binding for the partial_general_catalog_image_item layout: a general catalog row with its image.
 */
public abstract class PartialGeneralCatalogImageItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imageAddToFavorites;

  @NonNull
  public final android.widget.RelativeLayout layoutAddToFavorites;

  @NonNull
  public final android.widget.RelativeLayout relativeTextBlock;

  /**
   * Shows the row's picture; the concrete binding hands it the item's image file id on each
   * rebind.
   */
  @NonNull
  public final com.garnetec.core.controls.StatefullDraweeView simpledraweeItemImage;

  @NonNull
  public final android.widget.TextView textItemSubtitle;

  @NonNull
  public final android.widget.TextView textItemTitle;

  /**
   * Colored by a binding adapter from the item on each rebind.
   */
  @NonNull
  public final android.view.View viewTagIndicator;

  /**
   * Row data, possibly null; with null the title and subtitle are hidden and the adapters receive
   * null.
   */
  @Bindable
  protected com.garnetec.core.dal.dto.GeneralCatalogItem mItem;

  /**
   * Owner of the row, used for the favorites icon's accent color and for navigation on row click;
   * when it is null the accent falls back to 0 and row clicks do nothing.
   */
  @Bindable
  protected com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor mItemParent;

  protected PartialGeneralCatalogImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imageAddToFavorites,
      android.widget.RelativeLayout layoutAddToFavorites,
      android.widget.RelativeLayout relativeTextBlock,
      com.garnetec.core.controls.StatefullDraweeView simpledraweeItemImage,
      android.widget.TextView textItemSubtitle,
      android.widget.TextView textItemTitle,
      android.view.View viewTagIndicator) {
    // The view references below are taken as already resolved by the concrete binding from its
    // mapped views array.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAddToFavorites = imageAddToFavorites;
    this.layoutAddToFavorites = layoutAddToFavorites;
    this.relativeTextBlock = relativeTextBlock;
    this.simpledraweeItemImage = simpledraweeItemImage;
    this.textItemSubtitle = textItemSubtitle;
    this.textItemTitle = textItemTitle;
    this.viewTagIndicator = viewTagIndicator;
  }

  public abstract void setItem(@Nullable com.garnetec.core.dal.dto.GeneralCatalogItem item);

  @Nullable
  public com.garnetec.core.dal.dto.GeneralCatalogItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent);

  @Nullable
  public com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialGeneralCatalogImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default component, which DataBindingUtil keeps as null until one
    // is set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id ties this binding type to partial_general_catalog_image_item; the library
    // returns the binding it creates for that layout.
    return ViewDataBinding.<PartialGeneralCatalogImageItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_image_item, root, attachToRoot, component);
  }

  public static PartialGeneralCatalogImageItemBinding bind(@NonNull View view) {
    // The view must be the root of this layout for a binding of this type to come back.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialGeneralCatalogImageItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartialGeneralCatalogImageItemBinding)bind(component, view, R.layout.partial_general_catalog_image_item);
  }
}
