/*
 * Declares the typed holder for the photo card. The five views found in the layout are public
 * final fields, while the item and its parent actor live in protected fields that only the
 * subclass's abstract setters write. The static inflate and bind methods are the entry points:
 * each resolves to the partial_photo_catalog_item layout and returns the concrete binding that the
 * data binding runtime creates for it.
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
 * Base binding for the partial_photo_catalog_item layout: one photo album card: image, title, subtitle and the number of photos.
 */
public abstract class PartialPhotoCatalogItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout linearPhotoCatalogItemText;

  /**
   * This image view is the one the subclass passes to BindingAdapters.setImageId together with the
   * item's image file id.
   */
  @NonNull
  public final com.garnetec.core.controls.StatefullDraweeView simpledraweePhotoCatalogItemImage;

  @NonNull
  public final android.widget.TextView textPhotoCatalogItemCount;

  @NonNull
  public final android.widget.TextView textPhotoCatalogItemSubtitle;

  @NonNull
  public final android.widget.TextView textPhotoCatalogItemTitle;

  @Bindable
  protected com.garnetec.core.dal.dto.PhotoCatalogItem mItem;

  /**
   * The parent actor answers the per-item questions that the item cannot answer alone: the child
   * count, whether there is text, and where a tap navigates.
   */
  @Bindable
  protected com.garnetec.core.mvna.navigationactors.PhotoCatalogActor mItemParent;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the subclass passes 0.
   * The view arguments arrive in the order the subclass pulls them from its bindings array.
   */
  protected PartialPhotoCatalogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout linearPhotoCatalogItemText,
      com.garnetec.core.controls.StatefullDraweeView simpledraweePhotoCatalogItemImage,
      android.widget.TextView textPhotoCatalogItemCount,
      android.widget.TextView textPhotoCatalogItemSubtitle,
      android.widget.TextView textPhotoCatalogItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearPhotoCatalogItemText = linearPhotoCatalogItemText;
    this.simpledraweePhotoCatalogItemImage = simpledraweePhotoCatalogItemImage;
    this.textPhotoCatalogItemCount = textPhotoCatalogItemCount;
    this.textPhotoCatalogItemSubtitle = textPhotoCatalogItemSubtitle;
    this.textPhotoCatalogItemTitle = textPhotoCatalogItemTitle;
  }

  public abstract void setItem(@Nullable com.garnetec.core.dal.dto.PhotoCatalogItem item);

  @Nullable
  public com.garnetec.core.dal.dto.PhotoCatalogItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.PhotoCatalogActor itemParent);

  @Nullable
  public com.garnetec.core.mvna.navigationactors.PhotoCatalogActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialPhotoCatalogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes whatever default component DataBindingUtil currently holds; the four-argument
    // overload does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialPhotoCatalogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and returns the binding attached to the new view,
    // cast to this type.
    return ViewDataBinding.<PartialPhotoCatalogItemBinding>inflateInternal(inflater, R.layout.partial_photo_catalog_item, root, attachToRoot, component);
  }

  public static PartialPhotoCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialPhotoCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from partial_photo_catalog_item.
    return (PartialPhotoCatalogItemBinding)bind(component, view, R.layout.partial_photo_catalog_item);
  }
}
