/*
 * Holds the start-time and title text views and the two bound variables for a session row on the
 * agenda page, and creates or attaches bindings for that layout. A subclass implements the setters
 * that store the values and schedule a rebind. The inflate overloads build a new tree from
 * R.layout.partial_apa_agenda_catalog_item. The bind overloads wrap an existing view, using
 * DataBindingUtil's default component unless one is given.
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
 * Base binding for the partial_apa_agenda_catalog_item layout: a child session row on the agenda page (the agenda row inside).
 */
public abstract class PartialApaAgendaCatalogItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView textBeginAt;

  @NonNull
  public final android.widget.TextView textTitle;

  /**
   * The same item type as the catalog row, so one session object can fill either layout.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem mItem;

  /**
   * Typed as AgendaPageActor, which is narrower than the BaseNavigationActor parent of the catalog
   * row; only an agenda page actor can be bound here.
   */
  @Bindable
  protected com.garnetec.core.mvna.navigationactors.AgendaPageActor mItemParent;

  protected PartialApaAgendaCatalogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView textBeginAt,
      android.widget.TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textBeginAt = textBeginAt;
    this.textTitle = textTitle;
  }

  public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem item);

  @Nullable
  public com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem getItem() {
    return mItem;
  }

  /**
   * Abstract so the concrete binding can set its dirty bit and request a rebind.
   */
  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.AgendaPageActor itemParent);

  @Nullable
  public com.garnetec.core.mvna.navigationactors.AgendaPageActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialApaAgendaCatalogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialApaAgendaCatalogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends at inflateInternal with this layout id; the parent and attach flag
    // are passed through unchanged.
    return ViewDataBinding.<PartialApaAgendaCatalogItemBinding>inflateInternal(inflater, R.layout.partial_apa_agenda_catalog_item, root, attachToRoot, component);
  }

  public static PartialApaAgendaCatalogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialApaAgendaCatalogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from partial_apa_agenda_catalog_item.
    return (PartialApaAgendaCatalogItemBinding)bind(component, view, R.layout.partial_apa_agenda_catalog_item);
  }
}
