/*
 * Declares the binding for a menu list section header: a public handle to the title view, two
 * bindable variables (the section and the menu list actor) and static factories for
 * partial_menu_list_section. Setters are abstract, so the concrete binding decides how a new value
 * reaches the title; getters return the stored fields.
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
import com.garnetec.core.mvna.navigationactors.MenuListActor;
import com.garnetec.core.mvna.navigationactors.dto.MenuListActorObjects;

/**
 * Base binding for the partial_menu_list_section layout: a section's title.
 */
public abstract class PartialMenuListSectionBinding extends ViewDataBinding {
  /**
   * Final and assigned once in the constructor from the mapped views.
   */
  @NonNull
  public final TextView textMenuSectionTitle;

  /**
   * Typed as MenuListActorObjects.Section rather than the item row's MenuListItem; it stays null
   * until set.
   */
  @Bindable
  protected MenuListActorObjects.Section mSectionItem;

  /**
   * Kept alongside the section, just as the item and header bindings keep an actor to receive
   * taps.
   */
  @Bindable
  protected MenuListActor mMenuListActor;

  /**
   * The field count tells the base class how many observable variables the concrete binding will
   * register.
   */
  protected PartialMenuListSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textMenuSectionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textMenuSectionTitle = textMenuSectionTitle;
  }

  /**
   * Implementations decide whether a new section marks anything dirty; this class only declares
   * the field.
   */
  public abstract void setSectionItem(@Nullable MenuListActorObjects.Section sectionItem);

  @Nullable
  public MenuListActorObjects.Section getSectionItem() {
    return mSectionItem;
  }

  public abstract void setMenuListActor(@Nullable MenuListActor menuListActor);

  @Nullable
  public MenuListActor getMenuListActor() {
    return mMenuListActor;
  }

  @NonNull
  public static PartialMenuListSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMenuListSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialMenuListSectionBinding>inflateInternal(inflater, R.layout.partial_menu_list_section, root, attachToRoot, component);
  }

  @NonNull
  public static PartialMenuListSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialMenuListSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, as in the plain LayoutInflater form.
    return ViewDataBinding.<PartialMenuListSectionBinding>inflateInternal(inflater, R.layout.partial_menu_list_section, null, false, component);
  }

  public static PartialMenuListSectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialMenuListSectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a partial_menu_list_section layout, because the result is cast
    // to this type.
    return (PartialMenuListSectionBinding)bind(component, view, R.layout.partial_menu_list_section);
  }
}
