/*
 * Declares the binding contract for one news article row in the catalog: final references to its
 * image, title, subtitle, publish time, tag, like, comment, favorite and share views, plus the
 * article and catalog-actor variables. Callers create an instance with an inflate overload, or
 * bind an existing view, and then pass in the article and actor through the abstract setters.
 * Storing those values in mItem and mItemParent and filling the views is left to a subclass. The
 * getters only return what was stored last.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garnetec.core.R;
import com.garnetec.core.controls.StatefullDraweeView;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.mvna.navigationactors.NewsCatalogActor;

/**
 * Base binding for the partial_news_catalog_item layout. The public fields reference the layout's views.
 * The m* fields hold the bound values, which the subclass setters store.
 */
public abstract class PartialNewsCatalogItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageAddToFavorites;

  @NonNull
  public final ImageView imageCommentsIcon;

  @NonNull
  public final ImageView imageLikeIcon;

  @NonNull
  public final ImageView imageNewsCatalogItemTags;

  @NonNull
  public final ImageView imageShare;

  @NonNull
  public final RelativeLayout layoutAddToFavorites;

  @NonNull
  public final RelativeLayout layoutShare;

  @NonNull
  public final LinearLayout linearNewsCatalogItemTags;

  /**
   * Same StatefullDraweeView type as the banner card image, which the banner card loads through
   * BindingAdapters.setImageId.
   */
  @NonNull
  public final StatefullDraweeView simpledraweeNewsCatalogItemImage;

  @NonNull
  public final TextView textNewsCatalogItemPublishedAtTime;

  @NonNull
  public final TextView textNewsCatalogItemSubtitle;

  @NonNull
  public final TextView textNewsCatalogItemTags;

  @NonNull
  public final TextView textNewsCatalogItemTitle;

  /**
   * Article currently bound; it is null until a subclass setter stores one, and getItem returns it
   * unchanged.
   */
  @Bindable
  protected NewsCatalogItem mItem;

  /**
   * Catalog actor for this row; it is null until setItemParent is called.
   */
  @Bindable
  protected NewsCatalogActor mItemParent;

  /**
   * Takes the thirteen views in alphabetical order of field name, after the base-class arguments.
   * Parameters of the same type, such as the five ImageViews or the four TextViews, can be swapped
   * without a compile error, so a subclass must keep this exact order or views end up in the wrong
   * fields.
   */
  protected PartialNewsCatalogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageAddToFavorites,
      ImageView imageCommentsIcon,
      ImageView imageLikeIcon,
      ImageView imageNewsCatalogItemTags,
      ImageView imageShare,
      RelativeLayout layoutAddToFavorites,
      RelativeLayout layoutShare,
      LinearLayout linearNewsCatalogItemTags,
      StatefullDraweeView simpledraweeNewsCatalogItemImage,
      TextView textNewsCatalogItemPublishedAtTime,
      TextView textNewsCatalogItemSubtitle,
      TextView textNewsCatalogItemTags,
      TextView textNewsCatalogItemTitle) {
    // _localFieldCount tells the base class how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAddToFavorites = imageAddToFavorites;
    this.imageCommentsIcon = imageCommentsIcon;
    this.imageLikeIcon = imageLikeIcon;
    this.imageNewsCatalogItemTags = imageNewsCatalogItemTags;
    this.imageShare = imageShare;
    this.layoutAddToFavorites = layoutAddToFavorites;
    this.layoutShare = layoutShare;
    this.linearNewsCatalogItemTags = linearNewsCatalogItemTags;
    this.simpledraweeNewsCatalogItemImage = simpledraweeNewsCatalogItemImage;
    this.textNewsCatalogItemPublishedAtTime = textNewsCatalogItemPublishedAtTime;
    this.textNewsCatalogItemSubtitle = textNewsCatalogItemSubtitle;
    this.textNewsCatalogItemTags = textNewsCatalogItemTags;
    this.textNewsCatalogItemTitle = textNewsCatalogItemTitle;
  }

  public abstract void setItem(@Nullable NewsCatalogItem Item);

  @Nullable
  public NewsCatalogItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable NewsCatalogActor ItemParent);

  @Nullable
  public NewsCatalogActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialNewsCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload that takes a component, passing the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialNewsCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.partial_news_catalog_item into root when attachToRoot is true; otherwise
    // root only supplies layout parameters.
    return ViewDataBinding.<PartialNewsCatalogItemBinding>inflateInternal(inflater, R.layout.partial_news_catalog_item, root, attachToRoot, component);
  }

  /**
   * Overload without a parent: the row is inflated with no root and not attached, so the layout
   * attributes of its root view are not applied as parent layout parameters.
   */
  @NonNull
  public static PartialNewsCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialNewsCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false leaves the inflated view detached; the caller must add it to a
    // parent.
    return ViewDataBinding.<PartialNewsCatalogItemBinding>inflateInternal(inflater, R.layout.partial_news_catalog_item, null, false, component);
  }

  public static PartialNewsCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialNewsCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from partial_news_catalog_item.
    return (PartialNewsCatalogItemBinding)bind(component, view, R.layout.partial_news_catalog_item);
  }
}
