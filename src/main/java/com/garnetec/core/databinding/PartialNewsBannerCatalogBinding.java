/*
 * Declares the contract for the horizontal banner strip's binding: a reference to its
 * RecyclerView, two bindable variables and static factories. Callers get an instance through
 * inflate or bind, then pass in the banner tuple and the owning catalog actor through the abstract
 * setters. A subclass stores those values in mItem and mItemParent and schedules the rebind that
 * fills the list.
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
 * Base binding for the partial_news_banner_catalog layout: the strip of news banners, shown as the first row of the news list.
 */
public abstract class PartialNewsBannerCatalogBinding extends ViewDataBinding {
  /**
   * Holds the RecyclerView that the subclass constructor passes in; the field is final, so every
   * rebind works on the same view.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerNewsBanners;

  /**
   * Current banner tuple; it stays null until the subclass setter stores one, and getItem returns
   * it unchanged.
   */
  @Bindable
  protected com.garnetec.core.mvna.navigationactors.NewsCatalogActor.NewsBannerTuple mItem;

  /**
   * Catalog actor; the subclass hands it to the banner adapter as the parent model.
   */
  @Bindable
  protected com.garnetec.core.mvna.navigationactors.NewsCatalogActor mItemParent;

  /**
   * _localFieldCount is the number of observable fields the base class tracks; the subclass passes
   * 0.
   */
  protected PartialNewsBannerCatalogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerNewsBanners) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerNewsBanners = recyclerNewsBanners;
  }

  public abstract void setItem(@Nullable com.garnetec.core.mvna.navigationactors.NewsCatalogActor.NewsBannerTuple item);

  @Nullable
  public com.garnetec.core.mvna.navigationactors.NewsCatalogActor.NewsBannerTuple getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.NewsCatalogActor itemParent);

  @Nullable
  public com.garnetec.core.mvna.navigationactors.NewsCatalogActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialNewsBannerCatalogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default binding component, so callers need
    // no component of their own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialNewsBannerCatalogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.partial_news_banner_catalog and returns the binding for its views; with
    // attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<PartialNewsBannerCatalogBinding>inflateInternal(inflater, R.layout.partial_news_banner_catalog, root, attachToRoot, component);
  }

  public static PartialNewsBannerCatalogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialNewsBannerCatalogBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast holds only when that view came from
    // R.layout.partial_news_banner_catalog.
    return (PartialNewsBannerCatalogBinding)bind(component, view, R.layout.partial_news_banner_catalog);
  }
}
