/*
 * Gives typed access to the views of the small-icon catalog item layout and to the two values
 * bound into it, a GeneralCatalogItem and the BaseNavigationActor hosting it. Callers get an
 * instance from inflate, which builds the layout, or from bind, which wraps views already inflated
 * from it. Every overload ends in the library's inflateInternal or bind with this layout's id. A
 * concrete subclass supplies setItem and setItemParent, and the getters read back the fields those
 * setters fill.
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
import com.garnetec.core.controls.StatefullDraweeView;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

/**
 * Base binding for the partial_general_catalog_smallicon_item layout. The public fields reference the layout's views.
 * The m* fields hold the bound values, which the subclass setters store.
 */
public abstract class PartialGeneralCatalogSmalliconItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageAddToFavorites;

  @NonNull
  public final RelativeLayout layoutAddToFavorites;

  @NonNull
  public final RelativeLayout relativeIconBlock;

  @NonNull
  public final RelativeLayout relativeItemBlock;

  @NonNull
  public final RelativeLayout relativeTextBlock;

  @NonNull
  public final StatefullDraweeView simpledraweeItemIcon;

  @NonNull
  public final TextView textItemSubtitle;

  @NonNull
  public final TextView textItemTitle;

  @NonNull
  public final View viewTagIndicator;

  /**
   * Returned unchanged by getItem. It is null until a non-null item is stored, since Java starts
   * object fields at null.
   */
  @Bindable
  protected GeneralCatalogItem mItem;

  /**
   * Returned unchanged by getItemParent. It is null before any parent is stored, or after null is
   * passed.
   */
  @Bindable
  protected BaseNavigationActor mItemParent;

  /**
   * Keeps the views the subclass has already looked up and cast. _localFieldCount tells the base
   * class how many observable values this binding may track.
   */
  protected PartialGeneralCatalogSmalliconItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageAddToFavorites,
      RelativeLayout layoutAddToFavorites,
      RelativeLayout relativeIconBlock,
      RelativeLayout relativeItemBlock,
      RelativeLayout relativeTextBlock,
      StatefullDraweeView simpledraweeItemIcon,
      TextView textItemSubtitle,
      TextView textItemTitle,
      View viewTagIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAddToFavorites = imageAddToFavorites;
    this.layoutAddToFavorites = layoutAddToFavorites;
    this.relativeIconBlock = relativeIconBlock;
    this.relativeItemBlock = relativeItemBlock;
    this.relativeTextBlock = relativeTextBlock;
    this.simpledraweeItemIcon = simpledraweeItemIcon;
    this.textItemSubtitle = textItemSubtitle;
    this.textItemTitle = textItemTitle;
    this.viewTagIndicator = viewTagIndicator;
  }

  public abstract void setItem(@Nullable GeneralCatalogItem Item);

  @Nullable
  public GeneralCatalogItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable BaseNavigationActor ItemParent);

  @Nullable
  public BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  /**
   * Uses the default binding component. root supplies layout parameters for the top view, and
   * attachToRoot decides whether that view is also added to root.
   */
  @NonNull
  public static PartialGeneralCatalogSmalliconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path ends here. inflateInternal builds
   * R.layout.partial_general_catalog_smallicon_item with the given component and returns it typed
   * as this class.
   */
  @NonNull
  @Deprecated
  public static PartialGeneralCatalogSmalliconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialGeneralCatalogSmalliconItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_smallicon_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the top view gets no layout parameters from a container and the
   * caller must add it somewhere itself.
   */
  @NonNull
  public static PartialGeneralCatalogSmalliconItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogSmalliconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartialGeneralCatalogSmalliconItemBinding>inflateInternal(inflater, R.layout.partial_general_catalog_smallicon_item, null, false, component);
  }

  /**
   * Wraps views already inflated from this layout rather than building new ones, using the default
   * component.
   */
  public static PartialGeneralCatalogSmalliconItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialGeneralCatalogSmalliconItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartialGeneralCatalogSmalliconItemBinding)bind(component, view, R.layout.partial_general_catalog_smallicon_item);
  }
}
