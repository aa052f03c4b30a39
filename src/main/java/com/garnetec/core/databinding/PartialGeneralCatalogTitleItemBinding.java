/*
 * Declares the text view for a general catalog group title, the title item as a bindable value and
 * a navigation actor as its parent. inflate and bind produce instances through the data binding
 * library with this layout id. The Impl subclass implements the setters that fill mItem and
 * mItemParent and request a rebind.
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
 * Base binding for the partial_general_catalog_title_item layout: the group title between general catalog rows.
 */
public abstract class PartialGeneralCatalogTitleItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView textGroupTitle;

  /**
   * This is a title item from the general catalog view, not a tile item.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.GeneralCatalogActorView.TitleGeneralCatalogItem mItem;

  /**
   * The parent type here is a navigation actor, unlike the first-level item that the tile bindings
   * use.
   */
  @Bindable
  protected com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor mItemParent;

  /**
   * The only view reference is the title; _localFieldCount comes from the subclass.
   */
  protected PartialGeneralCatalogTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView textGroupTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textGroupTitle = textGroupTitle;
  }

  public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogActorView.TitleGeneralCatalogItem item);

  @Nullable
  public com.garnetec.core.mvna.actorviews.GeneralCatalogActorView.TitleGeneralCatalogItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent);

  @Nullable
  public com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialGeneralCatalogTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's current default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This layout id must stay paired with this class, because the result is cast to it.
    return ViewDataBinding.<PartialGeneralCatalogTitleItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_title_item, root, attachToRoot, component);
  }

  public static PartialGeneralCatalogTitleItemBinding bind(@NonNull View view) {
    // The view passed in must be the root of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialGeneralCatalogTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartialGeneralCatalogTitleItemBinding)bind(component, view, R.layout.partial_general_catalog_title_item);
  }
}
