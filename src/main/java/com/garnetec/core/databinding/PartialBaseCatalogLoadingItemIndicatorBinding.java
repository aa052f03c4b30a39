/*
 * Declares the abstract binding for the catalog's loading row. It exposes only its ProgressBar and
 * has no bindable variables. The inflate overloads build the row from
 * partial_base_catalog_loading_item_indicator through ViewDataBinding.inflateInternal. The bind
 * overloads wrap a view already inflated from that layout. Overloads without a component argument
 * pass DataBindingUtil's default component.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garnetec.core.R;

/**
 * Base binding for the partial_base_catalog_loading_item_indicator layout: the loading row at the
 * end of a catalog list. It has no variables.
 */
public abstract class PartialBaseCatalogLoadingItemIndicatorBinding extends ViewDataBinding {
  /**
   * Progress view supplied by the subclass constructor; public so callers reach it without a view
   * lookup.
   */
  @NonNull
  public final ProgressBar progressCatalogLoading;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, passed straight to
   * ViewDataBinding.
   */
  protected PartialBaseCatalogLoadingItemIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressCatalogLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressCatalogLoading = progressCatalogLoading;
  }

  @NonNull
  public static PartialBaseCatalogLoadingItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialBaseCatalogLoadingItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; otherwise root only provides layout
    // parameters.
    return ViewDataBinding.<PartialBaseCatalogLoadingItemIndicatorBinding>inflateInternal(inflater, R.layout.partial_base_catalog_loading_item_indicator, root, attachToRoot, component);
  }

  @NonNull
  public static PartialBaseCatalogLoadingItemIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialBaseCatalogLoadingItemIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row comes back detached from any view group.
    return ViewDataBinding.<PartialBaseCatalogLoadingItemIndicatorBinding>inflateInternal(inflater, R.layout.partial_base_catalog_loading_item_indicator, null, false, component);
  }

  public static PartialBaseCatalogLoadingItemIndicatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialBaseCatalogLoadingItemIndicatorBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to succeed.
    return (PartialBaseCatalogLoadingItemIndicatorBinding)bind(component, view, R.layout.partial_base_catalog_loading_item_indicator);
  }
}
