/*
 * Declares the binding base for the tiles banner second-level item layout. It holds references to
 * six views of that layout, the bindable item and its first-level parent, plus static factories
 * that inflate or bind the layout. A concrete subclass must supply setItem and setItemParent and
 * update the views. The getters here only return the values last stored in mItem and mItemParent.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class PartialGeneralCatalogTilesBannerSecondLevelItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout linearCardContainer;

  @NonNull
  public final RelativeLayout relativeTextBlock;

  @NonNull
  public final SimpleDraweeView simpledraweeItemIcon;

  @NonNull
  public final TextView textItemButton;

  @NonNull
  public final TextView textItemSubtitle;

  @NonNull
  public final TextView textItemTitle;

  /**
   * Returned by getItem and written by the subclass's setItem. It stays null until a value is set.
   */
  @Bindable
  protected GeneralCatalogTilesActorView.GeneralCatalogTilesBannerSecondLevelItem mItem;

  /**
   * Returned by getItemParent and written by the subclass's setItemParent. It stays null until a
   * value is set.
   */
  @Bindable
  protected GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem mItemParent;

  /**
   * _localFieldCount is passed to ViewDataBinding as the number of observable slots the subclass
   * may register. The view arguments are stored as given.
   */
  protected PartialGeneralCatalogTilesBannerSecondLevelItemBinding(Object _bindingComponent,
      View _root, int _localFieldCount, RelativeLayout linearCardContainer,
      RelativeLayout relativeTextBlock, SimpleDraweeView simpledraweeItemIcon,
      TextView textItemButton, TextView textItemSubtitle, TextView textItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearCardContainer = linearCardContainer;
    this.relativeTextBlock = relativeTextBlock;
    this.simpledraweeItemIcon = simpledraweeItemIcon;
    this.textItemButton = textItemButton;
    this.textItemSubtitle = textItemSubtitle;
    this.textItemTitle = textItemTitle;
  }

  /**
   * Implementations store the item and schedule a rebind of the views that show it.
   */
  public abstract void setItem(
      @Nullable GeneralCatalogTilesActorView.GeneralCatalogTilesBannerSecondLevelItem Item);

  @Nullable
  public GeneralCatalogTilesActorView.GeneralCatalogTilesBannerSecondLevelItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(
      @Nullable GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem ItemParent);

  @Nullable
  public GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialGeneralCatalogTilesBannerSecondLevelItemBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component is currently set on DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PartialGeneralCatalogTilesBannerSecondLevelItemBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root supplies the layout parameters and receives the inflated view only when attachToRoot is
    // true. The component is passed through to inflateInternal as given.
    return ViewDataBinding.<PartialGeneralCatalogTilesBannerSecondLevelItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_tiles_banner_second_level_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialGeneralCatalogTilesBannerSecondLevelItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PartialGeneralCatalogTilesBannerSecondLevelItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and no attach, the inflated view is returned detached.
    return ViewDataBinding.<PartialGeneralCatalogTilesBannerSecondLevelItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_tiles_banner_second_level_item, null, false, component);
  }

  @NonNull
  public static PartialGeneralCatalogTilesBannerSecondLevelItemBinding bind(@NonNull View view) {
    // Like the inflate overloads, this falls back to DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PartialGeneralCatalogTilesBannerSecondLevelItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that was already inflated from this layout and casts the result to this binding
    // type.
    return (PartialGeneralCatalogTilesBannerSecondLevelItemBinding)bind(component, view, R.layout.partial_general_catalog_tiles_banner_second_level_item);
  }
}
