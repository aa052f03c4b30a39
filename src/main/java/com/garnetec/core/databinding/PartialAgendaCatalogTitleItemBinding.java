/*
 * Holds the title text view and the two bound variables for an agenda section header, and creates
 * or attaches bindings for that layout. A subclass implements the setters that store the values
 * and schedule a rebind. The inflate overloads build a new view tree from
 * R.layout.partial_agenda_catalog_title_item. The bind overloads wrap a view that has already been
 * inflated, using DataBindingUtil's default component unless one is passed in.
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
 * Base binding for the partial_agenda_catalog_title_item layout: the day or month title between agenda rows.
 */
public abstract class PartialAgendaCatalogTitleItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView textTitle;

  /**
   * The getter below returns this field; it is written only by the subclass setter.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogTitleItem mItem;

  /**
   * Stored even though only the title text is shown, so the header can receive the same itemParent
   * variable as the session rows.
   */
  @Bindable
  protected com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor mItemParent;

  protected PartialAgendaCatalogTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textTitle = textTitle;
  }

  /**
   * Abstract so the concrete binding can set its dirty bit and request a rebind of the title.
   */
  public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogTitleItem item);

  @Nullable
  public com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogTitleItem getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent);

  @Nullable
  public com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialAgendaCatalogTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component on; the deprecated overload takes an explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialAgendaCatalogTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartialAgendaCatalogTitleItemBinding>inflateInternal(inflater, R.layout.partial_agenda_catalog_title_item, root, attachToRoot, component);
  }

  public static PartialAgendaCatalogTitleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialAgendaCatalogTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from partial_agenda_catalog_title_item.
    return (PartialAgendaCatalogTitleItemBinding)bind(component, view, R.layout.partial_agenda_catalog_title_item);
  }
}
