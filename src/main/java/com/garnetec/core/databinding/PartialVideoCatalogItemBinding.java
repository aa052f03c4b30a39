/*
 * Declares a video catalog row with nine views and two bindable slots: the VideoCatalogItem that
 * is shown and the VideoCatalogActor that owns the row. Each getter returns whatever the subclass
 * last stored. The static inflate and bind methods all end in two deprecated overloads that take
 * an explicit component; the others supply DataBindingUtil's default one.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garnetec.core.R;
import com.garnetec.core.controls.StatefullDraweeView;
import com.garnetec.core.dal.dto.VideoCatalogItem;
import com.garnetec.core.mvna.navigationactors.VideoCatalogActor;

/**
 * Base binding for the partial_video_catalog_item layout. The public fields reference the layout's views.
 * The m* fields hold the bound values, which the subclass setters store.
 */
public abstract class PartialVideoCatalogItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameVideoCatalogItemThumbnail;

  @NonNull
  public final ImageView imageCommentsIcon;

  @NonNull
  public final ImageView imageLikeIcon;

  @NonNull
  public final ImageView imageVideoCatalogItemPublishedAt;

  @NonNull
  public final RelativeLayout relativeVideoCatalogItemPublishedAt;

  /**
   * A StatefullDraweeView rather than a plain image view, so thumbnail loading goes through that
   * control.
   */
  @NonNull
  public final StatefullDraweeView simpledraweeVideoCatalogItemThumbnail;

  @NonNull
  public final TextView textVideoCatalogItemDescription;

  @NonNull
  public final TextView textVideoCatalogItemPublishedAtTime;

  @NonNull
  public final TextView textVideoCatalogItemTitle;

  /**
   * Null until setItem is called; the getter returns it as is.
   */
  @Bindable
  protected VideoCatalogItem mItem;

  @Bindable
  protected VideoCatalogActor mItemParent;

  /**
   * The nine views are passed in layout field order by the subclass, which finds them in the
   * inflated layout; _localFieldCount is the number of values the subclass observes.
   */
  protected PartialVideoCatalogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameVideoCatalogItemThumbnail,
      ImageView imageCommentsIcon,
      ImageView imageLikeIcon,
      ImageView imageVideoCatalogItemPublishedAt,
      RelativeLayout relativeVideoCatalogItemPublishedAt,
      StatefullDraweeView simpledraweeVideoCatalogItemThumbnail,
      TextView textVideoCatalogItemDescription,
      TextView textVideoCatalogItemPublishedAtTime,
      TextView textVideoCatalogItemTitle) {
    // The base class must be set up first, before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.frameVideoCatalogItemThumbnail = frameVideoCatalogItemThumbnail;
    this.imageCommentsIcon = imageCommentsIcon;
    this.imageLikeIcon = imageLikeIcon;
    this.imageVideoCatalogItemPublishedAt = imageVideoCatalogItemPublishedAt;
    this.relativeVideoCatalogItemPublishedAt = relativeVideoCatalogItemPublishedAt;
    this.simpledraweeVideoCatalogItemThumbnail = simpledraweeVideoCatalogItemThumbnail;
    this.textVideoCatalogItemDescription = textVideoCatalogItemDescription;
    this.textVideoCatalogItemPublishedAtTime = textVideoCatalogItemPublishedAtTime;
    this.textVideoCatalogItemTitle = textVideoCatalogItemTitle;
  }

  /**
   * The subclass stores the item, marks it dirty and schedules a redraw.
   */
  public abstract void setItem(@Nullable VideoCatalogItem Item);

  @Nullable
  public VideoCatalogItem getItem() {
    return mItem;
  }

  /**
   * Setting the parent is a separate call, so a row can have an item without a parent and the
   * other way round.
   */
  public abstract void setItemParent(@Nullable VideoCatalogActor ItemParent);

  @Nullable
  public VideoCatalogActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialVideoCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether the row is added to root or root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialVideoCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialVideoCatalogItemBinding>inflateInternal(inflater, R.layout.partial_video_catalog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialVideoCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is not attached and the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialVideoCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialVideoCatalogItemBinding>inflateInternal(inflater, R.layout.partial_video_catalog_item, null, false, component);
  }

  public static PartialVideoCatalogItemBinding bind(@NonNull View view) {
    // The view must have been inflated from partial_video_catalog_item, since the result is cast
    // to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialVideoCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartialVideoCatalogItemBinding)bind(component, view, R.layout.partial_video_catalog_item);
  }
}
