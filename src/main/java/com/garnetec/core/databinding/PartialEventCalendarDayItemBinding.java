/*
 * Declares the typed views and two bindable variables, a calendar event item and its parent
 * navigation actor, for the partial_event_calendar_day_item layout, plus static inflate and bind
 * factories. A concrete subclass supplies the setters and the binding logic. The factories that
 * take no component pass DataBindingUtil's default component on through the data binding library.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PartialEventCalendarDayItemBinding extends ViewDataBinding {
  // views
  @NonNull
  public final android.widget.RelativeLayout relativeItemBlock;
  @NonNull
  public final android.widget.TextView textBeginAt;
  /**
   * Despite its name, textDate holds a RelativeLayout, not a TextView.
   */
  @NonNull
  public final android.widget.RelativeLayout textDate;
  @NonNull
  public final android.widget.TextView textEndAt;
  @NonNull
  public final android.widget.TextView textEventCatalogItemArea;
  @NonNull
  public final android.widget.TextView textTitle;
  // variables
  @Bindable
  protected com.garnetec.core.mvna.actorviews.EventsCalendarActorView.CalendarEventCatalogItem mItem;
  /**
   * Both variables are written only through the subclass setters, which also schedule a rebind;
   * the getters return the last value set, or null until then.
   */
  @Bindable
  protected com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor mItemParent;

  /**
   * _localFieldCount is the number of objects the subclass observes for changes, handed to
   * ViewDataBinding unchanged.
   */
  protected PartialEventCalendarDayItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, android.widget.RelativeLayout relativeItemBlock,
      android.widget.TextView textBeginAt, android.widget.RelativeLayout textDate,
      android.widget.TextView textEndAt, android.widget.TextView textEventCatalogItemArea,
      android.widget.TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeItemBlock = relativeItemBlock;
    this.textBeginAt = textBeginAt;
    this.textDate = textDate;
    this.textEndAt = textEndAt;
    this.textEventCatalogItemArea = textEventCatalogItemArea;
    this.textTitle = textTitle;
  }
  public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.EventsCalendarActorView.CalendarEventCatalogItem Item);
  @Nullable
  public com.garnetec.core.mvna.actorviews.EventsCalendarActorView.CalendarEventCatalogItem getItem() {
    return mItem;
  }
  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent);
  @Nullable
  public com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialEventCalendarDayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static PartialEventCalendarDayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object
       component) {
    // inflateInternal inflates the layout under root, attaches it only when attachToRoot is true,
    // and returns the binding made for it.
    return androidx.databinding.ViewDataBinding.<PartialEventCalendarDayItemBinding>inflateInternal(inflater, com.garnetec.core.R.layout.partial_event_calendar_day_item, root, attachToRoot, component);
  }
  @NonNull
  public static PartialEventCalendarDayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static PartialEventCalendarDayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the view is inflated detached, so layout params from a parent are not
    // applied.
    return androidx.databinding.ViewDataBinding.<PartialEventCalendarDayItemBinding>inflateInternal(inflater, com.garnetec.core.R.layout.partial_event_calendar_day_item, null, false, component);
  }
  public static PartialEventCalendarDayItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static PartialEventCalendarDayItemBinding bind(@NonNull View view, @Nullable Object
      component) {
    // The cast assumes the view was inflated from partial_event_calendar_day_item; bind looks up
    // the binding for that layout id.
    return (PartialEventCalendarDayItemBinding)bind(component, view, com.garnetec.core.R.layout.partial_event_calendar_day_item);
  }
}
