/*
 * Declares the typed views and two bindable variables, an event catalog item and its parent
 * navigation actor, for the partial_event_calendar_item layout. The views are image views, a
 * SimpleDraweeView, an EventSpeakersLayoutView, relative layouts, text views and a plain divider
 * view. A concrete subclass implements the setters and writes the views. The static inflate and
 * bind methods create that subclass through the data binding library for this layout id.
 */
package com.garnetec.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PartialEventCalendarItemBinding extends ViewDataBinding {
  // views
  @NonNull
  public final android.widget.ImageView imageCommentsIcon;
  @NonNull
  public final android.widget.ImageView imageLikeIcon;
  @NonNull
  public final android.widget.RelativeLayout relativeCommentsIcon;
  @NonNull
  public final android.widget.RelativeLayout relativeLikeIcon;
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView simpledraweeEventLogo;
  @NonNull
  public final com.garnetec.core.controls.EventSpeakersLayoutView speakersLayout;
  @NonNull
  public final android.widget.TextView textEventTimeAndArea;
  @NonNull
  public final android.widget.TextView textEventTitle;
  @NonNull
  public final android.widget.TextView textLikeCount;
  @NonNull
  public final android.view.View viewDivider;
  // variables
  @Bindable
  protected com.garnetec.core.dal.dto.EventCatalogItem mItem;
  /**
   * Both variables stay null until the subclass setters run; the getters below return the stored
   * values.
   */
  @Bindable
  protected com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor mItemParent;

  /**
   * Views arrive in alphabetical order of field name, and each lands in the field for its
   * position, so the subclass must pass them in exactly this order.
   */
  protected PartialEventCalendarItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, android.widget.ImageView imageCommentsIcon,
      android.widget.ImageView imageLikeIcon, android.widget.RelativeLayout relativeCommentsIcon,
      android.widget.RelativeLayout relativeLikeIcon,
      com.facebook.drawee.view.SimpleDraweeView simpledraweeEventLogo,
      com.garnetec.core.controls.EventSpeakersLayoutView speakersLayout,
      android.widget.TextView textEventTimeAndArea, android.widget.TextView textEventTitle,
      android.widget.TextView textLikeCount, android.view.View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageCommentsIcon = imageCommentsIcon;
    this.imageLikeIcon = imageLikeIcon;
    this.relativeCommentsIcon = relativeCommentsIcon;
    this.relativeLikeIcon = relativeLikeIcon;
    this.simpledraweeEventLogo = simpledraweeEventLogo;
    this.speakersLayout = speakersLayout;
    this.textEventTimeAndArea = textEventTimeAndArea;
    this.textEventTitle = textEventTitle;
    this.textLikeCount = textLikeCount;
    this.viewDivider = viewDivider;
  }
  /**
   * Implemented by the subclass, which stores the item and schedules a rebind.
   */
  public abstract void setItem(@Nullable com.garnetec.core.dal.dto.EventCatalogItem Item);
  @Nullable
  public com.garnetec.core.dal.dto.EventCatalogItem getItem() {
    return mItem;
  }
  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent);
  @Nullable
  public com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialEventCalendarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static PartialEventCalendarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object
       component) {
    // inflateInternal inflates partial_event_calendar_item under root, attaches it only if
    // attachToRoot is true, and returns its binding.
    return androidx.databinding.ViewDataBinding.<PartialEventCalendarItemBinding>inflateInternal(inflater, com.garnetec.core.R.layout.partial_event_calendar_item, root, attachToRoot, component);
  }
  @NonNull
  public static PartialEventCalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static PartialEventCalendarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller must add the root view itself.
    return androidx.databinding.ViewDataBinding.<PartialEventCalendarItemBinding>inflateInternal(inflater, com.garnetec.core.R.layout.partial_event_calendar_item, null, false, component);
  }
  /**
   * For a view already inflated from this layout, using the default component.
   */
  public static PartialEventCalendarItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static PartialEventCalendarItemBinding bind(@NonNull View view, @Nullable Object
      component) {
    // bind finds the binding for this layout id, and the result is cast to this abstract type.
    return (PartialEventCalendarItemBinding)bind(component, view, com.garnetec.core.R.layout.partial_event_calendar_item);
  }
}
