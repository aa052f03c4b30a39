/*
 * Declares the menu item row binding: public handles to its icon, badge and title views, the two
 * bindable variables the subclass reads, and static factories for the partial_menu_list_item
 * layout. The item supplies what the views show and the actor receives clicks. Setters are
 * abstract so the subclass can flag what changed and schedule a rebind, while the getters simply
 * return the stored fields.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.mvna.navigationactors.MenuListActor;
import com.garnetec.core.mvna.navigationactors.dto.MenuListActorObjects;

/**
 * Base binding for the partial_menu_list_item layout: a menu item's icon, title and badge.
 */
public abstract class PartialMenuListItemBinding extends ViewDataBinding {
  /**
   * A SimpleDraweeView, so the subclass loads the icon from a URL string rather than a resource.
   */
  @NonNull
  public final SimpleDraweeView imageMenuItemIcon;

  /**
   * Its text and its visibility are bound separately, to the item's badge text and to its
   * showBadge flag.
   */
  @NonNull
  public final TextView textMenuItemBadge;

  @NonNull
  public final TextView textMenuItemTitle;

  /**
   * Observed by the subclass, so property changes inside the item, not only a new item, can
   * refresh the views.
   */
  @Bindable
  protected MenuListActorObjects.MenuListItem mMenuItem;

  /**
   * Shown by no view; kept for the click handler.
   */
  @Bindable
  protected MenuListActor mMenuListActor;

  /**
   * Each view arrives already cast from the mapped view array; the fields are final, so the view
   * references never change after construction.
   */
  protected PartialMenuListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView imageMenuItemIcon,
      TextView textMenuItemBadge,
      TextView textMenuItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageMenuItemIcon = imageMenuItemIcon;
    this.textMenuItemBadge = textMenuItemBadge;
    this.textMenuItemTitle = textMenuItemTitle;
  }

  /**
   * Implementations must mark the item dirty and request a rebind; assigning mMenuItem directly
   * would bypass both.
   */
  public abstract void setMenuItem(@Nullable MenuListActorObjects.MenuListItem menuItem);

  @Nullable
  public MenuListActorObjects.MenuListItem getMenuItem() {
    return mMenuItem;
  }

  /**
   * Read when the row is clicked, so a new actor takes effect on the next tap.
   */
  public abstract void setMenuListActor(@Nullable MenuListActor menuListActor);

  @Nullable
  public MenuListActor getMenuListActor() {
    return mMenuListActor;
  }

  @NonNull
  public static PartialMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialMenuListItemBinding>inflateInternal(inflater, R.layout.partial_menu_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartialMenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, the same as the three-argument form with a null root.
    return ViewDataBinding.<PartialMenuListItemBinding>inflateInternal(inflater, R.layout.partial_menu_list_item, null, false, component);
  }

  public static PartialMenuListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMenuListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a partial_menu_list_item layout, because the result is cast to
    // this type.
    return (PartialMenuListItemBinding)bind(component, view, R.layout.partial_menu_list_item);
  }
}
