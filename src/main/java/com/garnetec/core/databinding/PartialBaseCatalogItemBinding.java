/*
 * Declares the abstract binding for the catalog row layout. It holds the title TextView and two
 * bindable variables, the item and its parent actor; a subclass must supply their setters. The
 * static inflate overloads build the row from the layout resource through
 * ViewDataBinding.inflateInternal. The bind overloads attach to a view that was already inflated
 * from that layout. Every overload that takes no component passes DataBindingUtil's default
 * component.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.BaseItem;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;

/**
 * Base binding for the partial_base_catalog_item layout: the plain catalog row showing an item's
 * title.
 */
public abstract class PartialBaseCatalogItemBinding extends ViewDataBinding {
  /**
   * Title view, handed in by the subclass constructor; being final, it refers to the same view for
   * the binding's whole life.
   */
  @NonNull
  public final TextView textItemTitle;

  /**
   * Current item; read by getItem and written only by the subclass setter.
   */
  @Bindable
  protected BaseItem mItem;

  /**
   * Parent actor; read back through getItemParent and written only by the subclass setter.
   */
  @Bindable
  protected BaseCatalogActor mItemParent;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, passed unchanged to
   * ViewDataBinding.
   */
  protected PartialBaseCatalogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textItemTitle = textItemTitle;
  }

  public abstract void setItem(@Nullable BaseItem item);

  @Nullable
  public BaseItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable BaseCatalogActor itemParent);

  @Nullable
  public BaseCatalogActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialBaseCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialBaseCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<PartialBaseCatalogItemBinding>inflateInternal(inflater, R.layout.partial_base_catalog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialBaseCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialBaseCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row comes back detached and the root's layout attributes get no
    // parent to apply to.
    return ViewDataBinding.<PartialBaseCatalogItemBinding>inflateInternal(inflater, R.layout.partial_base_catalog_item, null, false, component);
  }

  public static PartialBaseCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialBaseCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of partial_base_catalog_item for this cast to hold.
    return (PartialBaseCatalogItemBinding)bind(component, view, R.layout.partial_base_catalog_item);
  }
}
