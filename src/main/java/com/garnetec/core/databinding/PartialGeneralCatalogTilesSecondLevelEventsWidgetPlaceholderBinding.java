/*
 * Declares the views and the two bindable values for the events widget placeholder layout, which
 * holds a hint text and a text button. It also provides the static factories that inflate or
 * attach that layout. Callers get an instance through inflate or bind, and both hand the layout id
 * to the data binding library. A concrete subclass supplies setItem and setItemParent, which store
 * into mItem and mItemParent and schedule a rebind; the getters here only read those fields back.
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

/**
 * Base binding for the partial_general_catalog_tiles_second_level_events_widget_placeholder layout. The public fields reference the layout's views.
 * The m* fields hold the bound values, which the subclass setters store.
 */
public abstract class PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBinding extends ViewDataBinding {
  @NonNull
  public final TextView textButton;

  @NonNull
  public final TextView textHint;

  /**
   * Stays null until setItem runs; getItem returns whatever was last stored, including null.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetPlaceholder mItem;

  /**
   * Its type is the enclosing type of mItem's type, so the two fields together give the
   * placeholder and the widget item that holds it.
   */
  @Bindable
  protected com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem mItemParent;

  /**
   * The subclass passes the view references after it has mapped the inflated layout;
   * _localFieldCount tells the base class how many observable slots to reserve.
   */
  protected PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textButton,
      TextView textHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textButton = textButton;
    this.textHint = textHint;
  }

  /**
   * Implementations store the value into mItem and request a rebind; this class only declares the
   * contract.
   */
  public abstract void setItem(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetPlaceholder Item);

  @Nullable
  public com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetPlaceholder getItem() {
    return mItem;
  }

  public abstract void setItemParent(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem ItemParent);

  @Nullable
  public com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem getItemParent() {
    return mItemParent;
  }

  @NonNull
  public static PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in whatever default component DataBindingUtil currently holds, which may be null when
    // none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks which layout to inflate, and the result is cast to this type, so the id
    // and the class must stay in step.
    return ViewDataBinding.<PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBinding>inflateInternal(inflater, R.layout.partial_general_catalog_tiles_second_level_events_widget_placeholder, root, attachToRoot, component);
  }

  @NonNull
  public static PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBinding>inflateInternal(inflater, R.layout.partial_general_catalog_tiles_second_level_events_widget_placeholder, null, false, component);
  }

  public static PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated; that view is expected to be the root of this layout,
    // because the lookup goes by this layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for this layout id is of this type.
    return (PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBinding)bind(component, view, R.layout.partial_general_catalog_tiles_second_level_events_widget_placeholder);
  }
}
