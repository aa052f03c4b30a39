/*
 * Declares the binding for an agenda catalog row wrapper. It holds the binding of an included
 * agenda catalog item layout as partialAgendaCatalogItem, plus bindable AgendaCatalogItem and
 * BaseNavigationActor variables. The abstract setters are left to the concrete subclass, and
 * static helpers inflate or bind partial_cpa_agenda_catalog_item.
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
import com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

public abstract class PartialCpaAgendaCatalogItemBinding extends ViewDataBinding {
  /**
   * Nested binding for the included layout, reached through this field rather than as a plain
   * view, so its own views and variables are set through it.
   */
  @NonNull
  public final PartialAgendaCatalogItemBinding partialAgendaCatalogItem;

  @Bindable
  protected AgendaCatalogItem mItem;

  @Bindable
  protected BaseNavigationActor mItemParent;

  /**
   * _localFieldCount sets how many observable slots the base class tracks; the included binding is
   * stored as given.
   */
  protected PartialCpaAgendaCatalogItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      PartialAgendaCatalogItemBinding partialAgendaCatalogItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.partialAgendaCatalogItem = partialAgendaCatalogItem;
  }

  public abstract void setItem(@Nullable AgendaCatalogItem Item);

  @Nullable
  public AgendaCatalogItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable BaseNavigationActor ItemParent);

  @Nullable
  public BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  /**
   * Uses the app-wide default binding component. attachToRoot decides whether the inflated row is
   * added to root or only takes its layout parameters from it.
   */
  @NonNull
  public static PartialCpaAgendaCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialCpaAgendaCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialCpaAgendaCatalogItemBinding>inflateInternal(inflater, R.layout.partial_cpa_agenda_catalog_item, root, attachToRoot, component);
  }

  /**
   * With no parent, the row is inflated detached: root is null and attachToRoot is false.
   */
  @NonNull
  public static PartialCpaAgendaCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialCpaAgendaCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialCpaAgendaCatalogItemBinding>inflateInternal(inflater, R.layout.partial_cpa_agenda_catalog_item, null, false, component);
  }

  /**
   * Binds an already inflated partial_cpa_agenda_catalog_item view instead of inflating a new one,
   * using the default component.
   */
  public static PartialCpaAgendaCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialCpaAgendaCatalogItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (PartialCpaAgendaCatalogItemBinding)bind(component, view, R.layout.partial_cpa_agenda_catalog_item);
  }
}
