/*
 * Declares the views and bound variables of a contact catalog row, plus static ways to create it
 * from R.layout.partial_contact_catalog_item. The constructor receives the row's eight views,
 * already found by a subclass, and keeps them in public final fields so callers can use them
 * without lookups. The row has two bindable variables: a UserProfileItem and a
 * BaseNavigationActor. They live in protected fields. Their setters are abstract, which leaves
 * storing the value and scheduling a rebind to the subclass. The getters only read the stored
 * fields.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

/**
 * Base binding for the partial_contact_catalog_item layout. The public fields reference the layout's views.
 * The m* fields hold the bound values, which the subclass setters store.
 */
public abstract class PartialContactCatalogItemBinding extends ViewDataBinding {
  /**
   * Each public view field is set once in the constructor and always refers to a view inside this
   * binding's root.
   */
  @NonNull
  public final ImageView imageAddToFavorites;

  @NonNull
  public final SimpleDraweeView imageUserProfileIcon;

  @NonNull
  public final ImageView imageUserProfileStatusIcon;

  @NonNull
  public final RelativeLayout layoutAddToFavorites;

  @NonNull
  public final RelativeLayout relativeUserProfileIcon;

  @NonNull
  public final RelativeLayout relativeUserProfileStatusIconLayout;

  @NonNull
  public final TextView userProfileNames;

  @NonNull
  public final TextView userProfileWorks;

  /**
   * The row's profile item; stays null until a subclass setter assigns it.
   */
  @Bindable
  protected UserProfileItem mItem;

  /**
   * The navigation actor for the row; null until set, and getItemParent returns it as stored.
   */
  @Bindable
  protected BaseNavigationActor mItemParent;

  protected PartialContactCatalogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageAddToFavorites,
      SimpleDraweeView imageUserProfileIcon,
      ImageView imageUserProfileStatusIcon,
      RelativeLayout layoutAddToFavorites,
      RelativeLayout relativeUserProfileIcon,
      RelativeLayout relativeUserProfileStatusIconLayout,
      TextView userProfileNames,
      TextView userProfileWorks) {
    // The base class must be set up before the view fields, because it takes ownership of _root,
    // which holds these views.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAddToFavorites = imageAddToFavorites;
    this.imageUserProfileIcon = imageUserProfileIcon;
    this.imageUserProfileStatusIcon = imageUserProfileStatusIcon;
    this.layoutAddToFavorites = layoutAddToFavorites;
    this.relativeUserProfileIcon = relativeUserProfileIcon;
    this.relativeUserProfileStatusIconLayout = relativeUserProfileStatusIconLayout;
    this.userProfileNames = userProfileNames;
    this.userProfileWorks = userProfileWorks;
  }

  /**
   * getItem reads mItem, so it shows a new value only if the implementation assigns mItem here.
   */
  public abstract void setItem(@Nullable UserProfileItem Item);

  @Nullable
  public UserProfileItem getItem() {
    return mItem;
  }

  /**
   * getItemParent reads mItemParent, so a new value is visible only once the implementation stores
   * it.
   */
  public abstract void setItemParent(@Nullable BaseNavigationActor ItemParent);

  @Nullable
  public BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialContactCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialContactCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the row is added to root at once; otherwise root only supplies
    // layout params.
    return ViewDataBinding.<PartialContactCatalogItemBinding>inflateInternal(inflater, R.layout.partial_contact_catalog_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialContactCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialContactCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row's layout_ attributes get no params until it is added
    // to a container.
    return ViewDataBinding.<PartialContactCatalogItemBinding>inflateInternal(inflater, R.layout.partial_contact_catalog_item, null, false, component);
  }

  public static PartialContactCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialContactCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the layout-id lookup to this row's binding type.
    return (PartialContactCatalogItemBinding)bind(component, view, R.layout.partial_contact_catalog_item);
  }
}
