/*
 * Gives typed access to the four views of an area catalog row and holds the bound area item and
 * its AreasPageActor parent. Views are set once in the constructor and then never change. A
 * subclass implements the setters, and the getters return whatever those setters last stored. The
 * inflate overloads create a new view tree from R.layout.partial_area_catalog_item. The bind
 * overloads wrap an existing view, using DataBindingUtil's default component unless one is passed.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garnetec.core.R;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.mvna.navigationactors.AreasPageActor;

/**
 * Base binding for the partial_area_catalog_item layout. The public fields reference the layout's views.
 * The m* fields hold the bound values, which the subclass setters store.
 */
public abstract class PartialAreaCatalogItemBinding extends ViewDataBinding {
  /**
   * Final and set once, so every bound value must be pushed into this same view instance.
   */
  @NonNull
  public final ImageView imageAddToFavorites;

  @NonNull
  public final RelativeLayout layoutAddToFavorites;

  @NonNull
  public final TextView textAreaAddress;

  @NonNull
  public final TextView textAreaTitle;

  /**
   * Null until the subclass setter runs; getItem returns it as it is.
   */
  @Bindable
  protected AreaCatalogItem mItem;

  /**
   * The parent is typed as AreasPageActor, so only an area page actor can be bound to this row.
   */
  @Bindable
  protected AreasPageActor mItemParent;

  /**
   * The view arguments are assigned to the fields with the same names; the order of the parameters
   * must match the order used by the subclass constructor.
   */
  protected PartialAreaCatalogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageAddToFavorites,
      RelativeLayout layoutAddToFavorites,
      TextView textAreaAddress,
      TextView textAreaTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAddToFavorites = imageAddToFavorites;
    this.layoutAddToFavorites = layoutAddToFavorites;
    this.textAreaAddress = textAreaAddress;
    this.textAreaTitle = textAreaTitle;
  }

  /**
   * Abstract so the concrete binding decides how the new item marks the views for rebinding.
   */
  public abstract void setItem(@Nullable AreaCatalogItem Item);

  @Nullable
  public AreaCatalogItem getItem() {
    return mItem;
  }

  /**
   * Abstract for the same reason as setItem; the value is kept in mItemParent.
   */
  public abstract void setItemParent(@Nullable AreasPageActor ItemParent);

  @Nullable
  public AreasPageActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialAreaCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialAreaCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the default component through the overload above; this layout id is the one the bind
    // overloads also use.
    return ViewDataBinding.<PartialAreaCatalogItemBinding>inflateInternal(inflater, R.layout.partial_area_catalog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialAreaCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the overload below, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialAreaCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root is not attached to anything, so the caller must add it to a
    // container.
    return ViewDataBinding.<PartialAreaCatalogItemBinding>inflateInternal(inflater, R.layout.partial_area_catalog_item, null, false, component);
  }

  public static PartialAreaCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialAreaCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from partial_area_catalog_item.
    return (PartialAreaCatalogItemBinding)bind(component, view, R.layout.partial_area_catalog_item);
  }
}
